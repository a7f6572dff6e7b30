package com.banking.interfaces;

/**
 * Interface used to pass a dialog to the activity.
 *
 */
public interface AppRaterDialogListener {
	
	
	/**
	 * @param dialogId - dialog id.
	 */
	public void passDialogToActivity(int dialogId);
	 

}
