package com.banking.model.request;

import com.banking.model.responseparsers.BillPayUserIdResponseParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This class is used to request the user id for bill pay.
 * It will create url used to request the userid, based on the base gateway URL,
 * the fiid,the fiCustomerId.
 *
 */
public class BillsUserIdRequest extends GatwayServiceRequest{
    public BillsUserIdRequest() {
        super.setMethodType(BaseRequestCreator.REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        // The path is filled with the app's FIID and the FI customer id from the session store. No
        // info object is used, so the session must already hold the customer id.
        final String customerIdUrl = Utils.getStringForId(R.string.customer_id_url,
                                     Utils.getStringForId(R.string.fiid),SessionDataHolder.getDataStore().getFiCustomerId());
        return mStrBaseUrl + customerIdUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(final String contentType) {
        return new BillPayUserIdResponseParser();
    }
}
