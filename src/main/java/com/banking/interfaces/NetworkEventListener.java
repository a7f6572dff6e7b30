/*
 * Shared network status codes and a listener key, plus one callback that receives network results
 * as an Android Message. Each status constant has a distinct value, so a receiver can tell them
 * apart.
 */
package com.banking.interfaces;

import android.os.Message;

public interface NetworkEventListener {
	
	public static final String LISTENER_KEY = "listenerKey";
	
	public static final int STATUS_SUCCESS = 2002;
	
	public static final int STATUS_ERROR = 2001;
	
	public static final int STATUS_FAIL = 2004;
	
	/**
	 * Represents request responded with logout status.
	 */
	public static final int STATUS_LOGOUT = 2005;
	
	public static final int STATUS_NO_NETWORK = 2007;
	
	public static final int STATUS_SERVER_ERROR = 2008;
	
	public void sendNotification(final Message msg);

}
