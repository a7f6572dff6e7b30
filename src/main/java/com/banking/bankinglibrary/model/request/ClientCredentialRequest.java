/*
 * Requests client credentials by sending an OAuth 1.0 Authorization header built from the login
 * fields of the info object. getRequestHeaders collects the parameters in a sorted map and lets
 * AuthHeaderBuilder add one-time-passcode values. OAuthMessage then formats the header, and the
 * response handler is chosen by the reply's content type.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.ClientCredentialTextResponseHandler;
import responsehandlers.ClientCredentialXmlResponseHandler;
import responsehandlers.ResponseHandler;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.oauthauxclasses.SignatureMethodType;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import authheader.AuthHeaderBuilder;
import net.oauth.OAuthMessage;

public class ClientCredentialRequest extends MFABaseRequest {
	public ClientCredentialRequest() {
		setMethodType(1);
	}

	@Override
	public Map<String, String> getRequestHeaders() throws  GWSecurityException, UnknownHostException, SecureVaultException {
		Map<String, String> headersMap = super.getRequestHeaders();

        ClientCredentialInfoObj infoObj = (ClientCredentialInfoObj) mBaseInfoObj;
        // Without an info object the base headers are returned with no Authorization header.
        if (infoObj != null) {
            String userId = infoObj.getUserName();
            String pw = infoObj.getPassword();
            String otpToken = infoObj.getTotpTokenId();
            String otpName = infoObj.getOneTimePasscode();
			String fid = Utils.getAuthFiId(Utils.getString(R.string.fiid));
			// The request URL built by getURL is handed to OAuthMessage below.
			String url = getURL();
			String realm = AuthHeaderBuilder.REALM;
			// OAuth 1.0 parameters, sorted by name, signed with the PLAINTEXT method
			TreeMap<String, String> params = new TreeMap<>();
			params.put("oauth_nonce", AuthHeaderBuilder.generateNonce());
			params.put("oauth_version", "1.0");
			params.put("oauth_signature_method", SignatureMethodType.PLAINTEXT.getValue());
			// User name and password are added only when they hold non-blank text. The stored
			// value is the original, untrimmed string.
			if (userId != null && userId.trim().length() > 0) {
				params.put("xoauth_username", userId);
			}
			if (pw != null && pw.trim().length() > 0) {
				params.put("xoauth_password", pw);
			}
			params.put("xoauth_fid", fid);
			params.put("xoauth_app_token", AuthHeaderBuilder.APP_TOKEN);
			// Whole seconds since the epoch; for example, 1234567 ms becomes "1234".
			params.put("oauth_timestamp", "" + System.currentTimeMillis() / 1000L);
			params.put("oauth_signature", "&");
			// Receives the token id and passcode and may add entries to params before the list is
			// copied from it.
			AuthHeaderBuilder.addOneTimePasscodeParams(otpToken, otpName, params);
			// Copied from the TreeMap, so the list follows key order: every oauth_ key precedes
			// the xoauth_ keys.
			ArrayList<Map.Entry<String, String>> paramList = new ArrayList<>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				paramList.add(entry);
			}
			// The empty first argument is the HTTP method; only the Authorization header is taken
			// from this message.
			OAuthMessage message = new OAuthMessage("", url, paramList);
			String authHeader;
			try {
				authHeader = message.getAuthorizationHeader(realm);
			} catch (IOException e) {
				// An IOException while formatting the header is rethrown as the
				// GWSecurityException this method declares.
				throw new GWSecurityException(e);
			}
			headersMap.put(Utils.getString(R.string.authorization), authHeader);
        }
		return headersMap;
	}

	@Override
	public ResponseHandler getResponseHandler(String responseFormat) {
        // XML replies get a handler built with getRequestType(), and plain text gets the text
        // handler. Any other content type returns null, so callers must cope with no handler. A
        // null responseFormat throws here.
        if(responseFormat.equalsIgnoreCase("application/xml"))
            return new ClientCredentialXmlResponseHandler(getRequestType());
        else if(responseFormat.equalsIgnoreCase("text/plain"))
            return new ClientCredentialTextResponseHandler();
        else
            return null;
	}

	@Override
	public String getURL() {
		StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
		// The auth FI id from Utils.getAuthFiId is the only value passed to s_2.c, as in
		// ChangePasswordRequest.
		return s_2.c(R.string.client_credential,
				new Object[]{Utils.getAuthFiId(Utils.getString(R.string.fiid))}, builder);
	}
    
}
