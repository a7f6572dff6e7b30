/*
 * Sends a bill-pay DELETE for one payment, whose URL is the base URL plus the cancel_payment_url
 * path filled with the payment value from a CancelPaymentInfoObj; BillPayBaseRequest supplies the
 * headers and CancelPaymentParser reads the reply.
 */
package com.banking.model.request;

import com.banking.model.request.beans.CancelPaymentInfoObj;
import com.banking.model.responseparsers.CancelPaymentParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This class contain implementation specific to cancel payment.
 *
 */
public class CancelPaymentRequest extends BillPayBaseRequest {
	public CancelPaymentRequest() {
		super.setMethodType(BaseRequestCreator.REQUEST_METHOD_DELETE);
	}

	@Override
	public String getURL() {
		final CancelPaymentInfoObj cancelPayment = (CancelPaymentInfoObj) mBaseInfoObj;
		final String accountDetailsUrl = Utils.getStringForId(R.string.cancel_payment_url, cancelPayment.getPayment());
		return mStrBaseUrl + accountDetailsUrl;
	}

	@Override
	public ResponseHandler getResponseHandler(final String contentType) {
		return new CancelPaymentParser();
	}
}
