/*
 * Collects transaction history for an account over a date range, together with a second list of
 * check transactions whose images can be shown. addInList is the path that fills both lists: it
 * appends every item and passes it to addCheckData, which copies qualifying checks and marks them.
 * mergeTransactionList appends another container's lists onto this one. setTransactionList swaps
 * in a whole list without touching the check list. getDaysDifference turns the start date into a
 * day count up to now.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.common.AccountId;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionHistoryContainer extends BaseDataContainer{
	
	public static final String TRANSACTION_TYPE_CHECK = "CHECK";
	private String mStrStartDate;
	private String mStrEndDate;

	/**
	 * Null until addInList, mergeTransactionList or setTransactionList gives it a value.
	 */
	private List<HistoryItem> mHistoryItemList;
	private String mStrAccountHolderName;
	private AccountId mAccountId = new AccountId();
	/**
	 * Null until addInList or mergeTransactionList creates it; setTransactionList does not fill
	 * it.
	 */
	private List<HistoryItem> mCheckTransactionList;

	public final String getStartDate() {
		return mStrStartDate;
	}

	public final String getEndDate() {
		return mStrEndDate;
	}

	public final List<HistoryItem> getTransactionList() {
		return mHistoryItemList;
	}

	public final void setStartDate(String startDate) {
		this.mStrStartDate = startDate;
	}

	public final void setEndDate(String endDate) {
		this.mStrEndDate = endDate;
	}

	public final void setTransactionList(List<HistoryItem> transactionList) {
		mHistoryItemList = transactionList;
	}

	/**
	 * Both lists must exist before addCheckData runs, since that method appends to the check list
	 * without a null check.
	 */
	public final void addInList(HistoryItem transaction) {
		if (mHistoryItemList == null) {
			mHistoryItemList = new ArrayList<HistoryItem>();
		}
		if (mCheckTransactionList == null) {
			mCheckTransactionList = new ArrayList<HistoryItem>();
		}

		mHistoryItemList.add(transaction);
		
		addCheckData(transaction);
	}

	public final String getAccountHolderName() {
		return mStrAccountHolderName;
	}

	public final void setAccountHolderName(String accountHolderName) {
		this.mStrAccountHolderName = accountHolderName;
	}

	public final String getAccountId() {
		return mAccountId.getAccountIdType();
	}

	public final void setAccountId(String accountId) {
		this.mAccountId.setAccountIdType(accountId);
	}
	
	public List<HistoryItem> getCheckTransactionList(){
		return mCheckTransactionList;
	}

	/**
	 * Copies the other container's start date even when it is null, and leaves the end date alone.
	 * The items are appended by reference, not copied. Check items are merged only when the other
	 * container has a transaction list.
	 */
	public void mergeTransactionList(TransactionHistoryContainer containerToAdd) {
		if (containerToAdd != null) {
			this.setStartDate(containerToAdd.getStartDate());

			if (containerToAdd.getTransactionList() != null) {
				if (this.mHistoryItemList == null) {
					this.mHistoryItemList = new ArrayList<HistoryItem>();
				}
				if (this.mCheckTransactionList == null) {
					this.mCheckTransactionList = new ArrayList<HistoryItem>();
				}
				this.mHistoryItemList.addAll(containerToAdd.getTransactionList());
				if (containerToAdd.getCheckTransactionList() != null) {
					this.mCheckTransactionList.addAll(containerToAdd.getCheckTransactionList());
				}
			}

		}
	}

	/**
	 * Parses the start date with the pattern yyyy-MM-ddz, then adds one to the days elapsed up to
	 * now so that the start day is counted: if daysElapsed returns 3, the result is 4. A parse
	 * failure leaves the result at 0.
	 */
	public int getDaysDifference() {
		int daysDifference = 0;
		Date startDate = null;
		try {
			startDate = DateTimeUtils.parseISO8601(mStrStartDate, "yyyy-MM-ddz");
			Date currentDate = new Date();
			daysDifference = DateTimeUtils.daysElapsed(startDate, currentDate) + 1;
		} catch (ParseException e) {
		}
		return daysDifference;
	}

	// Collects settled check transactions whose check image has not expired
	private void addCheckData(HistoryItem transaction) {
		try {
			// A transaction qualifies only when its check number is non-empty, its image is not
			// expired by its transaction date, and it is not pending. A date that fails to parse
			// skips the item; the exception is printed and not rethrown.
			if(transaction.getCheckNumber() != null && transaction.getCheckNumber().length() > 0 &&
					!Utils.isCheckImageExpired(DateTimeUtils.parseISO8601(transaction.getTransactionDate(), "yyyy-MM-ddz"))
					&& !transaction.isPending()){
				// Flags the item itself, so the same object in the full history list also shows
				// that it has a check image.
				transaction.setHasCheckImage(true);
				mCheckTransactionList.add(transaction);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
