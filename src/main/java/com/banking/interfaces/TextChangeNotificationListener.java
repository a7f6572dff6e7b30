package com.banking.interfaces;

/**
 * Called with the raw text box content; the implementer decides whether the amount is valid.
 */
public interface TextChangeNotificationListener  {
	
	/**
	 * 
	 * @param amountOnTextBox
	 * @return - true if amount is valid
	 */
	public boolean amountEntered(final String amountOnTextBox);

}
