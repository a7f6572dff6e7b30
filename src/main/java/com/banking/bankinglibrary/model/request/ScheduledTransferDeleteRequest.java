/*
 * Deletes one scheduled transfer: getURL fills the delete path with the FI id, FI customer id and
 * subscription id from the ScheduledTransferInfoObj in mBaseInfoObj. Method type is 3, and
 * GatewayResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import handlers.GatewayResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * ScheduledTransferDeleteRequest is used to delete scheduled transfer.
 */
public class ScheduledTransferDeleteRequest extends GatewayServiceRequest {

    public ScheduledTransferDeleteRequest() {
        super();

        setMethodType(3);
        // Registers a loading-status message resource for this delete.
        setLoadingStatusMessageId(R.string.loading_delete_srt_message);
    }

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {
        return new GatewayResponseHandler();
    }

    @Override
    public String getURL() {
        // mBaseInfoObj must be a ScheduledTransferInfoObj with its subscription id set, since that
        // id goes into the path.
        ScheduledTransferInfoObj infoObj = (ScheduledTransferInfoObj) mBaseInfoObj;

        // Generate the request
        return UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                Utils.getFormattedString(
                        R.string.delete_scheduled_transfers_url,
                        infoObj.getFIID(),
                        infoObj.getFICustomerId(),
                        infoObj.getSubscriptionId()
                )
        );

    }

}
