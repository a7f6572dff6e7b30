package com.banking.interfaces;

/**
 * TapListener interface.
 * 
 *         Generic listener for TapListener. Provides a callback to implementer
 *         when a tap is performed. Identifies callee by Id.
 * 
 */
public interface TapListener {

	/**
	 * @param untapViewId
	 *            - Id of the view which has untaped on, through drag event.
	 * @return - true if single tap needs to be performed on untaped viewID,
	 *         otherwise false.
	 */
	public boolean onTapPerformed(final int untapViewId);
}
