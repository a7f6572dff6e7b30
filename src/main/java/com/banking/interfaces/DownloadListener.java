package com.banking.interfaces;

/**
 * Receives the loaded check data as a string, not as a bitmap.
 */
public interface DownloadListener {
	
	/**
	 * Will be called when image has been loaded into bitmap.
	 */
	public void setImage(final String checkData);

}
