package com.banking.model.request;

import com.banking.model.responseparsers.LogoutParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * 
 * Class for defining the requested body to perform logout to the server.
 */
public class LogoutRequest extends GatwayServiceRequest {

	/**
	 * Uses its own method type; the URL is the fiid-filled retrieve_access_token path, and the
	 * request is signed like every gateway call.
	 */
	public LogoutRequest() {
		super();
		setMethodType(3);
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new LogoutParser();
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		String url = Utils.getStringForId(R.string.retrieve_access_token, Utils.getStringForId(R.string.fiid));
        return mStrBaseUrl+url;
	}
}
