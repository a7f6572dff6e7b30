/*
 * Request bean of type 1021 pairing an offer id with an account id, using the
 * Adding_Offer_To_Debit_Card resource as the message set in its constructor.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class PRActivateOfferInfoObj extends BaseInfoObj{
	
	private String mOfferId;
	private String mAccountId;
	
	public PRActivateOfferInfoObj(){
		setRequestType(1021);
		setLoadingStatusMessageId(R.string.Adding_Offer_To_Debit_Card);
	}
	
	public String getOfferId() {
		return mOfferId;
	}
	public void setOfferId(String offerId) {
		this.mOfferId = offerId;
	}
	public String getAccountId() {
		return mAccountId;
	}
	public void setAccountId(String accountId) {
		this.mAccountId = accountId;
	}	

}
