/*
 * Holds six independent string forms of one account number, each behind a final getter and setter.
 * All start null, and nothing here derives, validates or links one form to another, so each must
 * be set on its own.
 */
package com.banking.model.datacontainer.account;

public class AccountNumber {

	/**
	 * Explicit null initialisers match the Java default; a getter returns null until its setter
	 * runs.
	 */
	private String mStrHostValue = null;
	private String mStrDisplayValue = null;

	private String mStrBillPayValue = null;
	private String mStrPfmValue = null;

	private String mStrPlasticCardValue = null;

	private String mStrExternalMortgageAccountValue = null;

	/**
	 * Accessors are final, so subclasses cannot change how any form is stored or read.
	 */
	public final  String getHostValue() {
		return mStrHostValue;
	}

	public final  void setHostValue(String hostValue) {
		this.mStrHostValue = hostValue;
	}

	public final  String getDisplayValue() {
		return mStrDisplayValue;
	}

	public final  void setDisplayValue(String displayValue) {
		this.mStrDisplayValue = displayValue;
	}

	public final  String getBillPayValue() {
		return mStrBillPayValue;
	}

	public final  void setBillPayValue(String billPayValue) {
		this.mStrBillPayValue = billPayValue;
	}

	public final  String getPFMValue() {
		return mStrPfmValue;
	}

	public final  void setPFMValue(String pfmValue) {
		this.mStrPfmValue = pfmValue;
	}

	public final  String getPlasticCardValue() {
		return mStrPlasticCardValue;
	}

	public final  void setPlasticCardValue(String plasticCardValue) {
		this.mStrPlasticCardValue = plasticCardValue;
	}

	/**
	 * Unlike the other accessors this pair has no "Value" suffix, although it reads and writes
	 * mStrExternalMortgageAccountValue.
	 */
	public final  String getExternalMortgageAccount() {
		return mStrExternalMortgageAccountValue;
	}

	public final  void setExternalMortgageAccount(String externalMortgageAccVal) {
		this.mStrExternalMortgageAccountValue = externalMortgageAccVal;
	}

}
