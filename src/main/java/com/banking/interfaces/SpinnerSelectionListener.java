package com.banking.interfaces;

/**
 * Custom listener interface for Spinner Item click listener.
 */
public interface SpinnerSelectionListener {

	/**
	 * Called when spinner item is clicked
	 * @param position - position of the item in the list
	 */
	public void onItemSelected(final int position);

}
