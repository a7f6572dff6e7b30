/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device):
 * a change of the camera, applied to the camera position the map has when it runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate
{
	static final int NEW_LATLNG = 0;
	static final int NEW_LATLNG_ZOOM = 1;
	static final int ZOOM_BY = 2;
	static final int ZOOM_TO = 3;

	private final int mIntKind;
	private final LatLng mTarget;
	private final float mFloatZoom;

	CameraUpdate(int kind, LatLng target, float zoom)
	{
		mIntKind = kind;
		mTarget = target;
		mFloatZoom = zoom;
	}

	/** The position the camera has after this update, starting from the given one. */
	CameraPosition apply(CameraPosition from)
	{
		switch (mIntKind)
		{
			case NEW_LATLNG:
				return new CameraPosition(mTarget, from.zoom);
			case NEW_LATLNG_ZOOM:
				return new CameraPosition(mTarget, mFloatZoom);
			case ZOOM_BY:
				return new CameraPosition(from.target, from.zoom + mFloatZoom);
			default:
				return new CameraPosition(from.target, mFloatZoom);
		}
	}
}
