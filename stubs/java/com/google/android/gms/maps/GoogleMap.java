/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device and
 * renders with OpenGL). It keeps the markers, the camera position and the listeners. moveCamera
 * applies at once; animateCamera applies after its duration on the main looper and then calls
 * the callback (onCancel when another camera change comes first). Marker taps arrive from the
 * view of SupportMapFragment.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
	public interface CancelableCallback
	{
		void onFinish();

		void onCancel();
	}

	public interface OnCameraChangeListener
	{
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}

	private static final float MIN_ZOOM = 2f;
	private static final float MAX_ZOOM = 21f;
	private static final int DEFAULT_ANIMATION_MS = 250;

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final UiSettings mUiSettings = new UiSettings();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
	private OnCameraChangeListener mCameraChangeListener;
	private OnMarkerClickListener mMarkerClickListener;
	private View mView;
	private Runnable mPendingAnimation;
	private CancelableCallback mPendingCallback;

	private final Runnable mRedraw = new Runnable()
	{
		@Override
		public void run()
		{
			if (mView != null)
			{
				mView.postInvalidate();
			}
		}
	};

	GoogleMap()
	{
	}

	public final CameraPosition getCameraPosition()
	{
		return mCamera;
	}

	public final void moveCamera(CameraUpdate update)
	{
		cancelAnimation();
		setCamera(update.apply(mCamera));
	}

	public final void animateCamera(CameraUpdate update)
	{
		animateCamera(update, DEFAULT_ANIMATION_MS, null);
	}

	public final void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback)
	{
		cancelAnimation();
		// The end position is worked out now, from the camera as it is when the animation starts.
		final CameraPosition end = update.apply(mCamera);
		mPendingCallback = callback;
		mPendingAnimation = new Runnable()
		{
			@Override
			public void run()
			{
				mPendingAnimation = null;
				mPendingCallback = null;
				setCamera(end);
				if (callback != null)
				{
					callback.onFinish();
				}
			}
		};
		mHandler.postDelayed(mPendingAnimation, Math.max(0, durationMs));
	}

	public final void clear()
	{
		mMarkers.clear();
		mRedraw.run();
	}

	public final Marker addMarker(MarkerOptions options)
	{
		Marker marker = new Marker(options, mRedraw);
		mMarkers.add(marker);
		mRedraw.run();
		return marker;
	}

	public final UiSettings getUiSettings()
	{
		return mUiSettings;
	}

	public final Projection getProjection()
	{
		int width = mView == null ? 0 : mView.getWidth();
		int height = mView == null ? 0 : mView.getHeight();
		float density = mView == null ? 1f : mView.getResources().getDisplayMetrics().density;
		return new Projection(mCamera, width, height, density);
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener)
	{
		mCameraChangeListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		mMarkerClickListener = listener;
	}

	/** The view that shows this map, set by SupportMapFragment (null when it has none). */
	void setView(View view)
	{
		mView = view;
	}

	List<Marker> getMarkers()
	{
		return mMarkers;
	}

	/** A tap on a marker: the listener may consume it; otherwise the camera centres on it. */
	void onMarkerTapped(Marker marker)
	{
		if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker))
		{
			animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		}
	}

	private void setCamera(CameraPosition position)
	{
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
		mCamera = new CameraPosition(position.target, zoom);
		mRedraw.run();
		if (mCameraChangeListener != null)
		{
			mCameraChangeListener.onCameraChange(mCamera);
		}
	}

	private void cancelAnimation()
	{
		if (mPendingAnimation != null)
		{
			mHandler.removeCallbacks(mPendingAnimation);
			mPendingAnimation = null;
			CancelableCallback callback = mPendingCallback;
			mPendingCallback = null;
			if (callback != null)
			{
				callback.onCancel();
			}
		}
	}
}
