/*
 * Queries the RDC registration service for the current customer: getURL formats the registration
 * path from the fiid resource and the customer id in DataContainerManager, and getRequestHeaders
 * adds a device id header and, when bmaEnabled is set, the BMA headers. It reads no mBaseInfoObj;
 * method type is 2, and RDCRegistrationResponseHandler handles replies.
 */
package com.banking.bankinglibrary.model.request;

import handlers.RDCRegistrationResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import android.provider.Settings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import data.DataContainerManager;

/**
 * This Request sub-class provides the GET to the RDC registration service.
 */
public class RDCRegistrationRequest extends GatewayServiceRequest {

	public RDCRegistrationRequest () {

		super();

		setMethodType(2);

	}


    @Override
    public Map<String, String> getRequestHeaders()

            throws UnknownHostException, GWSecurityException,

            SecureVaultException {

        // Extends the map returned by the parent and returns that same map.
        Map<String, String> headers = super.getRequestHeaders();

        // Add device ID header
        String deviceId = Settings.Secure.getString(
                Utils.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );

        // Settings.Secure may return null for ANDROID_ID; the fixed fallback keeps the header
        // present.
        if (deviceId == null)
            deviceId = "IFSMOBILEBANKING";

        headers.put(Utils.getString(R.string.rdc_device_id), deviceId);

        // Add BMA headers if needed
        if (DataContainerManager.getInstance().bmaEnabled)
            addBMAHeaders(headers);

        return headers;

    }

	@Override
	public ResponseHandler getResponseHandler(String strResponseString) {
		return  new RDCRegistrationResponseHandler();
	}

    @Override
	public String getURL() {

		// Formats the same path as RDCAcceptRegistrationRequest; the two differ in method type,
		// headers and body.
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

}
