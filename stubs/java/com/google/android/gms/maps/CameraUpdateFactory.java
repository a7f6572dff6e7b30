/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * makes the camera updates the app uses.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory
{
	private CameraUpdateFactory()
	{
	}

	public static CameraUpdate newLatLng(LatLng latLng)
	{
		return new CameraUpdate(CameraUpdate.NEW_LATLNG, latLng, 0f);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom)
	{
		return new CameraUpdate(CameraUpdate.NEW_LATLNG_ZOOM, latLng, zoom);
	}

	public static CameraUpdate zoomIn()
	{
		return new CameraUpdate(CameraUpdate.ZOOM_BY, null, 1f);
	}

	public static CameraUpdate zoomOut()
	{
		return new CameraUpdate(CameraUpdate.ZOOM_BY, null, -1f);
	}

	public static CameraUpdate zoomTo(float zoom)
	{
		return new CameraUpdate(CameraUpdate.ZOOM_TO, null, zoom);
	}
}
