/*
 * Builds the POST request that retrieves an access token, sent to the base URL plus a path made
 * from the retrieve_access_token resource and the fiid. getHeader adds an OAuth Authorization
 * value signed with HMAC-SHA1 on top of the parent's headers. It reads the username and password
 * from the info object and the consumer key and secret from the secure vault. So setBaseInfoObj
 * must be given an AccessTokenInfoObj, and the vault must be open, before headers are requested.
 */
package com.banking.model.request;

import com.banking.model.request.beans.AccessTokenInfoObj;
import com.banking.model.responseparsers.AccessTokenParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.oauthauxclasses.OAuthUtil;
import com.banking.oauthauxclasses.SignatureMethodType;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class AccessTokenRequest extends MFABaseRequest {
    public AccessTokenRequest() {
        super.setMethodType(BaseRequestCreator.REQUEST_METHOD_POST);
    }

    @Override
    public ResponseHandler getResponseHandler(final String contentType) {
        return new AccessTokenParser();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getStringForId(R.string.retrieve_access_token, Utils.getStringForId(R.string.fiid));
    }

    @Override
    public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {
        final Map<String, String> header = super.getHeader();
        final AccessTokenInfoObj accessTokenInfoObj = (AccessTokenInfoObj)this.mBaseInfoObj;
        // The vault is checked before any value is read from it, so a closed vault fails at once
        // with SecureVaultException and no partial header is built.
        if (SecureVaultUtils.getInstance().isSecureVaultOpen() == false) {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }
        // The signature covers this request's own URL and method type, so changing getURL or the
        // method set in the constructor also changes what is signed.
        final String authorizationHeader = OAuthUtil.generateAuthorizationHeader(accessTokenInfoObj.getUserName(),
                                           accessTokenInfoObj.getPassword(), Utils.getStringForId(R.string.fiid),
                                           SecureVaultUtils.getInstance().getNameValueFromVault("ConsumerKey"),
                                           SecureVaultUtils.getInstance().getNameValueFromVault("ConsumerSecret"), SignatureMethodType.HMAC_SHA_1,
                                           this.getURL(), getMethodType());
        header.put(Utils.getStringForId(R.string.authorization), authorizationHeader);
        return header;
    }
}
