/*
 * Builds the POST request that obtains an OAuth access token. The URL comes from the base URL and
 * the formatted FIID, and the reply goes to an AccessTokenResponseHandler. The headers carry an
 * OAuth 1.0 Authorization value signed with a consumer key and secret read from the signer. The
 * nonce, timestamp, signature method, optional username and password, FIID, app token, consumer
 * key and any extras are gathered in name order, then signed for the HTTP verb that matches the
 * method type and rendered with the shared realm. When a landing page is active, its token and a
 * fixed app id are added too.
 */
package com.banking.bankinglibrary.model.request;

import handlers.AccessTokenResponseHandler;
import handlers.ResponseHandler;

import androidx.appcompat.app.s_2;
import androidx.appcompat.app.t_2;
import androidx.appcompat.widget.j_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.oauthauxclasses.SignatureMethodType;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import session.LandingPage;
import session.LandingPageManager;

import security.Signer;
import security.SignerFactory;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import auth.AuthHeaderBuilder;

import net.oauth.OAuth;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;

public class AccessTokenRequest extends MFABaseRequest
{
	public AccessTokenRequest() 
	{
		// Method type 1 falls through to the POST branch of the verb mapping in getRequestHeaders,
		// so the signature is computed for POST.
		setMethodType(1);
	}

    @Override
    public ResponseHandler getResponseHandler(String requestUrl)
    {	
    	ResponseHandler responseHandler = new AccessTokenResponseHandler();
    	
    	return responseHandler;
    }
	
	@Override
    public String getURL() 
	{
		StringBuilder url = new StringBuilder().append(mStrBaseUrl);
		// The base URL builder is passed together with the access-token resource and the formatted
		// FIID. getRequestHeaders signs the value returned here.
		return s_2.c(R.string.retrieve_access_token, new Object[]{Utils.formatFiid(Utils.getString(R.string.fiid))}, url);
    }
	
	/** Adds the OAuth Authorization header and, when a landing page is set, the landing page headers. */
    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException,
            SecureVaultException {
        // The parent's headers are the starting point, and the Authorization and landing-page
        // entries are added on top of them.
        Map<String, String> headers = super.getRequestHeaders();
        AccessTokenInfoObj infoObj = (AccessTokenInfoObj) mBaseInfoObj;

        Signer signer = SignerFactory.getSigner(t_2.H());
        // Both consumer values are read from the signer below, so a signer that is not open ends
        // the call with SecureVaultException before any header is added.
        if (!signer.isOpen()){
            throw new SecureVaultException("Secure Vault Not Open", null);
        }
        String strUserName = infoObj.getUserName();
        String strPassword = infoObj.getPassword();
        String fiid = Utils.formatFiid(Utils.getString(R.string.fiid));
        String oauthKey = signer.getValue(j_2.w());
        String oauthKeySecret = signer.getValue(j_2.y());
        String realm = AuthHeaderBuilder.realm;
        // The method is chosen on each call. Its name goes into oauth_signature_method, which is
        // part of the signed parameter set.
        SignatureMethodType signatureMethod = Utils.isSha256Enabled() ? SignatureMethodType.HMAC_SHA_256
                : SignatureMethodType.HMAC_SHA_1;
        String url = getURL();
        int methodType = getMethodType();

        // OAuth parameters, kept sorted by name
        TreeMap<String, String> oauthParams = new TreeMap<>();
        // The TreeMap keeps keys in ascending order, so paramList is built in that order whatever
        // the insertion order.
        oauthParams.put("oauth_nonce", AuthHeaderBuilder.generateNonce());
        oauthParams.put("oauth_version", "1.0");
        oauthParams.put("oauth_signature_method", signatureMethod.getMethodName());
        // Username and password are added only when they are non-null and not blank after
        // trimming. Otherwise they are left out of the signed set rather than sent empty.
        if (strUserName != null && strUserName.trim().length() > 0) {
            oauthParams.put("xoauth_username", strUserName);
        }
        if (strPassword != null && strPassword.trim().length() > 0) {
            oauthParams.put("xoauth_password", strPassword);
        }
        oauthParams.put("xoauth_fid", fiid);
        oauthParams.put("xoauth_app_token", AuthHeaderBuilder.appToken);
        // Integer division gives whole seconds, e.g. 12345678 ms becomes 12345.
        oauthParams.put("oauth_timestamp", "" + System.currentTimeMillis() / 1000L);
        oauthParams.put("oauth_consumer_key", oauthKey);
        // Extra parameters go into the same sorted map before it is copied, so they are covered by
        // the signature.
        AuthHeaderBuilder.addExtraParameters(null, null, oauthParams);
        // OAuthMessage takes a collection of entries, so the sorted entries are copied into a list
        // in key order.
        List<Map.Entry<String, String>> paramList = new ArrayList<>();
        for (Map.Entry<String, String> entry : oauthParams.entrySet()) {
            paramList.add(entry);
        }
        // The method argument is empty; the verb used for signing is passed separately to
        // computeSignature.
        OAuthMessage message = new OAuthMessage("", url, paramList);
        String strAuthorization;
        try {
            // 2 = GET, 3 = DELETE, 4 = PUT, anything else = POST
            String httpMethod = methodType != 2 ? methodType != 3 ? methodType != 4 ? "POST" : "PUT" : "DELETE" : "GET";
            // The signature is computed with the consumer secret and an empty token secret.
            String signature = AuthHeaderBuilder.computeSignature(httpMethod, message, oauthKeySecret, "");
            // The signature is appended only after it is computed, so it is not part of its own
            // input. getAuthorizationHeader then renders every parameter, signature included, with
            // the realm.
            message.addParameter(new OAuth.Parameter("oauth_signature", signature));
            strAuthorization = message.getAuthorizationHeader(AuthHeaderBuilder.realm);
        } catch (OAuthProblemException e) {
            throw new GWSecurityException(e);
        } catch (IOException e) {
            throw new GWSecurityException(e);
        }
        headers.put(Utils.getString(R.string.authorization), strAuthorization);

        // These headers are added only when a landing page is set, and the app id is always the
        // fixed value CMA.
        if (LandingPageManager.hasLandingPage()) {
            LandingPage currentLandingPage = LandingPageManager.getCurrentLandingPage();
            headers.put(Utils.getString(R.string.gl_landing_page), currentLandingPage.token);
            headers.put(Utils.getString(R.string.gl_appid), "CMA");
        }
        return headers;
    }
}
