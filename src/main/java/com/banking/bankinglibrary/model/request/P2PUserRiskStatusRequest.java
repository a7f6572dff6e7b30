/*
 * Reuses the P2P user request, keeping its method type 2 and P2PUserResponseHandler, and overrides
 * getURL with the same p2p_user_url template filled from the FI id and FI customer id.
 */
package com.banking.bankinglibrary.model.request;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PUserInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Used for providing P2P user info for risk status
 */
public class P2PUserRiskStatusRequest extends P2PUserRequest {

    @Override
    public String getURL() {

        // Needs a P2PUserInfoObj in mBaseInfoObj, as the parent does.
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
