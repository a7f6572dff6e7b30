/*
 * Reads ErrorMessage, ErrorCode and Error from a bill-pay error body into the inherited error
 * container. endDocument files it in the session store under the request type.
 */
package com.banking.model.responseparsers;

import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class BillPayErrorXmlParser extends ErrorXmlParser {

	

	public BillPayErrorXmlParser(int requestType) {
		
		super(requestType);
		mRequestType = requestType;
	}

	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		
		String strValue = getCurrentValue();
		Utils.log(localName, strValue);
		
		// Other elements are ignored here, because this override never calls the superclass
		// endElement.
		if (localName.equalsIgnoreCase("ErrorMessage")) {
			mErrorDataContainer.setErrorMessage(strValue);
		} else if (localName.equalsIgnoreCase("ErrorCode")) {
			
			mErrorDataContainer.setErrorCode(strValue);
		}
		else if (localName.equalsIgnoreCase("Error")) {
			
			// The text of the Error element becomes the status message.
			mErrorDataContainer.setStatusMessage(strValue);
		}
	};

	@Override
	public void endDocument() throws SAXException {
		
		SessionDataHolder dataHolder = SessionDataHolder.getDataStore();
		// Stored under the request type, so a later error for the same type replaces this entry.
		dataHolder.setErrorData(mRequestType, mErrorDataContainer);
	}
}
