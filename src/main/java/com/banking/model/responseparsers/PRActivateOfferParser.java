/*
 * Returns a fixed code for a successful offer activation and defers error responses to the
 * superclass.
 */
package com.banking.model.responseparsers;

import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.intuit.security.SecureVaultException;

import java.io.IOException;

import org.xml.sax.SAXException;

public class PRActivateOfferParser extends XmlResponseHandler {

	@Override
	public int handleResponse(HttpResponseMessage container, boolean isError)
			throws IOException, SAXException, SecureVaultException {
		if (!isError) {
			// A success response carries nothing to parse, so no SAX parsing happens here.
			return 2002;
		} else {
			return super.handleResponse(container, isError);
		}
	}

}
