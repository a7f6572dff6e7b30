/*
 * Handles a logout response by returning one fixed code whether the response is an error or not.
 */
package com.banking.model.responseparsers;

import com.banking.model.httpresponsemessage.HttpResponseMessage;

import java.io.IOException;

import org.xml.sax.SAXException;

public class LogoutParser extends XmlResponseHandler {
	@Override
	public int handleResponse(HttpResponseMessage responseMessage, boolean isError)
			throws IOException, SAXException {
		if (isError) {
			try {

				// Any exception from error handling is swallowed, so logout still returns the same
				// code.
				handleError(responseMessage);
			} catch (Exception ex) {
			}
		}

		return 2005;
	}
}
