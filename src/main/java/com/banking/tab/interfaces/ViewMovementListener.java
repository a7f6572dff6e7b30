/*
 * Callbacks marking the start and the end of a movement.
 */
package com.banking.tab.interfaces;

public interface ViewMovementListener {
	void onMovementStart();
	void onMovementStopped();
}
