/*
 * Checked exception for security failures, carrying either a message or a cause.
 */
package com.banking.oauthauxclasses;

public class GWSecurityException extends Exception 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared instances: their stack trace is taken when the class loads, not where they are
	 * thrown.
	 */
	public static final GWSecurityException INVALID_SESSION = new GWSecurityException("Service Invocation Failed - Invalid Session");
	public static final GWSecurityException SESSION_WITH_INVALID_SIGNATUREMETHOD = new GWSecurityException("Found session with invalid signature method - null.");


	public GWSecurityException(Throwable e) {
		initCause(e);

	}

	public GWSecurityException(String s) {
		super(s);

	}

}
