package com.banking.oauthauxclasses;

/**
 * The OAuth signature methods. value() is the name sent in oauth_signature_method, which also
 * enters the signature base string.
 */
public enum SignatureMethodType
{
	HMAC_SHA_1("HMAC-SHA1"),
	RSA_SHA_1("RSA-SHA1"),
	PLAINTEXT("PLAINTEXT");

	private final String mStrValue;

	private SignatureMethodType(String value)
	{
		mStrValue = value;
	}

	public String value()
	{
		return mStrValue;
	}
}
