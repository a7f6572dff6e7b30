/*
 * Posts the serialized AuthTokenAlternateInfoObj to the v5 auth-token resource for the configured
 * FIID, and an AuthTokenResponseHandler reads the reply. It starts from the MFA base headers and
 * drops the state-handle header. It then adds a consumer key header when the stored login value
 * marks a fingerprint login, and the landing-page headers when a landing page is active.
 */
package com.banking.bankinglibrary.model.request;

import handlers.AuthTokenResponseHandler;
import handlers.ResponseHandler;

import androidx.appcompat.app.s_2;
import androidx.appcompat.widget.j_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.auth.EventLogger;
import session.LandingPage;
import session.LandingPageManager;

import security.AlternateSignerType;
import security.SignerFactory;

import java.net.UnknownHostException;
import java.util.Map;

public class AuthTokenAlternateRequest extends MFABaseRequest {

    public AuthTokenAlternateRequest(){
        // Method type 1 is the case that the verb mapping in AccessTokenRequest treats as POST.
        setMethodType(1);
    }


    @Override
    public String getRequestBody() throws Exception {
        // The body is the string returned by serialize for the info object. mBaseInfoObj must be
        // an AuthTokenAlternateInfoObj.
        AuthTokenAlternateInfoObj infoObj = (AuthTokenAlternateInfoObj) mBaseInfoObj;
        serialize(infoObj);
        Utils.isEncryptionEnabled();
        return serialize(infoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException,
            SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        // The state-handle entry inherited from the parent is removed before any of this request's
        // own headers are added.
        headers.remove(Utils.getString(R.string.intuit_ifs_statehandle));

        // Only a stored value exactly equal to fingerprint_login adds di_consumerkey. That key
        // comes from the signer for AlternateSignerType, not the one AccessTokenRequest uses.
        if (EventLogger.getStoredValue(j_2.D()).equals("fingerprint_login")){
            String consumerkey = SignerFactory.getSigner(AlternateSignerType.class).getValue(j_2.v());
            headers.put("di_consumerkey", consumerkey);
        }
        // The landing-page token and the fixed app id CMA are sent only when a landing page is
        // set.
        if (LandingPageManager.hasLandingPage()) {
            LandingPage currentLandingPage = LandingPageManager.getCurrentLandingPage();
            headers.put(Utils.getString(R.string.gl_landing_page), currentLandingPage.token);
            headers.put(Utils.getString(R.string.gl_appid), "CMA");
        }
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String requestUrl) {
        return new AuthTokenResponseHandler();
    }

    @Override
    public String getURL() {
        String url = Utils.getFormattedString(R.string.retrieve_auth_token_v5, Utils.formatFiid(Utils.getString(R.string.fiid)));
        Utils.isEncryptionEnabled();
        StringBuilder strUrl = new StringBuilder().append(mStrBaseUrl);
        // The URL uses the same v5 resource and formatted FIID as AuthTokenRequest, so both
        // requests differ only in body and headers.
        return s_2.c(R.string.retrieve_auth_token_v5, new Object[]{Utils.formatFiid(Utils.getString(R.string.fiid))}, strUrl);
    }
}
