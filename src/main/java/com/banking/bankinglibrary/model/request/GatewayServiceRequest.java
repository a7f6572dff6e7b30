/*
 * Base for requests to the gateway service. Subclasses supply the URL, method type and response
 * handler, while this class builds the Authorization header from decrypted token values, consumer
 * credentials, the method type and the URL. getRequestHeaders calls getURL, so mBaseInfoObj and
 * mStrBaseUrl must be set before headers are requested. The BMA helpers add extra headers to a
 * caller-supplied map, and the body defaults to null.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.security.SecureCredentials;
import com.banking.bankinglibrary.utils.ContextHolder;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import auth.AuthHeaderBuilder;
import datacontainer.DataContainerManager;
import vault.Signer;
import vault.SignerFactory;

/**
 * Builds gateway service request
 */
public abstract class GatewayServiceRequest extends BaseRequestCreator {

	public void addBMAHeaders(Map<String, String> inHeaders) {
		// Same as the two-argument form with the user type header kept.
		addBMAHeaders(inHeaders, false);
	}

	public void addBMAHeaders(Map<String, String> inHeaders, boolean forceRemoveUserType) {
		final DataContainerManager dcManager = DataContainerManager.getInstance();
		// With BMA off the map is left untouched. With BMA on, it gets the auth id, company id,
		// segment id and, unless forceRemoveUserType is set, the role; a null userInfo or
		// segmentInfo would throw here.
		if (dcManager.bmaEnabled) {
			inHeaders.put("intuit_authid", dcManager.authId);
			inHeaders.put("di_bb_companyid", dcManager.userInfo.getCompanyId());
			inHeaders.put("di_segmentid", dcManager.segmentInfo.getSegmentId());
			if (!forceRemoveUserType) {
				inHeaders.put("intuit_ifs_usertype", dcManager.userInfo.getRole());
			}
		}
	}

	public void addRetailBMAHeaders(Map<String, String> inHeaders) {
		// Retail variant: the same BMA headers without intuit_ifs_usertype.
		addBMAHeaders(inHeaders, true);
	}

  @Override
  public String getRequestBody() throws Exception{
    return null;
  }
  
	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> headers = getCommonHeaders();
		DataContainerManager dcManager = DataContainerManager.getInstance();
		Signer signer = SignerFactory.create(ContextHolder.getContext());
		// A closed signer is an error only when the secure vault is enabled; with the vault
		// disabled, execution goes on to decrypt anyway.
		if (!signer.isOpen() && dcManager.secureVaultEnabled) {
			throw new SecureVaultException("Secure Vault Not Open", null);
		}
		// The token key and secret are decrypted through the signer on every header build, not
		// cached.
		String bearerToken = signer.decrypt(SecureCredentials.getTokenKey());
		String bearerTokenSecret = signer.decrypt(SecureCredentials.getTokenSecret());
		String consumerKey = dcManager.consumerKey;
		String consumerSecret = dcManager.consumerSecret;
		// The header is built against the URL returned here, so it reflects the state of
		// mBaseInfoObj at the time headers are requested.
		String uRL = getURL();
		String auth = AuthHeaderBuilder.build(bearerToken, bearerTokenSecret, consumerKey, consumerSecret, getMethodType(), uRL);
		headers.put(Utils.getString(R.string.authorization), auth);
		// The session id header is added only when the secure vault is enabled.
		if (dcManager.secureVaultEnabled) {
			headers.put(Utils.getString(R.string.intuit_seesionId), dcManager.sessionId);
		}
		return headers;
	}
}
