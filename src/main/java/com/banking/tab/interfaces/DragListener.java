package com.banking.tab.interfaces;

import android.view.View;

/**
 * onStartDrag returns a boxed Integer so that null can mean the drag was refused; callers must
 * null-check before unboxing. onStopDragOffset is the drop variant that also reports where the
 * item was before and after, for listeners that reorder.
 */
public interface DragListener {

	/**
	 * Check if the  drag is allowed, start dragging if allowed. This method
	 * should return only if the drag is allowed on the listener, that will help to
	 * validate if the listener can be added on disabled list. From disabled list you can
	 * remove the listener to enable it again.
	 * 
	 * If the drag is allowed , then this method should start a drag.
	 * 
	 * @param view : view for which drag operation is initiated.
	 * @param id : id of the view for which drag is initiated.
	 * @return : null if drag is not allowed, view id for which drag is initiated if drag is allowed.
	 */
	Integer onStartDrag(View view, int id);

	/**
	 * 
	 * @param x : x coordinate of the drag event.
	 * @param y : y coordinate of the drag event.
	 * @param view : view for which drag is obtained.
	 * @param id : id of the view currently being dragged.
	 */
	void onDrag(int x, int y, View view, int id);
	
	/**
	 * 
	 * @param view : view for which drag is obtained.
	 * @param x : x coordinate of the drop event.
	 * @param y : y coordinate of the drop event.
	 * @param dropView : view on which the dragged view gets dropped.
	 * @param dropViewId : id of the drop view.
	 */
	void onStopDrag(View view, int x, int y,
			View dropView, int dropViewId);
	
	/**
	 * 
	 * @param view : view for which drag is obtained.
	 * @param x : x coordinate of the drop event.
	 * @param y : y coordinate of the drop event.
	 * @param dropView : view on which the dragged view gets dropped.
	 * @param dropViewId : id of the drop view.
	 * @param oldLocation : location before the drag.
	 * @param newLocation : location after the drop.
	 */
	void onStopDragOffset(View view, int x, int y,
			View dropView, int dropViewId, int oldLocation, int newLocation);
	
}
