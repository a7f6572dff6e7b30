/*
 * Requests the unsecure app configuration through BaseRequestCreator rather than
 * GatwayServiceRequest. getURL fills the unsecure_config_url template with the FI id and the
 * session's customer id. getPostXmlData returns null, and getHeader builds the headers from the
 * common set plus an authorization entry. The reply is parsed by an AppConfigParser, like the
 * secure variant.
 */
package com.banking.model.request;

import com.banking.model.responseparsers.AppConfigParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

public class UnSecureConfigRequest extends BaseRequestCreator {
    public UnSecureConfigRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        String mStrURl = Utils.getStringForId(R.string.unsecure_config_url,
                Utils.getStringForId(R.string.fiid),
                SessionDataHolder.getDataStore().getFiCustomerId());
        return mStrBaseUrl + mStrURl;
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {
        return new AppConfigParser();
    }

    @Override
    public String getPostXmlData() throws IOException {
        return null;
    }

    @Override
    public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException {
        // Starts from getCommonHeaders rather than a parent getHeader, then sets the authorization
        // header to the bare literal OAuth with no token attached.
        Map<String, String> iMapHeader = getCommonHeaders();
        iMapHeader.put(Utils.getStringForId(R.string.authorization), "OAuth");
        return iMapHeader;
    }
}
