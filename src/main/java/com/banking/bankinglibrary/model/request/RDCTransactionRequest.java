/*
 * Fetches RDC check history for the current customer: getURL formats the history path from the
 * fiid resource and the customer id in DataContainerManager. getRequestHeaders adds the RDC
 * session id from the RDCTransactionInfoObj in mBaseInfoObj plus the BMA headers. Method type is
 * 2, and RDCTransactionResponseHandler parses the reply.
 */
package com.banking.bankinglibrary.model.request;

import handlers.RDCTransactionResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import data.DataContainerManager;

/**
 * This Request sub-class provides the GET to the RDC get transactions Request service.
 */
public class RDCTransactionRequest extends GatewayServiceRequest {

    public RDCTransactionRequest() {

        super();

        setMethodType(2);

    }

    @Override
    public Map<String, String> getRequestHeaders()

            throws UnknownHostException, GWSecurityException,

            SecureVaultException {

        Map<String, String> headers = super.getRequestHeaders();

        // Add in session ID
        String rdcSessionId =
                ((RDCTransactionInfoObj)mBaseInfoObj).getRDCSessionId();
        // A null or empty session id leaves the header out, but mBaseInfoObj must still be an
        // RDCTransactionInfoObj or the cast throws ClassCastException.
        if (rdcSessionId != null && rdcSessionId.length() > 0)
            headers.put(
                    Utils.getString(R.string.rdc_session_id),
                    rdcSessionId
            );

        // BMA headers are added on every call here; this class does not consult the bmaEnabled
        // flag.
        addBMAHeaders(headers);

        return headers;

    }
    
    // ================================================================

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {
        return new RDCTransactionResponseHandler();
    }

    @Override
    public String getURL() {

        // The URL uses no value from mBaseInfoObj.
        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                Utils.getFormattedString(
                        R.string.rdc_get_rdc_check_history_url,
                        Utils.getString(R.string.fiid),
                        DataContainerManager.getInstance().getCustomerId()
                )
        );

    }

}
