/*
 * Wraps a single account identifier type string that Account stores and reads through
 * setAcctIdentifier and getAcctIdentifier.
 */
package com.banking.model.datacontainer.common;

public class AccountId {

	private String mStrAccountIdType;

	/**
	 * @return AccountIdType
	 */
	public final String getAccountIdType() {
		return mStrAccountIdType;
	}

	/**
	 * @param accountIdType
	 *            String
	 */
	public final void setAccountIdType(String accountIdType) {
		mStrAccountIdType = accountIdType;
	}
}
