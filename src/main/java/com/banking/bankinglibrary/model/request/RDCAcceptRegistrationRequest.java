/*
 * Sends RDC registration acceptance: getRequestBody serializes a fresh RdcRegistration as XML,
 * getRequestHeaders adds the RDC session id from the RDCAcceptRegistrationInfoObj in mBaseInfoObj,
 * and getURL formats the registration path from the fiid resource and the customer id in
 * DataContainerManager. It shares that path with RDCRegistrationRequest but sets method type 4
 * instead of 2.
 */
package com.banking.bankinglibrary.model.request;

import handlers.RDCAcceptRegistrationResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import data.DataContainerManager;

public class RDCAcceptRegistrationRequest extends GatewayServiceRequest {

    public RDCAcceptRegistrationRequest() {

        super();

        setMethodType(4);

    }

    @Override
    public String getRequestBody() throws Exception {

        // The body never depends on mBaseInfoObj; each call builds a new RdcRegistration, so the
        // payload is always the same.
        return serialize(new RdcRegistration());

    }
    // ================================================================
    /**
     * Adds the RDC session ID header to the request headers.
     */
    @Override
    public Map<String, String> getRequestHeaders()
            throws UnknownHostException,
            GWSecurityException,
            SecureVaultException {

        Map<String, String> headers = super.getRequestHeaders();

        // Add in session ID
        String rdcSessionId =
                ((RDCAcceptRegistrationInfoObj)mBaseInfoObj).getRDCSessionId();
        // A null or empty session id leaves the header out rather than sending an empty value; a
        // null mBaseInfoObj makes the getter call above throw NullPointerException.
        if (rdcSessionId != null && rdcSessionId.length() > 0)
            headers.put(
                    Utils.getString(R.string.rdc_session_id),
                    rdcSessionId
            );


        return headers;

    }

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {
        return new RDCAcceptRegistrationResponseHandler();
    }

    @Override
    public String getURL() {

        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                Utils.getFormattedString(
                        R.string.rdc_registration_url,
                        Utils.getString(R.string.fiid),
                        DataContainerManager.getInstance().getCustomerId()
                )
        );

    }


    // ================================================================

    /**
     * Inner class for object used as input to the RDC registration request.
     */
    @Root(name = "img:Registration", strict = false)
    @NamespaceList({
            // The root name already includes the img prefix, which this list declares along with
            // the dc prefix.
            @Namespace(reference = "http://schema.vendor.example/fs/common/v3", prefix="dc"),
            @Namespace(reference = "http://schema.vendor.example/domain/banking/image/v3", prefix="img")
    })
    public static class RdcRegistration extends BaseInfoObj {

        // required = false lets the element be absent when reading; when writing, it carries its
        // default of OK.
        @Element(name = "registrationStatus", required = false)
        private String mRegistrationStatus = "OK";

        // Private, so only this outer class can create the body object.
        private RdcRegistration() {}

    }
}
