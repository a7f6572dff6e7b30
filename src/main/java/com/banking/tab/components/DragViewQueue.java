/*
 * Keeps views that are shown as separate overlay windows through the WindowManager, in first-in
 * first-out order. getInstance hands out one of three shared queues by index. addAndAttach adds a
 * window and queues its view, and removeAndDetach or removeAndDetachAll take views off the queue
 * and remove their windows.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.Queue;

public class DragViewQueue {
	
	/**
	 * Created on first use by getInstance: index 0 uses this one, index 2 uses mDragViewManager1,
	 * and every other index shares mDragViewManager2.
	 */
	private static DragViewQueue mDragViewManager;
	private Queue<View> mViewQueue;
	
	private static DragViewQueue mDragViewManager1;
	private static DragViewQueue mDragViewManager2;
	
	public static DragViewQueue getInstance(int index) {
		
		DragViewQueue manager = null;
		
		switch (index) {
			
		case 2:

			if(mDragViewManager1 == null) {
				mDragViewManager1 = new DragViewQueue();
			}
			
			manager = mDragViewManager1;
			
			break;
			
		case 0:

			if(mDragViewManager == null) {
				mDragViewManager = new DragViewQueue();
			}
			
			manager = mDragViewManager;

			break;
			
		default :
			
			if(mDragViewManager2 == null) {
				mDragViewManager2 = new DragViewQueue();
			}
			
			manager = mDragViewManager2;
			
		break;
		}
		

		return manager;
	}
	
	private DragViewQueue()
	{
		mViewQueue = new LinkedList<View>();
	}
	
	public void addAndAttach(Context context, View view, boolean isAttached, int xPos, int yPos, int dragPointOffsetX, int dragPointOffsetY)
	{
		// Nothing is added or queued when the caller says the view is already attached.
		if(!isAttached)
		{
			WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
			
			// Top-left gravity makes x and y absolute offsets from the top-left of the screen,
			// matching the coordinates used in DragRelativeLayout.drag.
			mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
			
			mWindowParams.x = xPos;
			mWindowParams.y = yPos;
			
			mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT ;
			mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			
			// The window ignores touches and focus, so events keep going to the views below it;
			// the layout flags let it be placed partly off screen.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS 
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON 
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			
			// A translucent format keeps the alpha of the bitmap copy.
			mWindowParams.format = PixelFormat.TRANSLUCENT;
			
			mWindowParams.windowAnimations = 0;
			
			WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			
			mWindowManager.addView(view, mWindowParams);
			
			// Queued only after addView returns, so a view whose window failed to be added is
			// never queued.
			mViewQueue.add(view);
		}
	}
	
	public void removeAndDetach(Context context)
	{
		try
		{
			if(context != null && !mViewQueue.isEmpty())
			{
				// The oldest view is taken off the queue before removeView, so it leaves the queue
				// even if removal throws.
				View popView = mViewQueue.remove();
				
				WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				
				mWindowManager.removeView(popView);
			}
		}
		catch (IllegalArgumentException e) {
			Log.e("removeAndDetach", "IllegalArgumentException");
		}
	}
	
	public void removeAndDetachAll(Context context)
	{
		if(context != null){
			try
			{
				WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				
				View popView;
				
				// If removeView throws, the loop stops and clearQueue is skipped, so later views
				// stay queued.
				while(!mViewQueue.isEmpty())
				{
					popView = mViewQueue.remove();
					
					// A null entry ends the loop; clearQueue then drops whatever is left.
					if(popView == null)
					{
						break;
					}
					
					mWindowManager.removeView(popView);
				}
				clearQueue();
			}
			catch (IllegalArgumentException e) {
				Log.e("removeAndDetachAll", "IllegalArgumentException");
			}
		}
	}
	
	public void clearQueue() {
		if(mViewQueue != null) {
			this.mViewQueue.clear();
		}
	}
}
