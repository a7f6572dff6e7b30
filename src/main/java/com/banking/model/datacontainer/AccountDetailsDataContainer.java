package com.banking.model.datacontainer;

import com.banking.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class obtains the response data.
 * The response data. in the Account object will be used for preparing the List for showing on UI.
 *
 */
public class AccountDetailsDataContainer extends BaseDataContainer {

	/**
	 * The mAccountList a list of Account object.
	 */
	private List<Account> mAccountList;
	
	/**
	 * mFilteredAccountList A list which has only summary accounts.
	 */
	private List<Account> mFilteredAccountList;

	/** The list to be used for grid based account list view show. */
	private List<List<Account>> mListForGrid;

	/**
	 * Whether {@link #mAccountList} has already been sorted.
	 */
	private boolean mIsListSorted;

	/**
	 * This method will return the list of Account objects.
	 * @return mAccountList the List of accounts
	 */
	public final List<Account> getList() {
		return mAccountList;
	}

	/**
	 * This method returns a sorted list, according to base type of account,
	 * account number and order type.
	 *
	 * @return {@link List} {@link Account}
	 */
	public final List<Account> getSortedList() {
		// Sorts in place only once. addInList never resets the flag, so accounts added after the
		// first call stay unsorted at the end.
		if (mAccountList != null && !mIsListSorted) {
			Collections.sort(mAccountList, Account.accountsComparator);
			mIsListSorted = true;
		}
		return mAccountList;
	}

	/**
	 * This method returns account list of types (current, saving .. see {@link SummaryAccounts}).
	 *
	 * @return {@link List} {@link Account} Of types {@link SummaryAccounts}
	 */
	public List<Account> getFilteredList() {

		// Built lazily and cached, and later addInList calls do not refresh it. If no account was
		// ever added, an empty list is returned and nothing is cached.
		if (this.mAccountList == null) {
			return new ArrayList<Account>();
		}
		if (this.mFilteredAccountList == null) {
			createFilteredAccountList();
		}
		return this.mFilteredAccountList;
	}

	/**
	 * This method will add the account object in the list.
	 * @param account the account object to be added in the list
	 */
	public final void addInList(final Account account) {
		if (mAccountList == null) {
			mAccountList = new ArrayList<Account>();
		}
		mAccountList.add(account);
	}

	public List<List<Account>> getListForGrid() {
		// Cached after the first build; returns null while no account has been added.
		if (mAccountList != null && mListForGrid == null) {
			prepareListForGrid();
		}
		return mListForGrid;
	}

	/**
	 * Prepares the list for showing account list in grid. Two accounts in same
	 * line.
	 */
	public void prepareListForGrid() {
		if (mAccountList != null) {
			mListForGrid = new ArrayList<List<Account>>();
			List<Account> tmpList = null;
			// i counts the accounts in the current row: 0 opens a new row and 1 completes it.
			int i = 0;
			// Rebuilds the filtered list, replacing any cached copy.
			createFilteredAccountList();
			Iterator<Account> iterator = mFilteredAccountList.iterator();
			while (iterator.hasNext()) {
				final Account type = iterator.next();
				switch (i) {
					case 0:
						tmpList = new ArrayList<Account>();
						tmpList.add(type);
						i++;
						break;
					case 1:
						tmpList.add(type);
						mListForGrid.add(tmpList);
						i = 0;
						break;
					default:
						break;
				}
			}
			// An odd count leaves a half row. For example, 5 summary accounts give rows of 2, 2
			// and 1.
			if (i == 1) {
				mListForGrid.add(tmpList);
			}
		}
	}

	/**
	 * Create sorted filtered list from {@link #mAccountList}. Returns list of
	 * summary accounts only, which is to be shown on home screen. see
	 * {@link SummaryAccounts}
	 */
	private void createFilteredAccountList() {
		final int size = mAccountList.size();
		this.mFilteredAccountList = new ArrayList<Account>();
		Account account;
		for (int i = 0; i < size; i++) {
			account = mAccountList.get(i);
			if (account.isSummary()) {
				mFilteredAccountList.add(account);
			}
		}
		Collections.sort(mFilteredAccountList, Account.accountsComparator);
	}
}
