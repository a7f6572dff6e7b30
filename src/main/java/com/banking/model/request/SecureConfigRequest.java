/*
 * Requests the secure app configuration. getURL fills the secure_config_url template with the FI
 * id and the session's customer id, and the reply goes to an AppConfigParser, the same parser the
 * unsecure configuration request uses.
 */
package com.banking.model.request;

import com.banking.model.responseparsers.AppConfigParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class SecureConfigRequest extends GatwayServiceRequest {
    public SecureConfigRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        String mStrURl = Utils.getStringForId(R.string.secure_config_url,
                Utils.getStringForId(R.string.fiid),
                SessionDataHolder.getDataStore().getFiCustomerId());
        return mStrBaseUrl + mStrURl;
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {
        return new AppConfigParser();
    }
}
