/*
 * Stops e-bills for a payee using method type 3, without overriding the request body. The URL is
 * built from the base URL and the payee id, and a fresh stop-e-bill handler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillPayStopEBillResponseHandler;
import responsehandlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayStopEBillInfoObj;

public class BillPayStopEBillRequest extends BillPayBaseRequest {

	public BillPayStopEBillRequest() {
        setMethodType(3);
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new BillPayStopEBillResponseHandler();
	}

	@Override
	public String getURL() {
        BillPayStopEBillInfoObj infoObj = (BillPayStopEBillInfoObj) mBaseInfoObj;
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
		// The payee id is the only value placed into the stop-e-bill URL resource.
		return s_2.c(R.string.stop_ebill_url, new Object[]{infoObj.getPayeeId()}, builder);
	}
}
