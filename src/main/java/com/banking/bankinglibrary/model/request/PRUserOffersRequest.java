/*
 * Lists the user's offers: getURL formats the user-offers path with the fiid resource string and
 * the user id from the DataContainerManager singleton and prefixes mStrBaseUrl, and a new
 * PRUserOffersResponseHandler parses the reply; method type 2.
 */
package com.banking.bankinglibrary.model.request;

import handlers.PRUserOffersResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import data.DataContainerManager;

/**
 * Requests the offers available to the user.
 */
public class PRUserOffersRequest extends GatewayServiceRequest {

    public PRUserOffersRequest() {

        super();

        setMethodType(2);

    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {

        return new PRUserOffersResponseHandler();

    }

    @Override
    public String getURL() {

        // Uses no mBaseInfoObj, so the user id in DataContainerManager alone selects the user.
        String url = Utils.getFormattedString(R.string.pr_getuseroffers_url,
                Utils.getString(R.string.fiid),
                DataContainerManager.getInstance().userId
        );

        String request = UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                url
        );
        return request;

    }

}
