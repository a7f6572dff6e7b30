/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * the options a marker is made from.
 */
package com.google.android.gms.maps.model;

/**
 * Chained setters store each value unchanged and return this; unset values stay as defaults:
 * anchor (0.5, 1), visible, not draggable, and null elsewhere.
 */
public final class MarkerOptions
{
	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private float mFloatAnchorU = 0.5f;
	private float mFloatAnchorV = 1f;
	private boolean mBoolDraggable;
	private boolean mBoolVisible = true;
	private String mStrTitle;
	private String mStrSnippet;

	public MarkerOptions position(LatLng position)
	{
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon)
	{
		mIcon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v)
	{
		mFloatAnchorU = u;
		mFloatAnchorV = v;
		return this;
	}

	public MarkerOptions draggable(boolean draggable)
	{
		mBoolDraggable = draggable;
		return this;
	}

	public MarkerOptions visible(boolean visible)
	{
		mBoolVisible = visible;
		return this;
	}

	public MarkerOptions title(String title)
	{
		mStrTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet)
	{
		mStrSnippet = snippet;
		return this;
	}

	public LatLng getPosition()
	{
		return mPosition;
	}

	public BitmapDescriptor getIcon()
	{
		return mIcon;
	}

	public float getAnchorU()
	{
		return mFloatAnchorU;
	}

	public float getAnchorV()
	{
		return mFloatAnchorV;
	}

	public boolean isDraggable()
	{
		return mBoolDraggable;
	}

	public boolean isVisible()
	{
		return mBoolVisible;
	}

	public String getTitle()
	{
		return mStrTitle;
	}

	public String getSnippet()
	{
		return mStrSnippet;
	}
}
