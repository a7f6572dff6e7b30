/*
 * Posts the serialized AuthTokenInfoObj to the v5 auth-token resource for the configured FIID,
 * with method type 1, and reads the reply with an AuthTokenResponseHandler. Headers come from
 * MFABaseRequest with the state-handle entry removed, plus a landing-page token and a fixed app id
 * when a landing page is active.
 */
package com.banking.bankinglibrary.model.request;

import handlers.AuthTokenResponseHandler;
import handlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import session.LandingPage;
import session.LandingPageManager;

import java.net.UnknownHostException;
import java.util.Map;

public class AuthTokenRequest extends MFABaseRequest {
    public AuthTokenRequest() {
        setMethodType(1);
    }

    @Override
    public String getRequestBody() throws Exception {
        AuthTokenInfoObj infoObj = (AuthTokenInfoObj) mBaseInfoObj;
        // The body is exactly what serialize returns for the info object. mBaseInfoObj must be an
        // AuthTokenInfoObj, or the cast throws.
        return serialize(infoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException,
            SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        // The removal happens before the landing-page entries are added. If the parent set no
        // state handle, it changes nothing.
        headers.remove(Utils.getString(R.string.intuit_ifs_statehandle));
        if (LandingPageManager.hasLandingPage()) {
            LandingPage currentLandingPage = LandingPageManager.getCurrentLandingPage();
            headers.put(Utils.getString(R.string.gl_landing_page), currentLandingPage.token);
            // CMA is the fixed app id sent with the landing-page token, the same value the other
            // token requests in this package send.
            headers.put(Utils.getString(R.string.gl_appid), "CMA");
        }
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String requestUrl) {
        ResponseHandler responseHandler = new AuthTokenResponseHandler();
        return responseHandler;
    }

    @Override
    public String getURL() {
        StringBuilder url = new StringBuilder().append(mStrBaseUrl);
        return s_2.c(R.string.retrieve_auth_token_v5, new Object[]{Utils.formatFiid(Utils.getString(R.string.fiid))}, url);
    }

}
