package com.banking.interfaces;

/**
 * Location service interface.
 */
public interface LocationServiceListener {

	/**
	 * Method to display a location service error.
	 * @param msg the error message to be displayed to the user.
	 */
	void showError(final String msg);
	/**
	 * Method to display a location service error when message key from Static file is send as per Textual Instructions Error category.
	 * @param msgKey the error message key to be got from Static file to be displayed to the user.
	 *
	 * Please maintain a consistent use of this over the other when the error we are passing is from a known error category.
	 */
	void showError(final int msgKey);

	/**
	 * Reloads the branches to the list.
	 */
	void reloadData();
	
	/**
	 * Set the current latitude and longitude of the device.
	 * @param latitude the latitude in string format.
	 * @param longitude the longitude in string format.
	 */
	void setCurrentLatLong(final String latitude, final String longitude);
}
