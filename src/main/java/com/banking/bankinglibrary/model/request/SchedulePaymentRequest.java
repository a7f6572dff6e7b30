/*
 * Schedules a bill payment: the SchedulePaymentInfoObj in mBaseInfoObj is serialized as the body
 * and sent with method type 1 to the base URL joined with the scheduled-payment path.
 * SchedulePaymentResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import handlers.ResponseHandler;
import handlers.SchedulePaymentResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Implements schedule payment request
 *
 */
public class SchedulePaymentRequest extends BillPayBaseRequest {

	public SchedulePaymentRequest() {

		super();

		setMethodType(1);

	}


	/**
	 * Resolved once at class initialization and shared by every instance.
	 */
	private static final String PAYMENT_URL = Utils.getString(R.string.scheduled_bill_payment_url);

	@Override
	public String getRequestBody() throws Exception {
		return serialize((SchedulePaymentInfoObj) mBaseInfoObj);
	}

	@Override
	public ResponseHandler getResponseHandler(String strResponseString) {
		return new SchedulePaymentResponseHandler();
	}


	@Override
	public String getURL() {
		return mStrBaseUrl + PAYMENT_URL;
	}

}
