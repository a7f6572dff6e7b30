/*
 * Fetches an RDC check image: getURL formats the image path from the fiid resource, the customer
 * id and the check id in an RDCGetImageInfoObj, then appends a status query parameter before
 * prefixing mStrBaseUrl. getRequestHeaders adds the device's ANDROID_ID and, when present, the RDC
 * session id held in DataContainerManager rather than in the info object. Method type is 2.
 */
package com.banking.bankinglibrary.model.request;

import handlers.RDCGetImageResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import android.net.Uri;
import android.provider.Settings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import data.DataContainerManager;

/**
 * This request sub-class provides the GET for an RDC check image.
 */
public class RDCGetImageRequest extends GatewayServiceRequest {

    private static final String GET_IMAGE_QUERY_STATUS = "status";

    public RDCGetImageRequest() {

        super();

        setMethodType(2);

    }

    @Override
    public Map<String, String> getRequestHeaders()

            throws UnknownHostException, GWSecurityException,

            SecureVaultException {

        Map<String, String> headers = super.getRequestHeaders();

        // Add device ID header
        String deviceId = Settings.Secure.getString(
                Utils.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );

        // ANDROID_ID can come back null, so a fixed fallback string is used and the device id
        // header is always sent.
        if (deviceId == null)
            deviceId = "IFSMOBILEBANKING";

        headers.put(Utils.getString(R.string.rdc_device_id), deviceId);

        // Add in session ID
        String rdcSessionId = DataContainerManager.getInstance().rdcSessionId;
        // Read from DataContainerManager, not mBaseInfoObj; a null or empty value skips the
        // header.
        if (rdcSessionId != null && rdcSessionId.length() > 0)
            headers.put(
                    Utils.getString(R.string.rdc_session_id),
                    rdcSessionId
            );

        return headers;

    }
    
    // ================================================================

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {
        return new RDCGetImageResponseHandler();
    }

    @Override
    public String getURL() {

        RDCGetImageInfoObj obj = (RDCGetImageInfoObj)mBaseInfoObj;

        // Uri.Builder appends the status as an encoded query parameter, e.g. a formatted path p
        // with status A becomes p?status=A; getStatus must not return null or toString throws
        // NullPointerException.
        Uri.Builder builder = Uri.parse(Utils.getFormattedString(
                R.string.rdc_get_rdc_check_image_url,
                Utils.getString(R.string.fiid),
                DataContainerManager.getInstance().getCustomerId(),
                obj.getmRDCCheckId()
        )).buildUpon();

        // Add in status to the query
        builder.appendQueryParameter(
                GET_IMAGE_QUERY_STATUS,
                obj.getStatus().toString()
        );

        // The assembled path and query are joined to the base URL only after the query is added.
        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                builder.toString()
        );

    }

}
