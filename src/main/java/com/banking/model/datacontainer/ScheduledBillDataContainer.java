/*
 * Holds a list of payments in the order they were added, created empty at construction so
 * getPaymentList never returns null.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.schedulepayment.Payment;

import java.util.ArrayList;
import java.util.List;

public class ScheduledBillDataContainer extends
		BaseDataContainer {

	private List<Payment> mPaymentList = new ArrayList<Payment>();

	public final List<Payment> getPaymentList() {
		return mPaymentList;
	}

	/**
	 * Appends without any filtering; null entries and duplicates are kept.
	 */
	public final void addPayment(Payment mPayment) {
		mPaymentList.add(mPayment);
	}

}
