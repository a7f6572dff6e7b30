/*
 * Analytics events whose toString returns a short event code, which TrackingHelper passes to the
 * tracker's event call.
 */
package com.banking.analytics;

public enum IfsAppEvent {
	REGISTRATION_HOME("event1"), 
	MAKE_TRANSFER("event2"), 
	RDC_DEPOSIT_CHECK("event3"), 
	SCHEDULE_BILL_PAY("event4"), 
	PR_OFFER_ENABLED("event5"), 
	EMAIL("event6"), 
	FULL_SITE("event7"), 
	PRIVACY("event8");

	private final String event;

	private IfsAppEvent(String event) {
		this.event = event;
	}

	@Override
	public String toString() {
		return event;
	}
}
