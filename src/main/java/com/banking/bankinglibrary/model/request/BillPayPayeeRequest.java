/*
 * Describes a payee request whose method type and URL both come from the info object, with each
 * reply read by a new payee handler.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillPayPayeeResponseHandler;
import responsehandlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;

public class BillPayPayeeRequest extends BillPayBaseRequest {

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new BillPayPayeeResponseHandler();
	}

	@Override
	public String getURL() {
        BillPayPayeeInfoObj infoObj = (BillPayPayeeInfoObj) mBaseInfoObj;
        // The method type is set only here, so it matches the info object only after getURL has
        // run.
        setMethodType(infoObj.getRequestMethodType());
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
		// Passes the resource id, the payee id and a builder already holding the base URL to
		// s_2.c, whose result is returned as the URL.
		return s_2.c(R.string.bill_pay_payee_url, new Object[]{infoObj.getPayeeId()}, builder);
	}
}
