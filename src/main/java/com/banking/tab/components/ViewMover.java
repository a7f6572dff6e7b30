/*
 * Animates a set of overlay views across the screen in fixed steps through the WindowManager.
 * startMovement attaches each DragViewDO's view through the DragViewQueue instance picked by
 * mIndex and adds any snapshot views collected by addStaticViewToWindow. It then starts a frame
 * loop in which moveView advances each object's coordinates toward its destination and
 * mAnimationHandler pushes them to the window before calling moveView again. mThreshold counts the
 * frames down; at zero, onMovementComplete notifies the listener and stopMovement detaches
 * everything and empties the lists. Both handlers share mIsMoving, mThreshold and mDragViewDOs.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.banking.tab.interfaces.ViewMovementListener;
import com.banking.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewMover {
	private WindowManager mWindowManager;
	private boolean mIsMoving;
	/**
	 * Delay in milliseconds between frames, raised to 80 in the constructors when more than one
	 * view moves.
	 */
	private int FRAME_RATE_FOR_DRAG = 25;
	/**
	 * Frames left in the current movement; each handler message takes one off, and
	 * onMovementComplete resets it to 20.
	 */
	private int mThreshold = 20;

	private ViewMovementListener mViewMovementListener;
	private List<DragViewDO> mDragViewDOs;

	private ArrayList<ViewDataOBject> mViewList = new ArrayList<ViewDataOBject>();

	private int mIndex = 0;
	/**
	 * A delay of zero still defers removal to a later turn of mAnimationHandler's queue rather
	 * than running it inline.
	 */
	private int POST_DELAY_TIME_TO_REMOVE = 0;

	public ViewMover(Context context, List<DragViewDO> mDragViewDOs) {
		mContext = context;
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		this.mDragViewDOs = mDragViewDOs;
		if (this.mDragViewDOs.size() > 1) {
			FRAME_RATE_FOR_DRAG = 80;
		}
	}
	
	/**
	 * Same as the two-argument constructor, but mIndex selects which DragViewQueue instance holds
	 * the attached views (the other constructor uses 0).
	 */
	public ViewMover(Context context, List<DragViewDO> mDragViewDOs, int index){
		mContext = context;
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		this.mDragViewDOs = mDragViewDOs;
		this.mIndex = index;
		if (this.mDragViewDOs.size() > 1) {
			FRAME_RATE_FOR_DRAG = 80;
		}
	}

	public void startMovement() {
		mIsMoving = true;
		if (mViewMovementListener != null) {
			mViewMovementListener.onMovementStart();
		}

		for (int i = 0; i < mDragViewDOs.size(); i++) {
			DragViewDO childViewDO = mDragViewDOs.get(i);
			// Every view goes into the same queue instance, so stopMovement can detach them all
			// with one removeAndDetach call.
			DragViewQueue mDragViewQueue = DragViewQueue.getInstance(mIndex);
			
			mDragViewQueue.addAndAttach(mContext, childViewDO.getDragView(),
					childViewDO.isIsAttached(), (int)childViewDO.getStartX(), (int)childViewDO.getStartY(), 0, 0);
		}

		attachedAdditionalViews();

		// The first tick goes through handler, which does not call move, so the views only change
		// position from the second tick on.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Call addStaticViewToWindow beforehand; startMovement attaches only the snapshots already
	 * stored in mViewList.
	 */
	public void attachedAdditionalViews() {
		ViewDataOBject viewDataOBject;
		Iterator<ViewDataOBject> viewIt = mViewList.iterator();
		while (viewIt.hasNext()) {
			viewDataOBject = viewIt.next();
			attacheView(viewDataOBject.mView, viewDataOBject.mIntXPos,
					viewDataOBject.mIntYPos);
		}
	}

	/**
	 * Steps each object one delta toward its destination and clamps it there. For example, startX
	 * 100, deltaX 10, destX 75 and signX > 0 give 90, 80, then 75, which then holds. The loop
	 * starts at mThreshold 20, and moveView runs once per value from 19 down to 0 before
	 * completing.
	 */
	private void moveView() {
		float destX;
		float destY;
		float x, xTemp;
		float y, yTemp;
		
		for (int i = 0; i < mDragViewDOs.size(); i++) {
			DragViewDO dragViewDO = mDragViewDOs.get(i);
			
			destX = dragViewDO.getDestX();
			destY = dragViewDO.getDestY();
			
			xTemp = dragViewDO.getStartX();
			yTemp = dragViewDO.getStartY();
			
			// A positive sign means the coordinate decreases, so the clamp stops it from going
			// below the destination; otherwise it increases and is capped from above.
			if (dragViewDO.getSignX() > 0) {
				x = xTemp - dragViewDO.getDeltaX();
				if (x < destX) {
					x = destX;
				}
			} else {
				x = xTemp + dragViewDO.getDeltaX();
				if (x > destX) {
					x = destX;
				}
			}
			dragViewDO.setStartX(x);
			
			if (dragViewDO.getSignY() > 0) {
				y = yTemp - dragViewDO.getDeltaY();
				if (y < destY) {
					y = destY;
				}
			} else {
				y = yTemp + dragViewDO.getDeltaY();
				if (y > destY) {
					y = destY;
				}
			}
			dragViewDO.setStartY(y);
		}

		// After stopMovement clears the list, a frame that was already queued ends here without
		// scheduling another.
		if (mDragViewDOs.isEmpty()) {
			return;
		}
		if (mThreshold > 0) {
			mAnimationHandler.sendEmptyMessageDelayed(0, FRAME_RATE_FOR_DRAG);
		} else {
			onMovementComplete();
		}
	}

	/**
	 * Both flags must be reset before stopMovement, because its deferred removal checks neither,
	 * and a move that runs late is skipped only while mIsMoving is false.
	 */
	public void onMovementComplete() {
		this.mIsMoving = false;
		
		if (mViewMovementListener != null) {
			mViewMovementListener.onMovementStopped();
		}
		
		this.stopMovement();
		mThreshold = 20;
		
		// A listener is used for one movement only; set it again before the next startMovement.
		this.mViewMovementListener = null;
	}

	private void move(DragViewDO dragViewDO) {
		// The cast assumes the view was added with WindowManager.LayoutParams, as addAndAttach is
		// expected to do.
		LayoutParams WindowParams = (LayoutParams) dragViewDO.getDragView().getLayoutParams();
		
		WindowParams.x = (int) dragViewDO.getStartX();
		WindowParams.y = (int) dragViewDO.getStartY();
		
		try {
			if (mIsMoving) {
				mWindowManager.updateViewLayout(dragViewDO.getDragView(), WindowParams);
			}

		} catch (IllegalArgumentException e) {
			Utils.log("ViewMover", "orientation handled");
		}
	}

	public ViewMovementListener getViewMovementListener() {
		return mViewMovementListener;
	}

	public void setViewMovementListener(ViewMovementListener mViewMovementListener) {
		this.mViewMovementListener = mViewMovementListener;
	}


	private class ViewDataOBject {
		private View mView;
		private int mIntXPos;
		private int mIntYPos;
	}

	private Context mContext;
	/**
	 * Both handlers use the looper of the thread that built this object, so every frame and
	 * removal runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mThreshold -= 1;
			moveView();
		}
	};

	private Handler mAnimationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			for (int i = 0; i < mDragViewDOs.size(); i++) {
				DragViewDO dragViewDO = mDragViewDOs.get(i);
				move(dragViewDO);
			}
			
			mThreshold -= 1;
			moveView();
		}

	};

	/**
	 * Adds a wrap-content overlay window at absolute screen coordinates. It cannot be touched or
	 * focused, may extend past the screen edges and keeps the screen on while shown.
	 */
	private void attacheView(View view, int intTransitionViewXPoint,
			int intTransitionViewYPoint) {
		LayoutParams mWindowParams = new LayoutParams();

		mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		mWindowParams.x = intTransitionViewXPoint;
		mWindowParams.y = intTransitionViewYPoint;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.windowAnimations = 0;
		WindowManager mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(view, mWindowParams);
	}

	public void stopMovement() {
		this.mIsMoving = false;
		// onMovementComplete restores 20 right after; the list cleared below stops a queued frame.
		this.mThreshold = 0;
		mAnimationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DragViewQueue mDragViewQueue = DragViewQueue.getInstance(mIndex);
				mDragViewQueue.removeAndDetach(mContext);

				for (int i = 0; i < mDragViewDOs.size(); i++) {
					mDragViewDOs.get(i).setDragView(null);
				}
				mDragViewDOs.clear();
				removeView();
			}
		}, POST_DELAY_TIME_TO_REMOVE);
	}

	/**
	 * Removes only the snapshot views and leaves the drag views and their queue as they are.
	 */
	public void removeAttachedViews() {
		mAnimationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				removeView();
			}
		}, POST_DELAY_TIME_TO_REMOVE);
	}

	private void removeView() {
		try {
			WindowManager mWindowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			if (mViewList != null) {
				ViewDataOBject viewDataOBject;
				Iterator<ViewDataOBject> viewIt = mViewList.iterator();
				while (viewIt.hasNext()) {
					viewDataOBject = viewIt.next();
					mWindowManager.removeView(viewDataOBject.mView);
				}
				mViewList.clear();
			}
		} catch (Exception e) {
			Utils.log("ViewMover:removeView", "Removing already removed view.");
		}
	}

	/**
	 * Copies the view's drawing cache into a new bitmap shown in an ImageView at the view's
	 * current screen position. A null view is ignored.
	 */
	public void addStaticViewToWindow(View view) {
		if (view != null) {
			int[] headerLocationOnScreen = new int[2];
			ViewDataOBject viewDataOBject = new ViewDataOBject();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			view.getLocationOnScreen(headerLocationOnScreen);
			Bitmap b1 = Bitmap.createBitmap(view.getDrawingCache());
			ImageView customSlider = new ImageView(mContext);
			customSlider.setImageBitmap(b1);
			viewDataOBject.mView = customSlider;
			viewDataOBject.mIntXPos = headerLocationOnScreen[0];
			viewDataOBject.mIntYPos = headerLocationOnScreen[1];
			mViewList.add(viewDataOBject);
		}
	}
}
