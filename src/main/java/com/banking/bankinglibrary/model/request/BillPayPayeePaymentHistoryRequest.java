/*
 * Builds a payment-history request for one payee. The constructor fixes method type 1, the body is
 * the serialized info object, and the URL is the base URL plus a fixed path. The response handler
 * is given the payee id read from that same info object.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillPayPayeePaymentHistoryResponseHandler;
import responsehandlers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeePaymentHistoryRequest extends BillPayBaseRequest {
    /**
     * Resolved once, when the class is first initialized, and reused by every instance.
     */
    private static final String PAYMENT_URL = Utils.getString(R.string.get_scheduled_bill_url);

    public BillPayPayeePaymentHistoryRequest() {
        setMethodType(1);
    }

	@Override
	public String getRequestBody() throws Exception {
		return serialize((BillPayPayeePaymentHistoryInfoObj)mBaseInfoObj);
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
        BillPayPayeePaymentHistoryInfoObj infoObj = (BillPayPayeePaymentHistoryInfoObj) mBaseInfoObj;
		// A missing info object makes the call on the null cast throw a NullPointerException.
		return new BillPayPayeePaymentHistoryResponseHandler(infoObj.getPayeeId());
	}

	@Override
	public String getURL() {
		return mStrBaseUrl + PAYMENT_URL;
	}
}
