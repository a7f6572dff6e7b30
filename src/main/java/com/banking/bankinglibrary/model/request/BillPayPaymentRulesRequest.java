/*
 * Asks for the payment rules of one payee with method type 2. The payee id from the info object
 * feeds both the URL and the response handler, so both refer to the same payee.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillPayPaymentRulesResponseHandler;
import responsehandlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;

public class BillPayPaymentRulesRequest extends BillPayBaseRequest {
	
    public BillPayPaymentRulesRequest() {
        setMethodType(2);
    }

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
        BillPayPaymentRulesInfoObj infoObj = (BillPayPaymentRulesInfoObj) mBaseInfoObj;
		// The handler is built with the payee id. With no info object set, the call on the null
		// cast throws a NullPointerException.
		return new BillPayPaymentRulesResponseHandler(infoObj.getPayeeId());
	}

	@Override
	public String getURL() {
        BillPayPaymentRulesInfoObj infoObj = (BillPayPaymentRulesInfoObj) mBaseInfoObj;
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
		// Uses the same URL resource as BillPaySubmitPaymentRuleRequest, filled with the payee id
		// through s_2.c.
		return s_2.c(R.string.payments_rules_url, new Object[]{infoObj.getPayeeId()}, builder);
	}
}
