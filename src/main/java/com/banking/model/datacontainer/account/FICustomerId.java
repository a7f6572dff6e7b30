/*
 * Wraps a single customer identifier string that Account reads and writes through its
 * FICustomerIdentifier accessors.
 */
package com.banking.model.datacontainer.account;

public class FICustomerId {

	private String mStrFiCustomerIdType;

	public final void setFiCustomerIdType(String mStrFiCustomerIdType) {
		this.mStrFiCustomerIdType = mStrFiCustomerIdType;
	}

	public final String getFiCustomerIdType() {
		return mStrFiCustomerIdType;
	}
}
