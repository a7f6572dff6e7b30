/*
 * Names the screens and flow steps reported as analytics app states, covering login, accounts,
 * transfers, bill pay, offers, RDC and MFA steps. Each constant stores a readable label that
 * toString returns, and TrackingHelper.trackCustomAppState sends that label.
 */
package com.banking.analytics;

public enum IfsAppState {
	LOGIN("Login"),
	ACCOUNT_SUMMARY("Account summary"),
	ACCOUNT_TNX("Account transactions"),
	TRANSFER_SCHEDULE("Transfers schedule"),
	TRANSFER_SUCCESS("Transfers success"),
	BP_SCH_PAYMENTS("Bill pay scheduled payments"),
	BP_PAYEES("Bill pay payees"),
	BP_SCHEDULE("Bill pay schedule"),
	BP_SUCCESS("Bill pay success"),
	MORE("More"),
	LOCATIONS("Locations"),
	CHECK_IMAGE("Check image"),
	PR_OFFERS("PR offers"),
	PR_OFFER_DETAILS("PR offer details"),
	RDC_MAIN("RDC main"),
	RDC_FRONT_CAMERA("RDC front camera"),
	RDC_FRONT_PREVIEW("RDC front preview"),
	RDC_BACK_CAMERA("RDC back camera"),
	RDC_BACK_PREVIEW("RDC back preview"),
	RDC_SUCCESS("RDC success"),
	MFA_NO_PHONE("MFA no phone number on file"),
	MFA_NUMBER_ON_FILE("MFA number on file"),
	MFA_EDIT_NUMBER("MFA edit number"),
	MFA_SECURITY("MFA your security is important to us (flow end)"),
	MFA_INVALID_NUMBER("MFA invalid number"),
	MFA_ADD_NEW_NUMBER("MFA add a new number"),
	MFA_UPDATE_NEW("MFA update new"),
	MFA_CALLED_YOU("MFA called you"),
	MFA_TEXTED_YOU("MFA texted you"),
	MFA_INVALID_RESPONSE("MFA invalid response"),
	MFA_TOO_MANY_INVALID("MFA too many invalid attempts"),
	MFA_SUCCESS("MFA success"),
	MFA_TIME_OUT("MFA time out"),
	MFA_LOGIN_DENIED("MFA login denied");
	
	private final String appState;
	
	private IfsAppState(String state){
		appState = state;
	}

	/**
	 * Editing a label changes the state name recorded by analytics, since the label rather than
	 * the constant name is sent.
	 */
	@Override
	public String toString() {
		return appState;
	}
}
