/*
 * Updates a disclosure status with method type 4. The body is the serialized disclosure held by
 * the info object. The URL is the update-disclosure path filled with that object's FI id and
 * product user GUID.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.DisclosureStatusResponseHandler;
import responsehandlers.ResponseHandler;

import urlutils.UrlBuilder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class DisclosureStatusRequest extends GatewayServiceRequest{

	public DisclosureStatusRequest() {
		setMethodType(4);
	}

	@Override
	public String getRequestBody() throws Exception {
        DisclosureStatusInfoObj infoObj = (DisclosureStatusInfoObj) mBaseInfoObj;
        // Only the nested disclosure is sent, not the wrapping info object.
        return serialize(infoObj.getDisclosure());
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
		return new DisclosureStatusResponseHandler();
	}

	@Override
	public String getURL() {
		DisclosureStatusInfoObj obj = (DisclosureStatusInfoObj)mBaseInfoObj;
		// Both path values come from the info object, unlike requests that read the fiid resource
		// directly.
		String url = Utils.getFormattedString(R.string.update_disclosure_url, 
				obj.getFIID(),
				obj.getProductUserGUID());
		return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, url);
	}
}
