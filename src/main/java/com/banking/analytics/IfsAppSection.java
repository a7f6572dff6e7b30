/*
 * Analytics sections whose toString returns the label TrackingHelper sets as the tracker's app
 * section.
 */
package com.banking.analytics;

public enum IfsAppSection {
	ACCOUNTS("Accounts"), 
	TRANSFERS("Transfers"), 
	BILL_PAY("BP"), 
	RDC("RDC"), 
	PR("PR");

	private final String section;

	private IfsAppSection(String section) {
		this.section = section;
	}

	@Override
	public String toString() {
		return section;
	}
}
