/*
 * Holds a user's offer data: two ids, an active-account flag, a total offer count and a list of
 * account offer redemptions. The redemption list is created up front and grown through
 * addAccountOfferRedemption, and getList returns that same live list.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.useroffers.AccountOfferRedemption;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code PRUserOffersDataContainer}  will hold all user offers related information
 *
 */
public class PRUserOffersDataContainer extends BaseDataContainer{

	private String mStrId;
	private String mStrFiId;
	private boolean mHasActivePRAccount;
	/**
	 * Stored only through its setter and never derived from the redemption list, so it can differ
	 * from getList().size().
	 */
	private int mIntTotalPROffersCount;
	private List<AccountOfferRedemption> mListAccountOfferRedemption = new ArrayList<AccountOfferRedemption>();
	
	public String getId() {
		return mStrId;
	}

	public void setId(String strId) {
		this.mStrId = strId;
	}

	public String getFiId() {
		return mStrFiId;
	}

	public void setFiId(String strFiId) {
		this.mStrFiId = strFiId;
	}
	
	public boolean hasActivePRAccount() {
		return mHasActivePRAccount;
	}

	public void setHasActivePRAccount(boolean hasActivePRAccount) {
		this.mHasActivePRAccount = hasActivePRAccount;
	}
	
	public int getTotalPROffersCount() {
		return mIntTotalPROffersCount;
	}

	public void setTotalPROffersCount(int intTotalPROffersCount) {
		this.mIntTotalPROffersCount = intTotalPROffersCount;
	}
	
	public final List<AccountOfferRedemption> getList() {
		return mListAccountOfferRedemption;
	}
	
	/**
	 * Recreates the list if it is null before appending; null entries and duplicates are accepted
	 * as given.
	 */
	public final void addAccountOfferRedemption(AccountOfferRedemption accountOfferRedemption) {
		if(mListAccountOfferRedemption == null) {
			mListAccountOfferRedemption = new ArrayList<AccountOfferRedemption>();
		}
		mListAccountOfferRedemption.add(accountOfferRedemption);
	}
}
