/*
 * Bill-pay parsers extend this class so that error responses are parsed by BillPayErrorXmlParser.
 * Success parsing is left to the subclasses.
 */
package com.banking.model.responseparsers;

import com.banking.model.httpresponsemessage.HttpResponseMessage;

import java.io.IOException;

import org.xml.sax.SAXException;

public class BillPayBaseResponseParser extends XmlResponseHandler {
	
	@Override
	protected void handleError(HttpResponseMessage responseMessage) throws IOException, SAXException {
		
		// The error parser gets the request type and HTTP status of this response before it parses
		// the body.
		BillPayErrorXmlParser responseHandler = new BillPayErrorXmlParser(responseMessage.getRequestType());
		responseHandler.setHttpStatusCode(responseMessage.getHttpStatusCode());
		responseHandler.setDataToParse(responseMessage.getInputSource());
	}
	
}
