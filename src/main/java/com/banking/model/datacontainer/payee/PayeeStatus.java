package com.banking.model.datacontainer.payee;

/**
 * Holds the status text of a payee, one of the Payee.ACC_STATUS_* values.
 */
public class PayeeStatus {

	private String mStrPayeeStatusType;

	public final String getMStrPayeeStatusType() {
		return mStrPayeeStatusType;
	}

	public final void setMStrPayeeStatusType(final String strPayeeStatusType) {
		this.mStrPayeeStatusType = strPayeeStatusType;
	}
}
