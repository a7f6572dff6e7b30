/*
 * Pairs an amount and a currency code, both kept as plain strings.
 */
package com.banking.model.datacontainer.common;

/**
 * Data container of Money Details
 */
public class Money {

	/**
	 * The amount is kept as text and never parsed; the currency accessors are spelled "Curreny".
	 */
	private String mStrAmount;
	private String mStrCurrenyCode;

	public final String getAmount() {
		return mStrAmount;
	}

	public final void setAmount(String amount) {
		this.mStrAmount = amount;
	}

	public final String getCurrenyCode() {
		return mStrCurrenyCode;
	}

	public final void setCurrenyCode(String currenyCode) {
		this.mStrCurrenyCode = currenyCode;
	}
}
