/*
 * Fetches a deposit slip image with method type 2. Headers are the gateway defaults plus
 * addBMAHeaders. The path carries the fiid, user, account and deposit image id, and the
 * transaction date and account id type are appended as encoded query parameters.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.DepositSlipImageResponseHandler;
import responsehandlers.ResponseHandler;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * This EndPoint Resource Gets the deposit slip image.
 */
public class DepositSlipImageRequest extends GatewayServiceRequest {
    public DepositSlipImageRequest() {
        setMethodType(2);
    }
    
    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> headersMap = super.getRequestHeaders();
		// Extends the superclass map in place rather than building a new one.
		addBMAHeaders(headersMap);
		return headersMap;
	}

    @Override
    public ResponseHandler getResponseHandler(String responseFormat) {
        return new DepositSlipImageResponseHandler();
    }

	@Override
	public String getURL() {
		DepositSlipImageInfoObj infoObj = (DepositSlipImageInfoObj) mBaseInfoObj;
		// Unlike CheckImageRequest, the image identifier is part of the path rather than an
		// optional query parameter.
		String servlet = Utils.getFormattedString(R.string.get_deposit_slip_image_url, Utils.getString(R.string.fiid), infoObj.getUserId(),
				infoObj.getAccountId(), infoObj.getDepositImageIdentifier());

		StringBuilder url = new StringBuilder().append(mStrBaseUrl).append(servlet);
		Uri.Builder uriBuilder = Uri.parse(url.toString()).buildUpon();
		
		// Both parameters are appended without a null check and in this order, so the query reads
		// ?transDt=…&acctIdType=….
		uriBuilder.appendQueryParameter("transDt", infoObj.getTransactionDate());
		uriBuilder.appendQueryParameter("acctIdType", infoObj.getAccountIdType());
		return uriBuilder.toString();
	}
}
