/*
 * Parses a multi-factor authentication response into an MFADataContainer. Top-level status, type
 * and first-time flags go straight into the container. Each availableDestinations block builds one
 * ContactInfo from its child elements. When the block closes, the destination is kept only if it
 * is activated. endDocument stores the container.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.datacontainer.common.ContactInfo;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthTokenResponseParser extends XmlResponseHandler{
	/**
	 * Created once in the constructor rather than in startDocument, so reusing one parser instance
	 * adds to the same container.
	 */
	private MFADataContainer mContainer;
	/**
	 * Replaced at each availableDestinations start; the id, contactInfo, nickname, protocol,
	 * activated and default elements are expected inside that block.
	 */
	private ContactInfo mContactInfo;
	public AuthTokenResponseParser(){
		mContainer = new MFADataContainer();
	}
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		
		if(localName.equalsIgnoreCase("availableDestinations")){
			mContactInfo = new ContactInfo();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		
		String nodeValue = getCurrentValue();
		Utils.log(localName, nodeValue);
		if(localName.equalsIgnoreCase("mfaStatus")){
			mContainer.setMFAStatus(nodeValue);
		}
		else if(localName.equalsIgnoreCase("mfaType")){
			mContainer.setMFAType(nodeValue);
		}
		else if(localName.equalsIgnoreCase("id")){
			// The destination's id element is stored as its ID type.
			mContactInfo.setIDType(nodeValue);
		}
		else if(localName.equalsIgnoreCase("contactInfo")){
			mContactInfo.setContactInfo(nodeValue);
		}
		else if(localName.equalsIgnoreCase("nickname")){
			mContactInfo.setNickname(nodeValue);
		}
		else if(localName.equalsIgnoreCase("protocol")){
			mContactInfo.setProtocol(nodeValue);
		}
		else if(localName.equalsIgnoreCase("activated")){
			// Boolean.parseBoolean gives true only for "true" ignoring case; any other text gives
			// false.
			mContactInfo.setActivated(Boolean.parseBoolean(nodeValue));
		}
		else if(localName.equalsIgnoreCase("default")){
			mContactInfo.setDefault(Boolean.parseBoolean(nodeValue));
		}
		else if(localName.equalsIgnoreCase("isFirstTimeOOBUser")){
			mContainer.setFirstTimeOOBUser(Boolean.parseBoolean(nodeValue));
		}
		else if(localName.equalsIgnoreCase("availableDestinations")){
			// Inactive destinations are dropped. For each kept one, the ContactInfo and its
			// contact text as display name are added together, so the two are added in the same
			// order.
			if(mContactInfo.isActivated()){
				mContainer.addContactInfo(mContactInfo);
				mContainer.addDisplayName(mContactInfo.getContactInfo());
			}
		}
	}
	
	@Override
	public void endDocument() throws SAXException {
		setParseObjToDataStore(mContainer);
	}
}
