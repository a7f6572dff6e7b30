/*
 * Requests bill-pay business dates with method type 1. The whole serialized info object is sent as
 * the body to the base URL plus a fixed path.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BusinessDateResponseHandler;
import responsehandlers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BusinessDateRequest extends BillPayBaseRequest {
	/**
	 * Read once at class initialization. getURL joins it to the base URL by plain concatenation,
	 * with no separator added.
	 */
	private static final String sBusinessDateUrl = Utils.getString(R.string.billpay_business_date);

	public BusinessDateRequest() {
        setMethodType(1);
	}

	@Override
	public String getRequestBody() throws Exception {
		return serialize((BusinessDateInfoObj) mBaseInfoObj);
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
          return new BusinessDateResponseHandler();
	}

	@Override
	public String getURL() {
		return mStrBaseUrl + sBusinessDateUrl;
	}
}
