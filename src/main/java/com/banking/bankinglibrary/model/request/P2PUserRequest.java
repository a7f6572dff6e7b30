/*
 * Fetches P2P user info: getURL fills the user path with the FI id and FI customer id from
 * mBaseInfoObj and appends it to mStrBaseUrl, and a new P2PUserResponseHandler parses each
 * response.
 */
package com.banking.bankinglibrary.model.request;

import handlers.P2PUserResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PUserInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Used for providing P2P user info
 */
public class P2PUserRequest extends P2PServiceRequest {

    public P2PUserRequest() {

        super();

        setMethodType(2);

    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {

        return new P2PUserResponseHandler();

    }

    @Override
    public String getURL() {

        // mBaseInfoObj must be a P2PUserInfoObj before getURL runs, or this cast throws
        // ClassCastException.
        P2PUserInfoObj userBaseInfoObj = (P2PUserInfoObj)mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.p2p_user_url,
                userBaseInfoObj.getFIID(),
                userBaseInfoObj.getFICustomerId());

        String request = UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                url
        );
        return request;

    }

}
