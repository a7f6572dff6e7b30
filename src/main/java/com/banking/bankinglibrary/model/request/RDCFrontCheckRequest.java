/*
 * Sends a check image for RDC processing: the RDCCheckInfoObj in mBaseInfoObj is serialized as the
 * body and supplies the RDC session id header and the account id in the URL path. That path also
 * carries the fiid resource and the customer id from DataContainerManager. Method type is 1, and
 * RDCFrontCheckResponseHandler parses the reply.
 */
package com.banking.bankinglibrary.model.request;

import handlers.RDCFrontCheckResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import data.DataContainerManager;

/**
 * This Request sub-class provides the POST to the RDC image process service.
 */
public class RDCFrontCheckRequest extends GatewayServiceRequest {

    public RDCFrontCheckRequest() {

        super();

        setMethodType(1);

    }

    @Override
    public String getRequestBody() throws Exception {

        return serialize((RDCCheckInfoObj)mBaseInfoObj);

    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {

        Map<String, String> headers = super.getRequestHeaders();

        // BMA headers depend on the shared bmaEnabled flag read at call time; the session id below
        // is added either way when present.
        if (DataContainerManager.getInstance().bmaEnabled)
            addBMAHeaders(headers);

        // Add in session ID
        String rdcSessionId =
                ((RDCCheckInfoObj)mBaseInfoObj).getRDCSessionId();
        // Skips the header for a null or empty session id.
        if (rdcSessionId != null && rdcSessionId.length() > 0)
            headers.put(
                    Utils.getString(R.string.rdc_session_id),
                    rdcSessionId
            );


        return headers;

    }

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {
        return new RDCFrontCheckResponseHandler();
    }

    @Override
    public String getURL() {

        // mBaseInfoObj must be an RDCCheckInfoObj for the body, headers and URL alike, or each
        // cast throws ClassCastException.
        RDCCheckInfoObj obj = (RDCCheckInfoObj)mBaseInfoObj;
        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                Utils.getFormattedString(
                        R.string.rdc_image_process_url,
                        Utils.getString(R.string.fiid),
                        DataContainerManager.getInstance().getCustomerId(),
                        obj.getAccountId()
                )
        );

    }

}
