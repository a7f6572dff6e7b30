/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * a marker image, here kept as the drawable resource it comes from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
	private final int mIntResourceId;

	BitmapDescriptor(int resourceId)
	{
		mIntResourceId = resourceId;
	}

	/** The drawable resource id, or 0 for the default marker. */
	public int getResourceId()
	{
		return mIntResourceId;
	}
}
