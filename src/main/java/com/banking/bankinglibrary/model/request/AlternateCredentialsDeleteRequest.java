/*
 * Deletes one alternate credential of a customer. It uses method type 3, which the access-token
 * signing maps to DELETE, and an AlternateCredentialsDeleteResponseHandler. The URL joins the base
 * URL with an endpoint formatted from the FIID, the customer id and the credential id.
 */
package com.banking.bankinglibrary.model.request;

import handlers.AlternateCredentialsDeleteResponseHandler;
import handlers.ResponseHandler;

import strings.UrlJoiner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class AlternateCredentialsDeleteRequest extends GatewayServiceRequest {
    public AlternateCredentialsDeleteRequest() {
        setMethodType(3);
    }

    @Override
    public ResponseHandler getResponseHandler(String requestUrl) {
        final AlternateCredentialsDeleteResponseHandler responseHandler = new AlternateCredentialsDeleteResponseHandler();
        return responseHandler;
    }

    @Override
    public String getURL() {
        AlternateCredentialsDeleteInfoObj infoObj = (AlternateCredentialsDeleteInfoObj) mBaseInfoObj;
        // A null credential id becomes an empty string, so formatting still succeeds and that
        // placeholder is filled with nothing.
        final String credentail_id = infoObj.getmAlternateCredentialId() != null ? infoObj
                .getmAlternateCredentialId() : "";
        // Here the FIID goes through Utils.formatFiid, unlike the create request.
        final String endPoint = Utils.getFormattedString(R.string.alternate_credentials_delete_url,
                Utils.formatFiid(infoObj.getFIID()), infoObj.getFICustomerId(), credentail_id);
        return UrlJoiner.join(new StringBuilder(), mStrBaseUrl, endPoint);
    }
}
