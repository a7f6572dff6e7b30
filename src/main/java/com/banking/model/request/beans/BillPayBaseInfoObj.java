package com.banking.model.request.beans;

import com.banking.services.BillPayService;

/**
 * Base for the bill-pay requests. The priority ranks their errors within one batch: when several
 * fail, the error of the lowest priority value is shown.
 */
public abstract class BillPayBaseInfoObj extends BaseInfoObj {

	/**
	 * Callers raise it to HIGH or MEDIUM where needed; every other request stays LOW.
	 */
	private int mIntPriority = BillPayService.LOW_PRIORITY;

	public int getPriority() {
		return mIntPriority;
	}

	public void setPriority(final int priority) {
		mIntPriority = priority;
	}
}
