package com.banking.model.request;

import com.banking.model.responseparsers.AccountDetailParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * 
 * Class to create requested body and perform payments related stuff.
 */
public class PaymentRequest extends GatwayServiceRequest  {

	public PaymentRequest() {
		super();
		setMethodType(2);
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		// Fills payees_url with the fiid and the session's customer id, so the session must hold a
		// customer id.
		String strUrlStr = Utils.getStringForId(R.string.payees_url, Utils
				.getStringForId(R.string.fiid), (SessionDataHolder
				.getDataStore().getFiCustomerId()));
		return mStrBaseUrl + strUrlStr;
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new AccountDetailParser();
	}
}
