/*
 * Creates alternate credentials for a customer by posting the serialized
 * AlternateCredentialsInfoObj, using method type 1 and an AlternateCredentialsResponseHandler. The
 * URL joins the base URL with an endpoint formatted from the FIID and the customer id.
 */
package com.banking.bankinglibrary.model.request;

import handlers.AlternateCredentialsResponseHandler;
import handlers.ResponseHandler;

import strings.UrlJoiner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class AlternateCredentialsRequest extends GatewayServiceRequest {
    public AlternateCredentialsRequest() {
        setMethodType(1);
    }

    @Override
    public ResponseHandler getResponseHandler(String requestUrl) {
        AlternateCredentialsResponseHandler handler = new AlternateCredentialsResponseHandler();
        return handler;
    }

    @Override
    public String getURL() {
        AlternateCredentialsInfoObj infoObj = (AlternateCredentialsInfoObj) mBaseInfoObj;
        // The FIID is taken as stored on the info object, without formatFiid.
        String restendPoint = Utils.getFormattedString(R.string.alternate_credentials_url, infoObj.getFIID(),
                        infoObj.getFICustomerId());
        return UrlJoiner.join(new StringBuilder(), mStrBaseUrl, restendPoint);
    }

    @Override
    public String getRequestBody() throws Exception {
        // The body is the string returned by serialize for the info object. The cast fails if
        // mBaseInfoObj holds another type.
        AlternateCredentialsInfoObj infoObj = (AlternateCredentialsInfoObj) mBaseInfoObj;
        serialize(infoObj);
        Utils.isEncryptionEnabled();
        return serialize(infoObj);
    }
}
