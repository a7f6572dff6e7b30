/*
 * Changes the user's password or PIN through the MFA base request with method type 1. The body is
 * the serialized password info object, and the URL is built from the base URL and the auth FI id.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.ChangePasswordResponseHandler;
import responsehandlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class ChangePasswordRequest extends MFABaseRequest {
	public ChangePasswordRequest() {
        setMethodType(1);
	}

	@Override
	public String getRequestBody() throws Exception {
		return serialize((ChangePasswordInfoObj) mBaseInfoObj);
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new ChangePasswordResponseHandler();
	}

	@Override
	public String getURL() {
		StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
		// The fiid resource is first mapped through Utils.getAuthFiId, and that value alone is
		// passed to s_2.c with the base-URL builder.
		String url = s_2.c(R.string.auth_changePinPassword,
				new Object[]{Utils.getAuthFiId(Utils.getString(R.string.fiid))}, builder);
		return url;
	}
}
