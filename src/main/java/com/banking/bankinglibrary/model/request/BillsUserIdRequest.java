/*
 * Looks up the customer id for the current user through the gateway with method type 2. Headers
 * are the gateway defaults plus a no-cache directive. The URL is filled from the configured fiid
 * and the user id held by DataContainerManager, so that user id must be set before getURL is
 * called.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillsUserIdResponseHandler;
import responsehandlers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import datacontainer.DataContainerManager;
import urlutils.UrlBuilder;

public class BillsUserIdRequest extends GatewayServiceRequest {

    public BillsUserIdRequest() {
        setMethodType(2);
    }

    @Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		// The superclass map is changed in place and returned, so its entries stay. Map.put
		// replaces any earlier value stored under the cache-control key.
		Map<String, String> headersMap = super.getRequestHeaders();
        // Explicitly disable caching so we always get a fresh set of data
        headersMap.put(Utils.getString(R.string.cache_control), Utils.getString(R.string.no_cache));
        return headersMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseFormat) {
		return new BillsUserIdResponseHandler();
    }
    
	@Override
	public String getURL() {
		// Neither value comes from an info object: the fiid is read from resources and the user id
		// from the shared DataContainerManager instance.
		String servlet = Utils.getFormattedString(R.string.customer_id_url, Utils.getString(R.string.fiid), DataContainerManager.getInstance().userId);
		return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, servlet);
	}

}
