/*
 * Parses an out-of-band setup response. The mfa fields and the first-time flag go onto the
 * container. Each availableDestinations element builds a ContactInfo, which is filed on its end
 * tag as the SMS or the call contact, depending on its protocol. The container is made at document
 * start and published at document end.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.InitOOBDataContainer;
import com.banking.model.datacontainer.common.ContactInfo;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InitOOBParser extends XmlResponseHandler {
	private InitOOBDataContainer mContainer;
	private ContactInfo mContactInfo;

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Each destination starts a new ContactInfo, so the fields that follow fill that one.
		if (localName.equalsIgnoreCase("availableDestinations")) {
			mContactInfo = new ContactInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String currentValue = getCurrentValue();
		Utils.log(localName, "=" + currentValue);

		if (localName.equalsIgnoreCase("mfaStatus")) {
			mContainer.setMFAStatus(currentValue);
		} else if (localName.equalsIgnoreCase("mfaType")) {
			mContainer.setMFAType(currentValue);
		} else if (localName.equalsIgnoreCase("isFirstTimeOOBUser")) {
			mContainer.setFirstTimeOOBUser(Boolean.parseBoolean(currentValue));
		} else if (localName.equalsIgnoreCase("availableDestinations")) {
			// The protocol element must close before availableDestinations does, or getProtocol
			// has nothing to compare. "SMS" in any case picks the SMS slot, and any other protocol
			// goes to the call slot.
			if (mContactInfo.getProtocol().equalsIgnoreCase("SMS")) {
				mContainer.setSMSContactInfo(mContactInfo);
			} else {
				mContainer.setCallContactInfo(mContactInfo);
			}
		} else if (localName.equalsIgnoreCase("id")) {
			mContactInfo.setIDType(currentValue);
		} else if (localName.equalsIgnoreCase("contactInfo")) {
			mContactInfo.setContactInfo(currentValue);
		} else if (localName.equalsIgnoreCase("nickname")) {
			mContactInfo.setNickname(currentValue);
		} else if (localName.equalsIgnoreCase("protocol")) {
			mContactInfo.setProtocol(currentValue);
		} else if (localName.equalsIgnoreCase("activated")) {
			// Presence of the element alone marks the contact activated, and its text is ignored.
			mContactInfo.setActivated(true);
		} else if (localName.equalsIgnoreCase("default")) {
			// Only "true", in any case, yields true.
			mContactInfo.setDefault(Boolean.parseBoolean(currentValue));
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Parent setup runs first, then a fresh container is made for this document.
		mContainer = new InitOOBDataContainer();
	}

	@Override
	public void endDocument() throws SAXException {
		setParseObjToDataStore(mContainer);
	}
}
