/*
 * Error parser that joins the text of every errorMessage element into one message and hands all
 * other elements to ErrorXmlParser.
 */
package com.banking.model.responseparsers;

import org.xml.sax.SAXException;

public class RDCDepositeErrorParser extends ErrorXmlParser {
	private StringBuilder mErrorMessage = new StringBuilder();

	public RDCDepositeErrorParser(int requestType) {
		super(requestType);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String value = getCurrentValue();

		if (localName.equalsIgnoreCase("errorMessage")) {
			// The first message goes in without a separator so the text has no leading break; for
			// example, A then B gives "A \nB".
			if (mErrorMessage.length() < 1) {
				mErrorMessage.append(value);
			} else {
				mErrorMessage.append(" \n");
				mErrorMessage.append(value);
			}

		} else {
			super.endElement(uri, localName, qName);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// Set before super.endDocument so the base finishes with the joined message already in
		// place.
		mErrorDataContainer.setErrorMessage(mErrorMessage.toString());
		super.endDocument();
	}
}
