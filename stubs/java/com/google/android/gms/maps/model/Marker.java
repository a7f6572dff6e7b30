/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * a marker on the map. It keeps the options it was added with; only its visibility changes.
 */
package com.google.android.gms.maps.model;

public final class Marker
{
	private final MarkerOptions mOptions;
	/** Run when the marker changes, so the map redraws. */
	private final Runnable mOnChange;
	private boolean mBoolVisible;

	public Marker(MarkerOptions options, Runnable onChange)
	{
		mOptions = options;
		mOnChange = onChange;
		mBoolVisible = options.isVisible();
	}

	public String getTitle()
	{
		return mOptions.getTitle();
	}

	public String getSnippet()
	{
		return mOptions.getSnippet();
	}

	public LatLng getPosition()
	{
		return mOptions.getPosition();
	}

	public MarkerOptions getOptions()
	{
		return mOptions;
	}

	public boolean isVisible()
	{
		return mBoolVisible;
	}

	public void setVisible(boolean visible)
	{
		mBoolVisible = visible;
		if (mOnChange != null)
		{
			mOnChange.run();
		}
	}
}
