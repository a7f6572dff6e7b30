/*
 * Builds the RDC registration request. getURL fills the registration URL template with the FI id
 * and the customer id from the session data store, getHeader adds a device identifier to the
 * inherited headers, and the reply is parsed by an RDCRegistrationParser.
 */
package com.banking.model.request;

import com.banking.model.responseparsers.RDCRegistrationParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.PlatformUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class RDCRegistrationRequest extends GatwayServiceRequest {

    public RDCRegistrationRequest() {
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {
        return new RDCRegistrationParser();
    }

    @Override
    public String getURL() {
        String strURl = Utils.getStringForId(R.string.rdc_registration_url,
                Utils.getStringForId(R.string.fiid),
                SessionDataHolder.getDataStore().getFiCustomerId());
        return mStrBaseUrl + strURl;
    }

    @Override
    public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {

        final Map<String, String> iMapHeader = super.getHeader();
        final String mDeviceId = PlatformUtils.getUDID();

        // The device id from PlatformUtils.getUDID is put under the rdc_device_id header name on
        // every call, replacing any value the parent map already held for that key.
        iMapHeader.put(Utils.getStringForId(R.string.rdc_device_id), mDeviceId);
        return iMapHeader;
    }
}
