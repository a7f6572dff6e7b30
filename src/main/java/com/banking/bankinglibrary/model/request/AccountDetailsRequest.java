/*
 * Fetches account details for one financial-institution customer with method type 2, which the
 * access-token signing maps to GET. The URL joins the base URL with an endpoint formatted from the
 * FIID and the customer id. The handler carries that same customer id. Headers extend the parent's
 * with an optional no-cache directive and, when the shared DataContainerManager has BMA enabled,
 * BMA headers.
 */
package com.banking.bankinglibrary.model.request;

import handlers.AccountDetailsResponseHandler;
import handlers.ResponseHandler;

import strings.UrlJoiner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import data.DataContainerManager;

public class AccountDetailsRequest extends GatewayServiceRequest {
    /**
     * This flag is set only by the one-argument constructor and is false otherwise. When it is
     * true, the cache-control header is sent with the no-cache value.
     */
    private boolean mIsClearCacheRequest;
    /**
     * Used to denote a normal request.
     */
    public AccountDetailsRequest() {
        setMethodType(2);
    }

    public AccountDetailsRequest(boolean isClearCache) {
        setMethodType(2);
        mIsClearCacheRequest = isClearCache;
    }

    @Override
    public ResponseHandler getResponseHandler(String requestUrl) {
        AccountDetailsResponseHandler handler = new AccountDetailsResponseHandler();
        // mBaseInfoObj must be an AccountDetailsInfoObj by now, or this cast throws
        // ClassCastException.
        handler.customerId = ((AccountDetailsInfoObj) mBaseInfoObj).getFICustomerId();
        return handler;
    }

    @Override
    public String getURL() {
        AccountDetailsInfoObj infoObj = (AccountDetailsInfoObj) mBaseInfoObj;
        // The FIID is used as stored on the info object, without formatFiid.
        String restendPoint = Utils.getFormattedString(R.string.accounts_detail_url, infoObj.getFIID(), infoObj.getFICustomerId());
        return UrlJoiner.join(new StringBuilder(), mStrBaseUrl, restendPoint);
    }

    /**
     * Changes the map it is given and returns that same map. The BMA headers receive the info
     * object's retail TIN flag.
     */
    private Map<String, String> addExtraHeaders(Map<String, String> headers) {
        AccountDetailsInfoObj infoObj = (AccountDetailsInfoObj) mBaseInfoObj;

        if (mIsClearCacheRequest) {
            headers.put(Utils.getString(R.string.cache_control), Utils.getString(R.string.no_cache));
        }
        if (DataContainerManager.getInstance().bmaEnabled) {
            addBMAHeaders(headers, infoObj.isRetailTinSelected());
        }
        return headers;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException,
                    SecureVaultException {
        final Map<String, String> headers = super.getRequestHeaders();
        return addExtraHeaders(headers);
    }
}
