/*
 * Holds one funding account record as strings plus a default flag. Nickname, routing number, both
 * balances and the display member number are read and written through an Account object that each
 * FundingAccount creates for itself. The id, provider account number, status and bank account type
 * are stored directly in fields. No getter or setter here validates, parses or converts a value.
 */
package com.banking.model.datacontainer.fundingaccount;

import com.banking.model.datacontainer.common.Account;

public class FundingAccount {
	/**
	 * Created along with the object, so the delegating getters and setters always have an Account
	 * to call.
	 */
	private Account mAccount = new Account();
	private boolean mIsDefault;
	private String mStrFundingAccId;
	private String mStrProviderAccountNumber;
	private String mStrAccountStatus;
	private String mStrBankAccountType;

	public final String getFundingAccId() {
		return mStrFundingAccId;
	}

	public final void setFundingAccId(final String strFundingAccId) {
		mStrFundingAccId = strFundingAccId;
	}

	public final boolean isDefault() {
		return mIsDefault;
	}

	public final void setDefault(final boolean isDefault) {
		mIsDefault = isDefault;
	}

	public final String getNickName() {
		return mAccount.getNickName();
	}

	public final void setNickName(final String strNickName) {
		mAccount.setNickName(strNickName);
	}

	public final String getRoutingNumber() {
		return mAccount.getRoutingNumber();
	}

	public final void setRoutingNumber(final String strRoutingNumber) {
		mAccount.setRoutingNumber(strRoutingNumber);
	}

	public final String getBankAccountType() {
		return mStrBankAccountType;
	}

	public final void setBankAccountType(final String strBankAccountType) {
		mStrBankAccountType = strBankAccountType;
	}

	public final String getAvailableBalance() {
		return mAccount.getAvailableBalance();
	}

	public final String getCurrentBalance() {
		return mAccount.getCurrentBalance();
	}

	public final void setAvailableBalance(String val) {
		mAccount.setAvailableBalance(val);
	}

	public final void setCurrentBalance(String val) {
		mAccount.setCurrentBalance(val);
	}

	public final void setProviderAccountNumber(
			final String mStrProviderAccountNumber) {
		// The parameter has the same name as the field, so the this qualifier is what makes this
		// line store the value in the field.
		this.mStrProviderAccountNumber = mStrProviderAccountNumber;
	}

	public final String getProviderAccountNumber() {
		return mStrProviderAccountNumber;
	}

	public final String getAccountStatus() {
		return mStrAccountStatus;
	}

	public final void setAccountStatus(final String strAccountStatus) {
		mStrAccountStatus = strAccountStatus;
	}

	/**
	 * No matching setter exists in this class, so this value can only be read here.
	 */
	public final String getDisplayPrimaryMemberNumber() {
		return mAccount.getDisplayPrimaryMemberNumber();
	}
}
