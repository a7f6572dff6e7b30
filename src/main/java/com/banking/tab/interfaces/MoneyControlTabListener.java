/*
 * A single callback reporting whether a key press was cancelled.
 */
package com.banking.tab.interfaces;

public interface MoneyControlTabListener {

	void handleOnKeyDown(boolean isKeyCancelled);
}
