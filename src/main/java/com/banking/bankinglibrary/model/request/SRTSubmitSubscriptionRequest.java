/*
 * Creates or updates a subscription: setBaseInfoObj stores the SRTSubmitSubscriptionInfoObj and
 * picks method type 1 for a new subscription or 4 otherwise. getRequestBody serializes its
 * subscription, and getURL builds the address from the base URL, the URL-encoded fiid and the user
 * id. The constructor's type 1 holds only until setBaseInfoObj runs.
 */
package com.banking.bankinglibrary.model.request;

import handlers.ResponseHandler;
import handlers.SRTSubmitSubscriptionResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import data.DataContainerManager;

/**
 * SRTSubmitSubscriptionRequest is used for both POST and PUT requests for subscriptions.
 */
public class SRTSubmitSubscriptionRequest extends GatewayServiceRequest {

    public SRTSubmitSubscriptionRequest() {

        super();

        setMethodType(1);

    }

    @Override
    public String getRequestBody() throws Exception {
        // Only the nested subscription is serialized, not the info object wrapping it.
        return serialize(((SRTSubmitSubscriptionInfoObj) mBaseInfoObj).getSubscription());
    }

    @Override
    public ResponseHandler getResponseHandler(String strResponseString) {
        return new SRTSubmitSubscriptionResponseHandler();
    }

    @Override
    public String getURL() {
        SRTSubmitSubscriptionInfoObj baseInfoObj = (SRTSubmitSubscriptionInfoObj) mBaseInfoObj;

        StringBuilder url = new StringBuilder().append(mStrBaseUrl);
        // The fiid is URL-encoded before use; the user id is passed unencoded.
        return s_2.c(R.string.srt_create_subscription_url,
                new Object[]{Utils.urlEncode(Utils.getString(R.string.fiid)), DataContainerManager.getInstance().userId},
                url);
    }

    @Override
    public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
        super.setBaseInfoObj(baseInfoObj);

        // The type follows the object last set, overwriting the constructor's choice.
        if (((SRTSubmitSubscriptionInfoObj) mBaseInfoObj).isCreatingNewSubscription()) {
            setMethodType(1);
        } else { //if method type is put
            setMethodType(4);
        }
    }
}
