/*
 * Fetches the regdd text for the configured FIID and the regddTextKey held by
 * DataContainerManager, using method type 2 and an AppSettingsResponseHandler. Headers are the
 * parent's, plus BMA headers when BMA is enabled in the shared data container.
 */
package com.banking.bankinglibrary.model.request;

import handlers.AppSettingsResponseHandler;
import handlers.ResponseHandler;

import strings.UrlJoiner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import data.DataContainerManager;

public class AppSettingsRequest extends GatewayServiceRequest {
    public AppSettingsRequest() {
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(String requestUrl) {
        return new AppSettingsResponseHandler();
    }

    @Override
    public String getURL() {
        // The key is read from the shared DataContainerManager each time the URL is built, so it
        // must be set first. The FIID resource is used without formatFiid.
        String restendPoint = Utils.getFormattedString(R.string.regdd_text_url, Utils.getString(R.string.fiid),
                DataContainerManager.getInstance().regddTextKey);
        return UrlJoiner.join(new StringBuilder(), mStrBaseUrl, restendPoint);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException,
                    SecureVaultException {
        // Both branches start from super.getRequestHeaders(). Only the BMA branch adds entries,
        // through the addBMAHeaders overload that takes no retail TIN flag.
        if (DataContainerManager.getInstance().bmaEnabled) {
            Map<String, String> headers = super.getRequestHeaders();
            super.addBMAHeaders(headers);
            return headers;
        } else {
            return super.getRequestHeaders();
        }
    }
}
