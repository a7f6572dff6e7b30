package com.banking.model.request;

import com.banking.model.responseparsers.PRUserOffersParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

 /**
 * 
 * Class to create the requested body to get promos list.
 */
public class PRUserOffersRequest extends GatwayServiceRequest {
	public PRUserOffersRequest() {
		super();
		setMethodType(2);
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new PRUserOffersParser();
	}


	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		// Built from the fiid resource and the session's customer id, so the session must hold a
		// customer id before this runs; no request object is read.
		String url = Utils.getStringForId(R.string.pr_getuseroffers_url, Utils
				.getStringForId(R.string.fiid), (SessionDataHolder
				.getDataStore().getFiCustomerId()));
		return mStrBaseUrl + url;
	}
}
