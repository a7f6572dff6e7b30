/*
 * Builds the URL for an account's transaction history. The path template is filled with the FI id,
 * user id and account id from the TransactionHistoryInfoObj, and the optional start and end dates
 * become query parameters. The reply goes to a TransactionHistoryParser.
 */
package com.banking.model.request;

import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.model.responseparsers.TransactionHistoryParser;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class TransactionHistoryRequest extends GatwayServiceRequest {

    public TransactionHistoryRequest() {
        setMethodType(2);
    }


    @Override
    public String getURL() {
        TransactionHistoryInfoObj objTransHisInfoObj = (TransactionHistoryInfoObj) mBaseInfoObj;

        String strURl = Utils.getStringForId(R.string.transectoin_history_url,
                Utils.getStringForId(R.string.fiid),
                objTransHisInfoObj.getUserId(), objTransHisInfoObj.getAccountId());

        String strURLTemp = mStrBaseUrl + strURl;

        // With start X and end Y the query is ?startDate=X&endDate=Y. With only end Y it is
        // ?endDate=Y, and with neither date no query string is added.
        if (objTransHisInfoObj.getStartDate() != null) {
            strURLTemp += "?startDate=" + objTransHisInfoObj.getStartDate();
        }

        //Append end date after the start date parameter, or open the query if there is none
        if (objTransHisInfoObj.getEndDate() != null) {
            strURLTemp += (objTransHisInfoObj.getStartDate() != null ? "&" : "?")
                    + "endDate=" + objTransHisInfoObj.getEndDate();
        }

        return strURLTemp;
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {
        return new TransactionHistoryParser();
    }


}
