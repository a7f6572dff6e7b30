package com.banking.model.datacontainer;

/**
 * This class will represent the access tokens.
 * This data container will serve as container for the clientcredentials.
 *
 */
public class AccessTokenDataContainer extends BaseDataContainer {

	/**
	 * Auth token.
	 */
	private String mStrOauthToken;
	
	/**
	 *  Token secret.
	 */
	private String mStrTokenSecret;
	
	/**
	 * Token expiry time.
	 */
	private String mStrTokenExpiry;
	
	/**
	 * FI customer Id.
	 */
	private String mStrFiCustomerId;

	/**
	 * Auth ID.
	 */
	private String mStrAuthId;
	
	/**
	 * Gets the Auth token. 
	 * @return mStrOauthToken
	 */
	public final String getOauthToken() {
		return this.mStrOauthToken;
	}
	
	/**
	 * Sets the auth token.
	 * @param mStrOauthToken the auth token
	 */
	public final void setOauthToken(final String mStrOauthToken) {
		// Stored exactly as given, with no null, empty or format check.
		this.mStrOauthToken = mStrOauthToken;
	}
	
	/**
	 * Gets the token secret.
	 * @return mStrTokenSecret token secret
	 */
	public final String getTokenSecret() {
		return this.mStrTokenSecret;
	}
	
	/**
	 * Sets the token secret.
	 * @param mStrOauthSecret token secret
	 */
	public final void setTokenSecret(final String mStrOauthSecret) {
		this.mStrTokenSecret = mStrOauthSecret;
	}
	
	/**
	 * Gets the token expiry. 
	 * @return mStrTokenExpiry token expiry
	 */
	public final String getTokenExpiry() {
		return this.mStrTokenExpiry;
	}
	
	/**
	 * Sets the token expiry.
	 * @param mStrOauthExpiryTime the token expiry time
	 */
	public final void setTokenExpiry(final String mStrOauthExpiryTime) {
		// The expiry stays a raw string. Nothing here parses it or compares it with the current
		// time.
		this.mStrTokenExpiry = mStrOauthExpiryTime;
	}
	
	/**
	 * Gets the FI customer ID.
	 * @return mStrFiCustomerId the customer ID
	 */
	public final String getFiCustomerId() {
		return this.mStrFiCustomerId;
	}
	
	/**
	 * Sets the FI customer ID.
	 * @param mStrFiCustomerId The FI customer ID
	 */
	public final void setFiCustomerId(final String mStrFiCustomerId) {
		// This is separate from the customer id in InitOOBDataContainer, and setting one never
		// updates the other.
		this.mStrFiCustomerId = mStrFiCustomerId;
	}
	
	/**
	 * Gets the Auth ID.
	 * @return mStrAuthId the Auth ID
	 */
	public final String getAuthId() {
		return this.mStrAuthId;
	}
	
	/**
	 * Sets the Auth ID.
	 * @param mStrAuthId The Auth ID
	 */
	public final void setAuthId(final String mStrAuthId) {
		this.mStrAuthId = mStrAuthId;
	}
	
}
