/*
 * Marks offers served for an account: getRequestBody serializes the PRMarkOfferServedInfoObj held
 * in mBaseInfoObj, and getURL builds the path from the fiid resource, the user id in
 * DataContainerManager and that object's CBS account id. Method type is 4, and
 * GatewayResponseHandler handles replies.
 */
package com.banking.bankinglibrary.model.request;

import handlers.GatewayResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PRMarkOfferServedInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import data.DataContainerManager;

public class PRMarkOfferServedRequest extends GatewayServiceRequest {

    public PRMarkOfferServedRequest() {

        super();

        setMethodType(4);

    }

    /**
     * The same info object supplies both the body and the URL, so it must be set before either is
     * called.
     */
    @Override
    public String getRequestBody() throws Exception {

        // Build the request
        return serialize((PRMarkOfferServedInfoObj)mBaseInfoObj);

    }

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {

        return new GatewayResponseHandler();

    }

    @Override
    public String getURL() {

        PRMarkOfferServedInfoObj infoObj = (PRMarkOfferServedInfoObj)mBaseInfoObj;

        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                Utils.getFormattedString(
                        R.string.pr_markofferserved_url,
                        Utils.getString(R.string.fiid),
                        DataContainerManager.getInstance().userId,
                        infoObj.getCbsAccountId()
                )
        );

    }

}
