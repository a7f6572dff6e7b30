/*
 * Sends an updated payee. Method type 4 is fixed at construction, and the body holds only the
 * payee taken from the info object. The URL is the base URL plus a payees path read once at class
 * load.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillPayPayeeResponseHandler;
import responsehandlers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeeUpdateRequest extends BillPayBaseRequest {
    private static final String PAYEE_URL = Utils.getString(R.string.payees_url);

    public BillPayPayeeUpdateRequest() {
        setMethodType(4);
    }

	@Override
	public String getRequestBody() throws Exception {
		// Only the nested payee is serialized, not the wrapping info object.
		return serialize(((BillPayPayeeUpdateInfoObj)mBaseInfoObj).getPayee());
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new BillPayPayeeResponseHandler();
	}

	@Override
	public String getURL() {
		return mStrBaseUrl + PAYEE_URL;
	}
}
