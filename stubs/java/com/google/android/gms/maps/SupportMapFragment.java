/*
 * Stand-in for Google Play services maps v2 (not served; it needs Play services on a device and
 * renders map tiles with OpenGL). A support-library fragment whose view is a plain FrameLayout that
 * draws the map's markers over a plain background and reports taps on them. getMap() works before,
 * during and after onCreateView; with setRetainInstance(true) the same map is shown again in the
 * new view.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class SupportMapFragment extends Fragment
{
	private GoogleMap mMap;

	public SupportMapFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		MapView view = new MapView(inflater.getContext(), getMap());
		getMap().setView(view);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (mMap != null)
		{
			mMap.setView(null);
		}
	}

	public GoogleMap getMap()
	{
		if (mMap == null)
		{
			mMap = new GoogleMap();
		}
		return mMap;
	}

	/** Draws the visible markers (their icon, or a dot) and reports a tap on one to the map. */
	private static final class MapView extends FrameLayout
	{
		private static final int BACKGROUND = Color.rgb(233, 229, 220);

		private final GoogleMap mMap;
		private final Paint mPaintDot = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final SparseArray<Drawable> mIcons = new SparseArray<Drawable>();
		private final Rect mRect = new Rect();
		private final int mIntTouchSlop;
		private float mFloatDownX;
		private float mFloatDownY;

		MapView(Context context, GoogleMap map)
		{
			super(context);
			mMap = map;
			mPaintDot.setColor(Color.rgb(219, 68, 55));
			mIntTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			setWillNotDraw(false);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.drawColor(BACKGROUND);
			Projection projection = mMap.getProjection();
			float radius = 6 * getResources().getDisplayMetrics().density;
			for (Marker marker : mMap.getMarkers())
			{
				if (!marker.isVisible() || marker.getPosition() == null)
				{
					continue;
				}
				Point point = projection.toScreenLocation(marker.getPosition());
				Drawable icon = getIcon(marker);
				if (icon != null)
				{
					markerBounds(marker, icon, point, mRect);
					icon.setBounds(mRect);
					icon.draw(canvas);
				}
				else
				{
					canvas.drawCircle(point.x, point.y, radius, mPaintDot);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
					mFloatDownX = event.getX();
					mFloatDownY = event.getY();
					return true;
				case MotionEvent.ACTION_UP:
					if (Math.abs(event.getX() - mFloatDownX) <= mIntTouchSlop
							&& Math.abs(event.getY() - mFloatDownY) <= mIntTouchSlop)
					{
						Marker marker = findMarker((int) event.getX(), (int) event.getY());
						if (marker != null)
						{
							mMap.onMarkerTapped(marker);
						}
						performClick();
					}
					return true;
				default:
					return true;
			}
		}

		/** The topmost (last added) visible marker under the point, or null. */
		private Marker findMarker(int x, int y)
		{
			Projection projection = mMap.getProjection();
			int slop = (int) (12 * getResources().getDisplayMetrics().density);
			List<Marker> markers = mMap.getMarkers();
			for (int i = markers.size() - 1; i >= 0; i--)
			{
				Marker marker = markers.get(i);
				if (!marker.isVisible() || marker.getPosition() == null)
				{
					continue;
				}
				Point point = projection.toScreenLocation(marker.getPosition());
				Drawable icon = getIcon(marker);
				if (icon != null)
				{
					markerBounds(marker, icon, point, mRect);
				}
				else
				{
					mRect.set(point.x, point.y, point.x, point.y);
				}
				mRect.inset(-slop, -slop);
				if (mRect.contains(x, y))
				{
					return marker;
				}
			}
			return null;
		}

		/** The icon's rectangle, placed so that its anchor point lies on the marker's position. */
		private static void markerBounds(Marker marker, Drawable icon, Point point, Rect out)
		{
			MarkerOptions options = marker.getOptions();
			int width = Math.max(icon.getIntrinsicWidth(), 1);
			int height = Math.max(icon.getIntrinsicHeight(), 1);
			int left = point.x - Math.round(options.getAnchorU() * width);
			int top = point.y - Math.round(options.getAnchorV() * height);
			out.set(left, top, left + width, top + height);
		}

		private Drawable getIcon(Marker marker)
		{
			MarkerOptions options = marker.getOptions();
			int resId = options.getIcon() == null ? 0 : options.getIcon().getResourceId();
			if (resId == 0)
			{
				return null;
			}
			if (mIcons.indexOfKey(resId) < 0)
			{
				Drawable icon = null;
				try
				{
					icon = getResources().getDrawable(resId);
				}
				catch (RuntimeException e)
				{
					// An icon that cannot be loaded is drawn as a dot.
				}
				mIcons.put(resId, icon);
			}
			return mIcons.get(resId);
		}
	}
}
