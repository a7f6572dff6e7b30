/*
 * Fetches a check image from the gateway with method type 2. Headers are the gateway defaults plus
 * those from addBMAHeaders. The URL is the formatted path for the fiid, user and account, with the
 * check details added as query parameters by Uri.Builder, which encodes them.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.ResponseHandler;
import responsehandlers.TransferFragment;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CheckImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * This EndPoint Resource obtains the check image.
 */
public class CheckImageRequest extends GatewayServiceRequest {

    public CheckImageRequest() {
        setMethodType(2);
    }

    @Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> headersMap = super.getRequestHeaders();
		// Adds to the same map the superclass returned, so default headers are kept.
		addBMAHeaders(headersMap);
		return headersMap;
	}

    @Override
    public ResponseHandler getResponseHandler(String responseFormat) {
		return new TransferFragment();
    }
    
	@Override
	public String getURL() {
		CheckImageInfoObj infoObj = (CheckImageInfoObj) mBaseInfoObj;
		// The path carries the fiid, user id and account id; the remaining check fields go into
		// the query string below.
		String servlet = Utils.getFormattedString(R.string.get_check_image_url, Utils.getString(R.string.fiid), infoObj.getUserId(),
				infoObj.getAccountId());

		StringBuilder url = new StringBuilder().append(mStrBaseUrl).append(servlet);
		Uri.Builder uriBuilder = Uri.parse(url.toString()).buildUpon();
		// The image identifier is optional and left out when null. The three parameters after it
		// are appended without any null check.
		if (infoObj.getCheckImageIdentifier() != null)
			uriBuilder.appendQueryParameter("checkImgIdentifier", infoObj.getCheckImageIdentifier());
		uriBuilder.appendQueryParameter("transDt", infoObj.getTransactionDate());
		uriBuilder.appendQueryParameter("chkNum", infoObj.getCheckNumber());
		uriBuilder.appendQueryParameter("acctIdType", infoObj.getAccoutIdType());
		// Parameters appear in append order. For example, identifier abc and check 101 give a URL
		// ending ?checkImgIdentifier=abc&transDt=…&chkNum=101&acctIdType=….
		return uriBuilder.toString(); 
	}
}
