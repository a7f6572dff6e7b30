/*
 * List view whose rows can be dragged out sideways. A mostly horizontal move made after a short
 * delay starts a drag, copies the row into a bitmap ImageView placed through DragViewQueue, and
 * moves that image with WindowManager updates. Touch-down records positions, move starts or
 * continues the drag, and any other action ends it and reports the corrected end position to the
 * DragListener.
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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.banking.tab.adapters.TransferAccountListAdapter;
import com.banking.tab.interfaces.DragListener;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class DragNDropListView extends ListView{
	private int down_x = -1;
	private int down_y = -1;
	private long action_down_time;
	
	private int mStartPosition;
	boolean mDragMode;
	
	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	
	private boolean mScrollEnabled = true; 

	public void setScrollEnabled(boolean val){
		mScrollEnabled = val;
	}

	/**
	 * Minimum horizontal travel in pixels, and minimum milliseconds after touch-down, before a
	 * move can start a drag.
	 */
	int DELTA_X_TO_DRAG = 10;
	int DELTA_TIME_TO_DRAG = 50;

	private DragListener  mDragListener ;
	public void setDragListener(DragListener dropListener){
		mDragListener = dropListener;
	}


	private ImageView mDragView;


	/**
	 * Moves the floating image so the grab point keeps its offset, then reports the new top-left;
	 * an IllegalArgumentException from updateViewLayout is logged and the listener is not called.
	 */
	public void drag(int x, int y) {

		if (mDragView != null) {
			WindowManager.LayoutParams l = (WindowManager.LayoutParams)mDragView.getLayoutParams();
			l.x =  x - mDragPointOffsetX;
			l.y = y - mDragPointOffsetY;

			WindowManager mWindowManager = (WindowManager) this
			.getContext().getSystemService(Context.WINDOW_SERVICE);
	
			try {
				mWindowManager.updateViewLayout(mDragView, l);
	
				if (mDragListener != null) {
					mDragListener.onDrag(l.x, l.y,mDragView, mStartPosition);
				}
			} catch (IllegalArgumentException e) {
				Log.e("ListView", e.getMessage());
			}

		}

	}
	private int mDragPointOffsetX;
	private int mDragPointOffsetY;

	private void startDrag(int indexInList,int itemIndex, int rawX, int rawY){

		Utils.log("DragNDropLV", "startDrag:indexInList:"+indexInList+" itemIndex:"+itemIndex);
		// itemIndex is the index among visible children, while indexInList is the adapter position
		// used to rebind the row.
		final View item = getChildAt(itemIndex);
		if (item != null) {
			View detailView = item.findViewById(R.id.listitem_layout);
			// A row whose detail layout is already invisible is not picked up again.
			if (detailView != null && detailView.getVisibility() == View.INVISIBLE)
				return;
			ListAdapter adapter;
			adapter = getAdapter();

			// The row is rebound with the visible child as convertView, and its detail layout is
			// hidden behind the placeholder and cached for the bitmap copy.
			View newView = adapter.getView(indexInList, item, null);
			detailView = newView.findViewById(R.id.listitem_layout);
			detailView.setVisibility(View.INVISIBLE);
			item.findViewById(R.id.placeholder_layout).setVisibility(View.VISIBLE);
			detailView.setDrawingCacheEnabled(true);
			detailView.buildDrawingCache();
			Integer position = -1;
			if(mDragListener != null){
				position = mDragListener.onStartDrag(item, itemIndex);	
			}
			Bitmap bitmap = Bitmap.createBitmap(detailView.getDrawingCache());
		
			Context context = getContext();
			ImageView v = new ImageView(context);
			v.setImageBitmap(bitmap);
			v.setTag(position);
			DragViewQueue dragViewQueue = DragViewQueue.getInstance(3);
			dragViewQueue.addAndAttach(context, v,false, rawX, rawY, mDragPointOffsetX, mDragPointOffsetY);
			mDragView = v;
		}
	}


	/**
	 * Sums getTop of each ancestor but not of the view itself, stopping at a null parent or a
	 * failed View cast; for example, ancestors with tops 40 and 10 give 50.
	 */
	public int getTrueTopOffset(View  view){
		int ret = 0;
		View v = (View)view.getParent();
		while (v != null){
			ret += v.getTop();
			try{
				v = (View)v.getParent();
			}
			catch(Exception e){ // unable to get parent
				v = null;                
			}
		}
		return ret;
	}


	public int getTrueLeftOffset(View  view){
		int ret = 0;
		View v = (View)view.getParent();
		while (v != null){
			ret += v.getLeft();
			try{
				v = (View)v.getParent();
			}
			catch(Exception e){ // unable to get parent
				v = null;                
			}
		}
		return ret;
	}

	private int mEndX;
	private int mEndY;
	/**
	 * Reports the raw end point minus the grab offset and the list's ancestor offsets scaled by
	 * fDensity; with no listener, the floating views are detached instead.
	 */
	private void stopDrag(int itemIndex){

		Utils.log("DragNDropLV", "stopDrag:"+itemIndex);
		if (mDragView != null) {
			if (mDragListener != null){

				int top = getTrueTopOffset( this );
				int left = getTrueLeftOffset( this );
				mDragListener.onStopDragOffset(mDragView, mEndX - mDragPointOffsetX-(int)( left*fDensity ),
						mEndY - mDragPointOffsetY- (int)( top*fDensity ),getChildAt(itemIndex),mStartPosition,0,0);

			}else{
				DragViewQueue dragViewQueue = DragViewQueue.getInstance(3);
				dragViewQueue.removeAndDetachAll(getContext());
			}
		}
		mDragView = null;
	}


	float fDensity = 1;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics( mDisplayMetrics );
	    
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Raw coordinates are clamped to 0..width-1 and 0..height-1; on touch-down they seed the
		// offsets that onTouchEvent adjusts later.
		final int x = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
		final int y = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDragPointOffsetX = x;
			mDragPointOffsetY = y;
			action_down_time = System.currentTimeMillis();
			break;

		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	private int clamp(int val, int min, int max) {
		if (val < min) {
			return min;
		} else if (val >= max) {
			return max - 1;
		}

		return val;
	}


	/**
	 * Negative start coordinates mean no touch-down was recorded. Otherwise, from (5,5) to (20,8)
	 * gives dx 15 and dy 3, which is a drag because 15 is over both 10 and 3.
	 */
	public boolean isDragging(int x1, int y1, int x2, int y2){
		boolean ret = false;
		if (x1 >= 0 && y1 >= 0){
			int dx = x1 - x2;
			int dy = y1 - y2;
			if (dx < 0) dx = -dx;
			if (dy < 0) dy = -dy;

			if (dy < dx && dx > DELTA_X_TO_DRAG){
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Requires a TransferAccountListAdapter; a position counts as used if it is the from or to
	 * position or was already dragged.
	 */
	public boolean alreadyUsed(int pos){
		TransferAccountListAdapter adp = (TransferAccountListAdapter)this.getAdapter();
		if (pos == adp.getFromPosition() || pos == adp.getToPosition()
				  || adp.containsDraggedPosition(pos)){
			return true;
		}
		return false;
		
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handle = false;
		int x, y;
		long action_time;
		int mItemPosition;

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			x = (int) ev.getX();
			y = (int) ev.getY();
			action_time = ev.getEventTime();

			// Event time replaces the wall-clock time set in onInterceptTouchEvent, so the move
			// delta compares event times.
			action_down_time = action_time;
			down_x = x;
			down_y = y;
			handle = super.onTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE: {

			x = (int) ev.getX();
			y = (int) ev.getY();

			action_time = ev.getEventTime();
			long delta = action_time - action_down_time;

			if (!mDragMode && delta > DELTA_TIME_TO_DRAG && isDragging(down_x, down_y, x, y)) {
				mStartPosition = pointToPosition(x, y);
				Log.e( "the","mStartPosition   "+mStartPosition);
				if (mStartPosition != INVALID_POSITION  && !alreadyUsed( mStartPosition )){
					//check if selected position already
					mDragMode = true;
					// getChildAt covers only visible rows, so the adapter position becomes a child
					// index.
					mItemPosition = mStartPosition - getFirstVisiblePosition();

					int[] itemLocation = new int[2];
					View itemView;
					itemView = getChildAt(mItemPosition);
					itemView.getLocationOnScreen(itemLocation);
					// Starts as the touch's distance below the row top, then shifts by raw minus
					// local y to put it in screen terms.
					mDragPointOffsetY = y - itemView.getTop();
					//correct mDragPointOffsetY to the original  coordinate
					mDragPointOffsetY -= (((int) ev.getRawY()) - y);
					
					x =		(int)ev.getRawX();
					
					mDragPointOffsetX -= itemLocation[0];
					
					// Replaces the value just computed: raw x minus the row's screen left, the
					// drag threshold and the scaled ancestor left offset.
					mDragPointOffsetX =  x - itemLocation[0] - DELTA_X_TO_DRAG
												- (int)( getTrueLeftOffset( this )*fDensity);
					startDrag(mStartPosition, mItemPosition, x, y);
					x = (int) ev.getX();
					drag(x, y);
					
				}
			}

			if (mDragMode){
				drag(x, y);

			} else {
				handle = super.onTouchEvent(ev);
			}

			}
			break;


		case MotionEvent.ACTION_SCROLL: {
			if ( mScrollEnabled )
				handle = super.onTouchEvent(ev);
			}
			break;	
		// Up, cancel and every other action land here: touch-down is reset and, while dragging,
		// the raw end point is stored for stopDrag.
		default: {
			
			down_x = -1;
			down_y = -1;	
			if (mDragMode){
				mEndX = (int) ev.getRawX();
                mEndY = (int) ev.getRawY();
                mItemPosition = mStartPosition - getFirstVisiblePosition();
                stopDrag( mItemPosition );
                setOnTouchListener(null);
                mDragMode = false; 
			}else{
				mDragMode = false;
				handle = super.onTouchEvent(ev);
			}
			
			}
			break;
		}

		return handle;
	}

}
