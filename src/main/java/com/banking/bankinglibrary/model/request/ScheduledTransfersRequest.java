/*
 * Lists scheduled transfers for one customer: getURL fills the list path with the FI id and FI
 * customer id from the ScheduledTransferInfoObj in mBaseInfoObj and joins it to mStrBaseUrl.
 * Method type is 2, and ScheduledTransfersResponseHandler parses the reply.
 */
package com.banking.bankinglibrary.model.request;

import handlers.ResponseHandler;
import handlers.ScheduledTransfersResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * ScheduledTransfersRequest is used to get list of scheduled transfers.
 */
public class ScheduledTransfersRequest extends GatewayServiceRequest {

    public ScheduledTransfersRequest() {

        super();

        setMethodType(2);
        // Registers its own loading-status message resource, distinct from the delete request's.
        setLoadingStatusMessageId(R.string.loading_get_srt_message);

    }

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {
        return new ScheduledTransfersResponseHandler();
    }

    @Override
    public String getURL() {
        // Uses the same info type as the delete request but ignores its subscription id.
        ScheduledTransferInfoObj infoObj = (ScheduledTransferInfoObj) mBaseInfoObj;

        // Generate the request
        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                Utils.getFormattedString(
                        R.string.get_scheduled_transfers_url,
                        infoObj.getFIID(),
                        infoObj.getFICustomerId()
                )
        );

    }
}
