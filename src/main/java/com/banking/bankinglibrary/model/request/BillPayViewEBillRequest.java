/*
 * Fetches a single e-bill with method type 2. The URL is built from the base URL and the bill id
 * rather than a payee id, and replies go to a new view-e-bill handler.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillPayViewEBillResponseHandler;
import responsehandlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;

public class BillPayViewEBillRequest extends BillPayBaseRequest {
    public BillPayViewEBillRequest() {
        setMethodType(2);
    }

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new BillPayViewEBillResponseHandler();
	}

	@Override
	public String getURL() {
		BillPayViewEBillInfoObj infoObj = (BillPayViewEBillInfoObj) mBaseInfoObj;
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
		// Only the bill id is substituted. A missing info object makes the getBillId call on the
		// null cast throw.
		return s_2.c(R.string.view_ebill_url, new Object[]{infoObj.getBillId()}, builder);
	}
}
