package com.banking.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a layout that shows every raw touch event to the touch
 * listener before the map handles it. The listener's result is ignored, so the map still pans
 * and zooms.
 */
public class CustomSupportMapFragment extends SupportMapFragment
{
	private View.OnTouchListener mTouchListener;

	public CustomSupportMapFragment()
	{
	}

	public void setTouchListener(View.OnTouchListener touchListener)
	{
		mTouchListener = touchListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mapView = super.onCreateView(inflater, container, savedInstanceState);
		TouchWrapper wrapper = new TouchWrapper(inflater.getContext());
		wrapper.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return wrapper;
	}

	/**
	 * Passes each touch event to the listener, then on to the map as usual.
	 */
	private class TouchWrapper extends FrameLayout
	{
		TouchWrapper(Context context)
		{
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event)
		{
			if (mTouchListener != null)
			{
				mTouchListener.onTouch(this, event);
			}
			return super.dispatchTouchEvent(event);
		}
	}
}
