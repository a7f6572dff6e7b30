/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * a geographic point. As in the library, the latitude is clamped to [-90, 90] and the longitude
 * wrapped into [-180, 180).
 */
package com.google.android.gms.maps.model;

public final class LatLng
{
	public final double latitude;
	public final double longitude;

	public LatLng(double lat, double lng)
	{
		if (-180 <= lng && lng < 180)
		{
			longitude = lng;
		}
		else
		{
			longitude = ((lng - 180) % 360 + 360) % 360 - 180;
		}
		latitude = Math.max(-90, Math.min(90, lat));
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof LatLng))
		{
			return false;
		}
		LatLng other = (LatLng) o;
		return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}

	@Override
	public String toString()
	{
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
