/*
 * Pairs a balance kept as text with a Money object; the two are set separately and neither setter
 * updates the other.
 */
package com.banking.model.datacontainer.account;

import com.banking.model.datacontainer.common.Money;

public class Balance {

	private String mStrBalance;
	private Money mMoney;

	public final String getBalance() {
		return mStrBalance;
	}

	public final void setBalance(String balance) {
		this.mStrBalance = balance;
	}

	public final Money getMoney() {
		return mMoney;
	}

	public final void setMoney(Money money) {
		this.mMoney = money;
	}

}
