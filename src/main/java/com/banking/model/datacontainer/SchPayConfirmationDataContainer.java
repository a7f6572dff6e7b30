/*
 * Carries the confirmation details of one scheduled payment as plain strings: the confirmation
 * number, funding account and payee identifiers, amount and currency, delivery and funding
 * methods, payment identifier, date and status. No value is parsed or checked. The amount and the
 * date stay strings, so any number or date handling is left to the code that reads them.
 */
package com.banking.model.datacontainer;

public class SchPayConfirmationDataContainer extends BaseDataContainer{

	private String mStrConfirmationNum;
	private String mStrFundingAcctIdentifier;
	private String mStrPayeeIdentifier;		
	/**
	 * Read and written only through getAmount and setAmount, so the field name itself plays no
	 * part in the class's interface.
	 */
	private String mStraAmount;
	private String mStrDeliveryMethod;
	private String mStrPaymentIdentifier;
	private String mStrCurrencyCode;
	private String mStrPaymentDate;
	private String mStrFundingMethod;
	private String mPaymentStatus;

	public final String getDeliveryMethod() {
		return mStrDeliveryMethod;
	}

	public final void setDeliveryMethod(String deliveryMethod) {
		this.mStrDeliveryMethod = deliveryMethod;
	}

	public final String getPaymentIdentifier() {
		return mStrPaymentIdentifier;
	}

	public final void setPaymentIdentifier(String paymentIdentifier) {
		mStrPaymentIdentifier = paymentIdentifier;
	}

	public final String getPaymentStatus() {
		return mPaymentStatus;
	}

	public final void setPaymentStatus(String paymentStatus) {
		this.mPaymentStatus = paymentStatus;
	}

	public final String getConfirmationNum() {
		return mStrConfirmationNum;
	}

	public final void setConfirmationNum(String confirmationNum) {
		this.mStrConfirmationNum = confirmationNum;
	}

	public final String getFundingAcctIdentifier() {
		return mStrFundingAcctIdentifier;
	}

	public final void setFundingAcctIdentifier(String fundingAcctIdentifier) {
		this.mStrFundingAcctIdentifier = fundingAcctIdentifier;
	}

	public final String getPayeeIdentifier() {
		return mStrPayeeIdentifier;
	}

	public final void setPayeeIdentifier(String payeeIdentifier) {
		this.mStrPayeeIdentifier = payeeIdentifier;
	}

	public final String getAmount() {
		return mStraAmount;
	}

	public final void setAmount(String amount) {
		this.mStraAmount = amount;
	}

	public final String getCurrencyCode() {
		return mStrCurrencyCode;
	}

	public final void setCurrencyCode(String currencyCode) {
		this.mStrCurrencyCode = currencyCode;
	}

	public final String getPaymentDate() {
		return mStrPaymentDate;
	}

	public final void setPaymentDate(String paymentDate) {
		this.mStrPaymentDate = paymentDate;
	}

	public final String getFundingMethod() {
		return mStrFundingMethod;
	}

	public final void setFundingMethod(String fundingMethod) {
		this.mStrFundingMethod = fundingMethod;
	}
	
}
