/*
 * Creates or updates a payment rule for a payee. The method type is picked when the info object is
 * set, and the body is the serialized rule alone. The URL reuses the payment-rules resource filled
 * with the payee id, so create and update share a URL and differ only by method type.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillPaySubmitPaymentRuleResponseHandler;
import responsehandlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;

public class BillPaySubmitPaymentRuleRequest extends BillPayBaseRequest {
	@Override
	public String getRequestBody() throws Exception {
		return serialize(((BillPaySubmitPaymentRuleInfoObj)mBaseInfoObj).getRule());
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new BillPaySubmitPaymentRuleResponseHandler();
	}

	@Override
	public String getURL() {
        BillPaySubmitPaymentRuleInfoObj infoObj = (BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj;
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
		return s_2.c(R.string.payments_rules_url, new Object[]{infoObj.getPayeeId()}, builder);
	}

    @Override
    public void setBaseInfoObj(BaseInfoObj info) {
        // The superclass call comes first because the cast below reads mBaseInfoObj after it. A
        // null info object makes isCreatingNewRule throw.
        super.setBaseInfoObj(info);
        BillPaySubmitPaymentRuleInfoObj infoObj = (BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj;
        // A new rule gives method type 1, anything else gives 4. There is no constructor, so until
        // setBaseInfoObj runs the method type is whatever the base class holds.
        if(infoObj.isCreatingNewRule()){
            setMethodType(1);
        }else{
            setMethodType(4);
        }
    }
}
