package com.banking.model.datacontainer;

/**
 * Holds a consumer key and secret. Both stay null until set, and neither setter validates its
 * value.
 */
public class ClientCredentialSuccessDC extends BaseDataContainer {
	
	/**
	 * The consumer key.
	 */
	private String mStrConsumerKey;
	
	/**
	 * The consumer secret.
	 */
	private String mStrConsumerSecret;

	/**
	 * Gets the consumer key.
	 * @return String consumerKey
	 */
	public final String getConsumerKey() {
		return this.mStrConsumerKey;
	}
	
	/**
	 * Sets the consumer key.
	 * @param consumerKey to be set in the mConsumerKey
	 */
	public final void setConsumerKey(final String consumerKey) {
		this.mStrConsumerKey = consumerKey;
	}
	
	/**
	 * Gets the consumer secret.
	 * @return String consumerSecret
	 */
	public final String getConsumerSecret() {
		return this.mStrConsumerSecret;
	}
	
	/**
	 * Sets the consumer Secret.
	 * @param consumerSecret to be set in the mConsumerSecret
	 */
	public final void setConsumerSecret(final String consumerSecret) {
		this.mStrConsumerSecret = consumerSecret;
	}
	
}
