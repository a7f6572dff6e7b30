/*
 * Reads an RDC registration-accept response into an RDCAcceptRegistrationDataContainer, keeping
 * only the registrationStatus and messageXHTML values. The container is created in startDocument
 * and handed to setParseObjToDataStore in endDocument.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.RDCAcceptRegistrationDataContainer;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class RDCAcceptRegistrationParser extends XmlResponseHandler {
	private RDCAcceptRegistrationDataContainer mRDCAcceptRegistrationDataContainer;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh container for each document keeps values from an earlier parse out.
		mRDCAcceptRegistrationDataContainer = new RDCAcceptRegistrationDataContainer();
	}

	@Override
	public void endDocument() throws SAXException {
		setParseObjToDataStore(mRDCAcceptRegistrationDataContainer);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String strValue = getCurrentValue();
		Utils.log(localName, strValue);
		// Other elements are ignored, and a repeated element overwrites the earlier value.
		if (localName.equalsIgnoreCase("registrationStatus")) {
			mRDCAcceptRegistrationDataContainer.setRegistrationStatus(strValue);
		} else if (localName.equalsIgnoreCase("messageXHTML")) {
			mRDCAcceptRegistrationDataContainer.setXHTML(strValue);
		}
	}

}
