package com.banking.interfaces;

/**
 * Generic listener for View touch listener. When a view has touched will notify to implementer.
 */
public interface ViewTouchListener {
	
	/**
	 * Called when a view has touched.
	 */
	public void onViewTouched();
}
