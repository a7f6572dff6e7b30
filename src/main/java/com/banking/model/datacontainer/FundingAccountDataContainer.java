package com.banking.model.datacontainer;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Container class for holding response while parsing.
 * 
 *
 */
public class FundingAccountDataContainer extends BaseDataContainer {

	/**
	 * Contains List of {@link FundingAccount}.
	 */
	private List<FundingAccount> mFundingAccountList;
	
	/**
	 * Account status of accounts that are kept in the list.
	 */
	private static final String APPROVED = "APPROVED";
	
	/**
	 * Holds the position of the default account in the list. 
	 * Not to be used outside getDefaultAccountPosition for getting correct index.
	 */
	private int mDefaultAccountPosition = 0;
	
	/**
	 * Initialize the mFundingAccountList.
	 */
	public FundingAccountDataContainer() {
		this.mFundingAccountList = new ArrayList<FundingAccount>();
	}
	
	/**
	 * Get's the List of {@link FundingAccount}.
	 * @return mFundingAccountList
	 */
	public final List<FundingAccount> getList() {
		return this.mFundingAccountList;
	}
	
	/**
	 * Add the {@link FundingAccount} to the list. 
	 * @param fundingAccount to be added in 
	 */
	public final void addFundingAccount(final FundingAccount fundingAccount) {
        /*Only approved to be added.*/
		final String status = fundingAccount.getAccountStatus();
		// Accounts that are not approved, or have a null status, are dropped silently, so
		// positions count approved accounts only.
		if (status != null && status.equalsIgnoreCase(APPROVED)) {
			this.mFundingAccountList.add(fundingAccount);
			if (fundingAccount.isDefault()) {
				// A later default overwrites the stored position here, although the getter returns
				// the first default.
				setDefaultAccountPosition(mFundingAccountList.size() - 1);
			}
		}
	}

	/**
	 * Returns the position of the default account among in the data container list. 
	 * @return position of the default account.
	 */
	public int getDefaultAccountPosition() {
		// Returns the first account flagged default. The stored position is used only when none is
		// found, for example 0 for an empty list.
		int i = 0;
		for (FundingAccount fundingAc : mFundingAccountList) {
			if (fundingAc.isDefault()) {
				return i;
			}
			i++;
		}
		return mDefaultAccountPosition;
	}

	/**
	 * Sets the position of the default account in the list. Should be set while adding account when it is found to be default.
	 * @param value - holds the value of the position to be set. 
	 */
	public void setDefaultAccountPosition(final int value) {
		this.mDefaultAccountPosition = value;
	}

	
}
