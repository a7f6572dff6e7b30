package com.banking.interfaces;

import android.content.Intent;

/**
 * Interface to handle click event of select option in grid view.
 */
public interface GridClickListener {
	
	/**
	 * To be called when an option is clicked from grid layout. Provides intent of called option.
	 * @param intent
	 */
	void onSelectGridOption(final Intent intent);
	
	/**
	 * Called when logout command is recieved from Sliding menu on first page.
	 */
	void handleLogoutEvent();
	

}
