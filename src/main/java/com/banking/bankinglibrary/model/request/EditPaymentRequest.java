/*
 * Edits a scheduled payment with method type 4. Only the payment taken from the info object is
 * sent, to the base URL plus a scheduled-payment path read once at class load.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.EditPaymentResponseHandler;
import responsehandlers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class EditPaymentRequest extends BillPayBaseRequest {
    private static final String PAYMENT_URL = Utils.getString(R.string.scheduled_bill_payment_url);

	public EditPaymentRequest() {
		setMethodType(4);
	}

	@Override
	public String getRequestBody() throws Exception {
        PaymentInfoObj infoObj = (PaymentInfoObj) mBaseInfoObj;
		// Only the nested payment is serialized, not the wrapping info object.
		return serialize(infoObj.getPayment());
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new EditPaymentResponseHandler();
	}

	@Override
	public String getURL() {
		// The URL is the same for every edit; only the body differs between payments.
		return mStrBaseUrl + PAYMENT_URL;
	}

}
