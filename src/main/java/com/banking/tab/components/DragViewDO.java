/*
 * Holds a view with its start and destination points and the per-step distance for moving it there
 * in ANIM_COUNT equal steps.
 */
package com.banking.tab.components;

import android.view.View;

public class DragViewDO {
	
	public static final float ANIM_COUNT = 18.0f;
	
	public static final int THRESHOLD_FOR_ANIMATION = 25;
	
	private int mSignX = -1;
	
	private int mSignY = -1;
	
	private float mStartX;
	
	private float mStartY;
	
	private float mDeltaX;
	
	private float mDeltaY;
	
	private float mDestX;
	
	private float mDestY;
	
	private int mThreshold;
	
	private View mDragView;
	
	private boolean mIsAttached;
	
	public DragViewDO(View viewToMove, float sx, float sy, float destX, float destY, boolean isAttached) {
		
		this.mStartX = sx;
		this.mStartY = sy;
		this.mDragView = viewToMove;
		this.mIsAttached = isAttached;
		
		System.out.println("(" + sx + "," + sy + ")" + "(" +destX + "," + destY + ")");
		
		init(sx, sy, destX, destY);
	}
	
	private void init(float sx, float sy, float destX, float destY )
	{
		mDestX = destX;
		mDestY = destY;
		
		// Each delta is one eighteenth of the distance; start 100 and destination 10 give -5
		// before the sign handling below.
		mDeltaX = (destX - sx) / ANIM_COUNT;
		mDeltaY = (destY - sy) / ANIM_COUNT;
		
		// Afterwards each delta is non-negative and the sign holds the direction: a start beyond
		// the destination flips the delta and sets the sign to (-1)*(-1) = 1, otherwise it stays
		// -1; so 100 to 10 gives delta 5, sign 1, and 10 to 100 gives delta 5, sign -1.
		if(sy > destY)
		{
			mSignY = mSignY * mSignY;
			mDeltaY = -mDeltaY;
		}
		
		// Same rule for the horizontal axis.
		if(sx > destX)
		{
			mSignX = mSignX * mSignX;
			mDeltaX = -mDeltaX;
		}
		
		setStartX(sx);
		
		setStartY(sy);
	}
	
	public int getSignX() {
		return mSignX;
	}

	public int getSignY() {
		return mSignY;
	}

	public View getDragView() {
		return mDragView;
	}

	public void setDragView(View mDragView) {
		this.mDragView = mDragView;
	}

	public float getStartX() {
		return mStartX;
	}

	public void setStartX(float mStartX) {
		this.mStartX = mStartX;
	}
	
	public void setStartY(float mStartY) {
		this.mStartY = mStartY;
	}

	public float getStartY() {
		return mStartY;
	}

	public float getDeltaX() {
		return mDeltaX;
	}

	public float getDeltaY() {
		return mDeltaY;
	}

	public boolean isIsAttached() {
		return mIsAttached;
	}
	
	public float getDestY() {
		return mDestY;
	}

	public float getDestX() {
		return mDestX;
	}

	public void setDestY(float mDestY) {
		this.mDestY = mDestY;
	}

	public void setDestX(float mDestX) {
		this.mDestX = mDestX;
	}
}
