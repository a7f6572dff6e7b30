/*
 * Represents one account transaction entry, mostly as strings filled through setters. The account
 * id and amount are kept in small AccountId and Money holders that each item creates for itself.
 * The natural ordering places pending items before posted ones. Posted items are ordered by
 * parsing their transaction date strings with DateTimeUtils.convertDate and comparing them with
 * Utils.compareByDate. Sorting a list of these with that ordering therefore groups every pending
 * entry at the front.
 */
package com.banking.model.datacontainer.history;

import com.banking.model.datacontainer.common.AccountId;
import com.banking.model.datacontainer.common.Money;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;

import java.util.Date;

public class HistoryItem implements Comparable<HistoryItem> {

	private AccountId mAccountId = new AccountId();
	private String mStrTransactionId;
	private String mStrTransactionNumber;
	/**
	 * Kept as text and parsed again on every compareTo call, so it must be in a format
	 * DateTimeUtils.convertDate accepts.
	 */
	private String mStrTransactionDate;
	private String mStrEffectDate;
	private String mStrMemo;
	private String mStrDescription;
	private Money mAmount = new Money();
	private String mStrTransactionType;
	private boolean mIsPending;
	private String mStrCheckNumber;
	private String accountRunningBalance;
	private boolean mIsCreditTransaction;
	private boolean mHasCheckImage;

	public final String getAccountId() {
		return mAccountId.getAccountIdType();
	}

	public String getAccountRunningBalance() {
		return accountRunningBalance;
	}

	public void setAccountRunningBalance(String accountRunningBalance) {
		this.accountRunningBalance = accountRunningBalance;
	}

	public final String getTransactionId() {
		return mStrTransactionId;
	}

	public final String getTransactionNumber() {
		return mStrTransactionNumber;
	}

	public final String getTransactionDate() {
		return mStrTransactionDate;
	}

	public final String getEffectDate() {
		return mStrEffectDate;
	}

	public final String getMemo() {
		return mStrMemo;
	}

	public final String getDescription() {
		return mStrDescription;
	}

	public final String getAmount() {
		return mAmount.getAmount();
	}

	public final String getTransactionType() {
		return mStrTransactionType;
	}

	public boolean getCreditTransaction() {
		return mIsCreditTransaction;
	}

	public final void setAccountId(final String accountId) {
		mAccountId.setAccountIdType(accountId);
	}

	public final void setTransactionId(final String transactionId) {
		mStrTransactionId = transactionId;
	}

	public final void setTransactionNumber(final String transactionNumber) {
		mStrTransactionNumber = transactionNumber;
	}

	/**
	 * The setter is named with a String suffix, but it fills the same field that
	 * getTransactionDate returns.
	 */
	public final void setTransactionDateString(final String transactionDateString) {
		mStrTransactionDate = transactionDateString;
	}

	public final void setEffectDate(final String effectDate) {
		mStrEffectDate = effectDate;
	}

	public final void setMemo(final String memo) {
		mStrMemo = memo;
	}

	public final void setDescription(final String description) {
		mStrDescription = description;
	}

	public final void setAmount(final String value) {
		mAmount.setAmount(value);
	}

	public final void setTransactionType(final String transactionType) {
		mStrTransactionType = transactionType;
	}

	public final void setCreditTransaction(boolean isCreditTransaction) {
		mIsCreditTransaction = isCreditTransaction;
	}

	public final void setIsPending(final boolean isPending) {
		mIsPending = isPending;
	}

	public final boolean isPending() {
		return mIsPending;
	}

	public String getCheckNumber() {
		return mStrCheckNumber;
	}

	public void setCheckNumber(String mStrCheckNumber) {
		this.mStrCheckNumber = mStrCheckNumber;
	}

	public boolean hasCheckImage() {
		return mHasCheckImage;
	}

	public void setHasCheckImage(boolean mHasCheckImage) {
		this.mHasCheckImage = mHasCheckImage;
	}

	/**
	 * The four cases work out as follows. This pending and the other posted gives -1. Both pending
	 * gives 0. This posted and the other pending gives 1. Both posted gives the date comparison.
	 */
	@Override
	public int compareTo(final HistoryItem another) {
		// This starting value is always overwritten by one of the branches below.
		int result = -1;

		// This test is false only when the other item is pending and this one is not, which leads
		// to the else branch returning 1.
		if (!another.isPending() || isPending()) {
			if (isPending() && !another.isPending()) {
				// pending first
				result = -1;
			} else if (another.isPending() && isPending()) {
				// isEquals by pending
				result = 0;
			} else {
				// Both dates are parsed fresh on each comparison. The trailing argument 1 is
				// passed to Utils.compareByDate unchanged, and its effect is defined there.
				final Date anotherTransactionDate = DateTimeUtils
						.convertDate(another.getTransactionDate());
				final Date currentTransactionDate = DateTimeUtils
						.convertDate(this.getTransactionDate());
				result = Utils.compareByDate(currentTransactionDate,
						anotherTransactionDate, 1);
			}
		} else {
			// A posted item sorts after a pending one.
			result = 1;
		}
		return result;
	}
}
