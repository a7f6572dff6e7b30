/*
 * Queries bill-pay data changes with method type 2, reading no info object. The fixed data-change
 * path is joined to the base URL by UrlBuilder, and replies go to a new data-change handler.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.BillsDataChangeResponseHandler;
import responsehandlers.ResponseHandler;

import urlutils.UrlBuilder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class BillsDataChangeRequest extends BillPayBaseRequest {
    public BillsDataChangeRequest() {
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseFormat) {
        return new BillsDataChangeResponseHandler();
    }

    @Override
    public String getURL() {
        // Read from resources on every call rather than held in a static field.
        String url = Utils.getString(R.string.billpay_data_change);
        return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, url);
    }
}
