/*
 * Cancels a scheduled payment with method type 3, without overriding the request body. The URL is
 * the cancel-payment resource formatted with the payment from the info object and joined to the
 * base URL.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.CancelPaymentResponseHandler;
import responsehandlers.ResponseHandler;

import urlutils.UrlBuilder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class CancelPaymentRequest extends BillPayBaseRequest {
	public CancelPaymentRequest() {
		setMethodType(3);
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new CancelPaymentResponseHandler();
	}

	@Override
	public String getURL() {
		CancelPaymentInfoObj infoObj = (CancelPaymentInfoObj) mBaseInfoObj;
		
		// Whatever getPayment returns is formatted into the path, so the payment is named in the
		// URL itself.
		String url = Utils.getFormattedString(R.string.cancel_payment_url, infoObj.getPayment());
		return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, url);
	}
}
