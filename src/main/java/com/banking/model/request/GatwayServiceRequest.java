package com.banking.model.request;

import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.oauthauxclasses.OAuthUtil;
import com.banking.oauthauxclasses.SignatureMethodType;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * 
 * Common parent class for all the Request classes that handles services through gateway.
 */
public abstract class GatwayServiceRequest extends BaseRequestCreator {

	/**
	 * Build the header as requires for gateway service
	 * 
	 * @return the map of built header.
	 * @throws UnknownHostException
	 *             the unknown host exception
	 * @throws GWSecurityException 
	 */
	@Override
	public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> headerMap = getCommonHeaders();
		// A logged-in user with a closed vault fails here, before any credential is read from it.
		if (!SecureVaultUtils.getInstance().isSecureVaultOpen() && SessionDataHolder.getDataStore().isLoggedIn()) {
			throw new SecureVaultException("Secure Vault Not Open", null);
		}
		// The signature covers getURL() and getMethodType(), so the method type must be set in the
		// constructor and the URL must match what is sent.
		String strAuthorization = OAuthUtil.generateAuthorizationHeader(
				SignatureMethodType.HMAC_SHA_1,
				SecureVaultUtils.getInstance().getNameValueFromVault("ConsumerKey"),
				SecureVaultUtils.getInstance().getNameValueFromVault("ConsumerSecret"),
				SecureVaultUtils.getInstance().getNameValueFromVault("AccessToken"), 
				SecureVaultUtils.getInstance().getNameValueFromVault("TokenSecret"),
				getURL(), getMethodType());
		headerMap.put(Utils.getStringForId(R.string.authorization), strAuthorization);
		return headerMap;
	}

	/**
	 * No body by default; subclasses that post data override this.
	 */
	@Override
	public String getPostXmlData() throws IOException {
		return null;
	}
}
