/*
 * Activates an offer for one account: the constructor sets method type 4, getURL places the fiid
 * resource string, the user id from DataContainerManager and the account and offer ids from a
 * PRActivateOfferInfoObj into the activate-offer path, and a GatewayResponseHandler handles the
 * reply.
 */
package com.banking.bankinglibrary.model.request;

import handlers.GatewayResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PRActivateOfferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import data.DataContainerManager;

public class PRActivateOfferRequest extends GatewayServiceRequest {

    public PRActivateOfferRequest() {

        super();

        setMethodType(4);

    }

    @Override
    public String getRequestBody() {

        // Build the request
        return "";

    }

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {

        return new GatewayResponseHandler();

    }

    @Override
    public String getURL() {

        // Requires mBaseInfoObj to be a PRActivateOfferInfoObj; the user id is read from the
        // DataContainerManager singleton at call time, so the URL reflects whatever user id it
        // holds then.
        PRActivateOfferInfoObj infoObj = (PRActivateOfferInfoObj)mBaseInfoObj;

        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                Utils.getFormattedString(
                        R.string.pr_activateoffer_url,
                        Utils.getString(R.string.fiid),
                        DataContainerManager.getInstance().userId,
                        infoObj.getAccountId(),
                        infoObj.getOfferId()
                )
        );

    }

}
