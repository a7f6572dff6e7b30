/*
 * Extends account-detail parsing with RDC registration data. Recognised registration elements go
 * into an RDCRegistrationDataContainer, and every other element falls through to
 * AccountDetailParser, which fills mAccountDetailsDataContainer. At endDocument, any rdcSessionId
 * that was read is saved in SessionDataHolder, the account details are attached to the
 * registration container, and that container is published.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.RDCRegistrationDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class RDCRegistrationParser extends AccountDetailParser {

	private RDCRegistrationDataContainer mRegistrationDataContainer;
	/**
	 * Kept out of the container; it is stored in the session only if an rdcSessionId element
	 * appeared.
	 */
	private String mRDCSessionId = null;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String value = getCurrentValue();
		Utils.log(localName, value);
		// Registration names are checked first, so an element whose name matches both lists never
		// reaches AccountDetailParser.
		if (localName.equalsIgnoreCase("registrationStatus")) {
			mRegistrationDataContainer.setRegistrationStatus(value);
		} else if (localName.equalsIgnoreCase("depositLimitAmount")) {
			mRegistrationDataContainer.setMaxDepositAmount(value);
		} else if (localName.equalsIgnoreCase("messageXHTML")) {
			mRegistrationDataContainer.setXHTML(value);
		} else if (localName.equalsIgnoreCase("library")) {
			mRegistrationDataContainer.setLibrary(value);
		} else if (localName.equalsIgnoreCase("imageFormat")) {
			mRegistrationDataContainer.setImageFormat(value);
		} else if (localName.equalsIgnoreCase("compressionQuality")) {
			mRegistrationDataContainer.setCompressionQuality(value);
		} else if (localName.equalsIgnoreCase("colorDepth")) {
			mRegistrationDataContainer.setColorDepth(value);
		} else if (localName.equalsIgnoreCase("imageMaxPixelWidth")) {
			mRegistrationDataContainer.setImageMaxPixelWidth(value);
		} else if (localName.equalsIgnoreCase("rdcSessionId")) {
			mRDCSessionId = value;
		} else
			super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {
		// The base setup runs first; the registration container is then created fresh for this
		// document.
		super.startDocument();
		mRegistrationDataContainer = new RDCRegistrationDataContainer();
	}

	@Override
	public void endDocument() throws SAXException {
		if (mRDCSessionId != null) {
			SessionDataHolder sessionDataHolder = SessionDataHolder
					.getDataStore();
			sessionDataHolder.setRDCSessionId(mRDCSessionId);
		}
		// Links the account details parsed by the base into the result; this must happen before
		// publishing so that readers of the container can see them.
		mRegistrationDataContainer
				.setAccountDetailsDataContainer(mAccountDetailsDataContainer);

		setParseObjToDataStore(mRegistrationDataContainer);
	}
}
