package com.banking.interfaces;

/**
 * Custom listener interface for Arrow.
 * For getting the click event.
 *
 */
public interface ArrowClickListener {
	
	/**
	 * Called when arrow is clicked
	 * @param arrowState - true when the arrow points up otherwise false
	 */
	public void arrowClicked(boolean arrowState);
}
