/*
 * Lets a child view be dragged as a floating bitmap copy that follows the finger in its own
 * overlay window. onInterceptTouchEvent records the touch-down point. onTouchEvent counts move
 * events and, past a threshold, installs this layout as its own OnTouchListener, so that onTouch
 * then drives startDrag, drag and stopDrag. The overlay windows are kept in the DragViewQueue
 * chosen by mIndex, and an optional DragListener is told when a drag starts, moves and stops.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.banking.tab.interfaces.DragListener;
import com.banking.tab.interfaces.OnViewLongClicked;
import com.banking.utils.PlatformUtils;
import com.ifs.mobilebanking.fiid3919.R;

public class DragRelativeLayout extends RelativeLayout implements
		View.OnTouchListener, OnViewLongClicked {

	private Context mContext;

	private boolean isDragged;

	/**
	 * True once startDrag has run in the current gesture; it is reset on touch-down and when the
	 * gesture ends, so startDrag runs at most once per gesture.
	 */
	private boolean mIsViewAttached = false;

	/**
	 * Holds the screen position of the touch-down until the first move, then that point relative
	 * to this layout's top-left; drag and the end position subtract it from the finger position.
	 */
	private int mDragPointOffsetY;

	private int mDragPointOffsetX;

	/**
	 * The floating ImageView of the current drag, or null when no drag is shown.
	 */
	private View mDragView;

	private View item;

	private int mEndX;

	private int mEndY;

	private DragListener mDragListener;

	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	/**
	 * When false, onTouch consumes events without dragging.
	 */
	private boolean mBoolHandleDrag;

	private int mIntMoveCount;

	private int mIndex = 0; // For seperating the DragViewQueue instance

	/**
	 * View to snapshot; set by viewLongClicked, or by the first move event if still null.
	 */
	private View mOriginalView;

	public void setIndex(int index) {
		mIndex = index;
	}

	public DragRelativeLayout(Context context) {
		super(context);
		this.mContext = context;
		init(context);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(context);
	}

	/**
	 * Fills mDisplayMetrics with the default display size, which clamp uses as the bounds for
	 * touch-down coordinates.
	 */
	private void init(Context context) {
		WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}

	public void setDragListener(DragListener l) {
		mDragListener = l;
	}

	public void drag(int x, int y) {
		if (mDragView != null) {
			WindowManager.LayoutParams mWindowParams = (WindowManager.LayoutParams) mDragView
					.getLayoutParams();
			// The window's top-left is the layout origin shifted by the finger's travel: layout at
			// screen x 100, touch-down at 250 gives offset 150, and a move to 300 puts the window
			// at x 150.
			mWindowParams.x = x - mDragPointOffsetX;
			mWindowParams.y = y - mDragPointOffsetY;
			WindowManager mWindowManager = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			try {
				mWindowManager.updateViewLayout(mDragView, mWindowParams);

				if (mDragListener != null) {
					mDragListener.onDrag(mWindowParams.x, mWindowParams.y,
							mDragView, -1);
				}
			} catch (IllegalArgumentException e) {
				Log.e("ListView", e.getMessage());
			}
		}
	}

	private void startDrag(int x, int y) {

		item = mOriginalView;

		if (null != item) {
			// Only the child with id listitem_layout is drawn into the bitmap; without it no drag
			// view is created.
			View item2 = item.findViewById(R.id.listitem_layout);

			if (null != item2) {

				item2.setDrawingCacheEnabled(true);

				// Create a copy of the drawing cache so that it does not get
				// recycled
				// by the framework when the list tries to clean up memory
				if (mDragListener != null) {
					mDragListener.onStartDrag(item, -1);
				}
				Bitmap bitmapDraw = item2.getDrawingCache();

				if (null != bitmapDraw) {
					Bitmap bitmap = Bitmap.createBitmap(bitmapDraw);

					Context context = getContext();
					ImageView v = new ImageView(context);
					v.setImageBitmap(bitmap);

					DragViewQueue dragViewQueue = DragViewQueue
							.getInstance(mIndex);
					// The window starts at the raw touch point; onTouch calls drag right after
					// this, which moves it to the offset position.
					dragViewQueue.addAndAttach(context, v, false, x, y,
							mDragPointOffsetX, mDragPointOffsetY);

					this.mDragView = v;

					// The cache is only needed for the copy above, so it is turned off again.
					item2.setDrawingCacheEnabled(false);
				}
			}
		}
	}

	/**
	 * If we're currently dragging something, remove the drag representation.
	 */
	private void stopDrag() {
		// With a listener set, this method does not remove the window itself; without one, every
		// window in this index's queue is removed.
		if (mDragView != null) {
			if (mDragListener != null) {
				mDragListener.onStopDrag(mDragView, mEndX, mEndY, null, -1);
			} else {
				DragViewQueue dragViewQueue = DragViewQueue.getInstance(mIndex);
				removeAndDetachAll(dragViewQueue);
			}
		}
		mDragView = null;
	}

	private void removeAndDetachAll(DragViewQueue dragViewQueue) {
		dragViewQueue.removeAndDetachAll(getContext());
	}

	/**
	 * ViewGroup event overrides
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();

		// Clamped to 0..width-1 and 0..height-1 so the recorded down point stays on screen.
		int x = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);

		int y = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			mDragPointOffsetX = x;
			mDragPointOffsetY = y;

			isDragged = false;
			mIsViewAttached = false;

			break;
		}

		return super.onInterceptTouchEvent(ev);

	}

	/**
	 * Installed only after onTouchEvent sees enough moves, and removed again when the gesture
	 * ends.
	 */
	public boolean onTouch(View v, MotionEvent ev) {
		boolean handledHere = true;
		if (!mBoolHandleDrag) {
			return handledHere;
		}
		final int action = ev.getAction();

		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();

		switch (action) {
		// ACTION_UP falls through into default, so every action other than MOVE and HOVER_MOVE
		// ends the drag.
		case MotionEvent.ACTION_UP:

		default:
			isDragged = false;

			// Same formula as the window position in drag, so the listener gets where the copy was
			// last shown.
			mEndX = ((int) ev.getRawX()) - mDragPointOffsetX;

			mEndY = ((int) ev.getRawY()) - mDragPointOffsetY;

			stopDrag();

			mIntMoveCount = 0;

			// Removing the listener sends the next gesture back through the move counting in
			// onTouchEvent.
			setOnTouchListener(null);
			mIsViewAttached = false;
			mOriginalView = null;
			item = null;

			break;

		case MotionEvent.ACTION_MOVE:

			if (mOriginalView == null) {
				mOriginalView = v;
			}

			isDragged = true;

			if (!mIsViewAttached) {
				int[] childPos = new int[2];
				getLocationOnScreen(childPos);
				// Turns the screen-based down point into one relative to this layout: down at 250
				// with the layout at 100 gives 150.
				mDragPointOffsetX -= childPos[0];
				mDragPointOffsetY -= childPos[1];
				startDrag((int) ev.getRawX(), (int) ev.getRawY());
				mIsViewAttached = true;
			}

			drag(x, y);

			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			// Hover moves are reported as not handled.
			handledHere = false;
		}

		return handledHere;
	}

	/**
	 * Returns a value in min..max-1: with max 1080, 1200 gives 1079, and -5 with min 0 gives 0.
	 */
	private int clamp(int val, int min, int max) {

		if (val < min) {
			return min;
		} else if (val >= max) {
			return max - 1;
		} else {
			return val;
		}
	}

	@Override
	public void viewLongClicked(View view) {
		mOriginalView = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			mIntMoveCount = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			// After more than getThresholdCount() moves (the sixth move on a non-xlarge screen)
			// drag handling is switched on and the count restarts.
			mIntMoveCount++;

			if (mIntMoveCount > getThresholdCount()) {
				setOnTouchListener(this);
				mIntMoveCount = 0;
			}

			break;
		}

		return super.onTouchEvent(event);
	}

	public int getThresholdCount() {
		// A larger move threshold when PlatformUtils.checkXlarge reports true.
		return PlatformUtils.checkXlarge(getContext()) ? 15 : 5;
	}

	public boolean isBoolHandleDrag() {
		return mBoolHandleDrag;
	}

	public void setHandleDrag(boolean handleDrag) {
		mBoolHandleDrag = handleDrag;
	}

}
