/*
 * Builds the client-credential POST and picks its response parser from the reply's content type.
 * application/xml goes to an error-status parser keyed by this request's type, text/plain goes to
 * a success parser, and any other type yields null. getHeader adds an OAuth Authorization value
 * built from the username, password, fiid, URL and method, but only when an info object has been
 * set.
 */
package com.banking.model.request;

import com.banking.model.request.beans.ClientCredentialInfoObj;
import com.banking.model.responseparsers.ClientCredentialErrorStatusParser;
import com.banking.model.responseparsers.ClientCredentialSuccessParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.oauthauxclasses.OAuthUtil;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class ClientCredentialRequest extends MFABaseRequest {
    public ClientCredentialRequest() {
        super.setMethodType(BaseRequestCreator.REQUEST_METHOD_POST);
    }

    @Override
    public ResponseHandler getResponseHandler(final String contentType) {
        // The match ignores case but needs the exact string, so a value such as "application/xml;
        // charset=UTF-8" returns null, and a null contentType throws NullPointerException.
        if (contentType.equalsIgnoreCase(BaseRequestCreator.CONTENT_TYPE_XML)) {
            return new ClientCredentialErrorStatusParser(this.getRequestType());
        } else if (contentType.equalsIgnoreCase(BaseRequestCreator.CONTENT_TYPE_TEXT)) {
            return new ClientCredentialSuccessParser();
        }
        return null;
    }
    @Override
    public String getURL() {
       return mStrBaseUrl + Utils.getStringForId(R.string.client_credential, Utils.getStringForId(R.string.fiid));
    }

    @Override
    public Map<String, String> getHeader() throws GWSecurityException, UnknownHostException, SecureVaultException {
        final Map<String, String> header = super.getHeader();
        final ClientCredentialInfoObj mClientCredentialInfoObject =(ClientCredentialInfoObj)this.mBaseInfoObj;

		// Without an info object the request carries only the parent's headers and no
		// Authorization entry.
		if(mClientCredentialInfoObject != null)
		{
			final String authorizationHeader = OAuthUtil.generateAuthorizationHeader(mClientCredentialInfoObject.getUserName(),
											   mClientCredentialInfoObject.getPassword(),
											   Utils.getStringForId(R.string.fiid), this.getURL(),
											   getMethodType());
			header.put(Utils.getStringForId(R.string.authorization), authorizationHeader);
		}
		return header;
	}
}
