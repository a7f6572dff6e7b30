/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * maps a point to screen pixels of the map view, for the camera at the time it was taken. It uses
 * the Web Mercator projection of the map tiles: the world is 256dp wide at zoom 0 and doubles at
 * each zoom level, with the camera target at the centre of the view.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection
{
	private static final double MAX_LATITUDE = 85.05112878;

	private final CameraPosition mCamera;
	private final int mIntWidth;
	private final int mIntHeight;
	private final float mFloatDensity;

	Projection(CameraPosition camera, int width, int height, float density)
	{
		mCamera = camera;
		mIntWidth = width;
		mIntHeight = height;
		mFloatDensity = density;
	}

	public Point toScreenLocation(LatLng location)
	{
		double worldSize = 256 * mFloatDensity * Math.pow(2, mCamera.zoom);
		double dx = (worldX(location) - worldX(mCamera.target)) * worldSize;
		// Take the copy of the world nearest to the centre.
		if (dx > worldSize / 2)
		{
			dx -= worldSize;
		}
		else if (dx < -worldSize / 2)
		{
			dx += worldSize;
		}
		double dy = (worldY(location) - worldY(mCamera.target)) * worldSize;
		return new Point((int) Math.round(mIntWidth / 2.0 + dx), (int) Math.round(mIntHeight / 2.0 + dy));
	}

	/** Longitude as a share of the world's width, 0 at -180. */
	private static double worldX(LatLng p)
	{
		return (p.longitude + 180) / 360;
	}

	/** Latitude as a share of the world's height, 0 at the top. */
	private static double worldY(LatLng p)
	{
		double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, p.latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
