package com.banking.model.request;

import com.banking.model.responseparsers.FundingAccountParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Request to get funding account details.
 *
 */
public class FundingAccountsRequest extends BillPayBaseRequest {

	/**
	 * Sets the method type the parent uses; the URL is a fixed resource appended to the base URL,
	 * with no per-request values.
	 */
	public FundingAccountsRequest() {
		super();
		setMethodType(2);
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		String strUrlStr = Utils.getStringForId(R.string.funding_accounts_url);
		return mStrBaseUrl + strUrlStr;
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new FundingAccountParser();
	}
}
