/*
 * Describes a GET for account details whose URL is the base URL plus the accounts_detail_url
 * resource filled with the FIID and customer id from the info object; AccountDetailParser reads
 * the reply.
 */
package com.banking.model.request;

import com.banking.model.request.beans.AccountDetailsInfoObj;
import com.banking.model.responseparsers.AccountDetailParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class AccountDetailsRequest extends GatwayServiceRequest {
	public AccountDetailsRequest() {
		super.setMethodType(BaseRequestCreator.REQUEST_METHOD_GET);
	}
	
	@Override
	public String getURL() {
		// setBaseInfoObj must have been given an AccountDetailsInfoObj, or this cast throws
		// ClassCastException.
		final AccountDetailsInfoObj infoObj = (AccountDetailsInfoObj) mBaseInfoObj;
		final String accountDetailsUrl =
			Utils.getStringForId(R.string.accounts_detail_url, infoObj.getFIID(), infoObj.getFICustomerId());
		return mStrBaseUrl + accountDetailsUrl;
	}

	@Override
	public ResponseHandler getResponseHandler(final String contentType) {
		return new AccountDetailParser();
	}
}
