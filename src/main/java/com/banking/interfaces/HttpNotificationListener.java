package com.banking.interfaces;

import com.banking.model.httpresponsemessage.HttpResponseMessage;

/**
 * Interface to notify activity when data response is received mentioning the http response code.
 */
public interface HttpNotificationListener {
	
	/**
	 * To be called when data response for a run request id is received.
	 * @param responseMessage - object holding the entire response.
	 */
	public void onDataReceive(final HttpResponseMessage responseMessage);
	
	/**
	 * To be called for error response.
	 * @param msgId - message key from {@link NetworkEventListener}
	 * @param reqId - request Id
	 */
	public void handleNotification(final int msgId, final long reqId);

}
