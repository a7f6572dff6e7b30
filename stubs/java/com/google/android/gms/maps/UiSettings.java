/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * the map's UI switches. They are kept; the stand-in map draws no built-in zoom buttons.
 */
package com.google.android.gms.maps;

public final class UiSettings
{
	private boolean mBoolZoomControls = true;
	private boolean mBoolZoomGestures = true;

	UiSettings()
	{
	}

	public void setZoomControlsEnabled(boolean enabled)
	{
		mBoolZoomControls = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled)
	{
		mBoolZoomGestures = enabled;
	}

	boolean isZoomControlsEnabled()
	{
		return mBoolZoomControls;
	}

	boolean isZoomGesturesEnabled()
	{
		return mBoolZoomGestures;
	}
}
