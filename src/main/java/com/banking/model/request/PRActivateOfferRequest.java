/*
 * Sends a request to activate a promotional offer on one account. The URL carries the fiid, the
 * session's FI customer id, and the account and offer ids from the PRActivateOfferInfoObj in
 * mBaseInfoObj; replies go to PRActivateOfferParser.
 */
package com.banking.model.request;

import com.banking.model.request.beans.PRActivateOfferInfoObj;
import com.banking.model.responseparsers.PRActivateOfferParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * 
 * Class to handle activate request.
 */
public class PRActivateOfferRequest extends GatwayServiceRequest {

	public PRActivateOfferRequest() {
		super();
		setMethodType(4);
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new PRActivateOfferParser();
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		PRActivateOfferInfoObj objPRActivateOfferInfoObj = (PRActivateOfferInfoObj) mBaseInfoObj;
		// Argument order must match the placeholders in the pr_activateoffer_url pattern.
		String url = Utils.getStringForId(R.string.pr_activateoffer_url, Utils.getStringForId(R.string.fiid), 
				(SessionDataHolder.getDataStore().getFiCustomerId()), objPRActivateOfferInfoObj
				.getAccountId(), objPRActivateOfferInfoObj.getOfferId());
		return mStrBaseUrl + url;
	}

	/**
	 * Returns an empty body instead of the null inherited from GatwayServiceRequest.
	 */
	@Override
	public String getPostXmlData() {
		return "";
	}
}
