package com.banking.interfaces;

/**
 * Callback interface to show balance regulation.
 */
public interface BalanceConditionListener {

	/**
	 * Callback to be called when navigated to Account Information Screen.
	 */
	void showBalanceRegulationStatement();
}
