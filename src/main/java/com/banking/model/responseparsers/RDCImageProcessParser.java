/*
 * Parses an RDC image-process response into an RDCImageProcessDataContainer, filling the id,
 * statuses and confirmation number and collecting every warningMessage. An rdcSessionId element,
 * if present, is kept aside and written to the session's SessionDataHolder in endDocument, before
 * the container is stored. Error responses go through handleError to an RDCDepositeErrorParser,
 * which combines multiple error messages.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.RDCImageProcessDataContainer;
import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;

import java.io.IOException;

import org.xml.sax.SAXException;

public class RDCImageProcessParser extends XmlResponseHandler {
	private RDCImageProcessDataContainer mImageProcessDataContainer;
	/**
	 * Null until an rdcSessionId element closes; while it is null, the session's stored id is left
	 * unchanged.
	 */
	private String mRDCSessionId = null;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String value = getCurrentValue();
		Utils.log(localName, value);

		if (localName.equalsIgnoreCase("id")) {
			mImageProcessDataContainer.setId(value);
		} else if (localName.equalsIgnoreCase("registrationStatus")) {
			mImageProcessDataContainer.setRegisterStatus(value);
		} else if (localName.equalsIgnoreCase("confirmationNumber")) {
			mImageProcessDataContainer.setConfirmationNumber(value);
		} else if (localName.equalsIgnoreCase("warningMessage")) {
			// Added rather than set, so several warnings accumulate.
			mImageProcessDataContainer.addWarningMessage(value);
		} else if (localName.equalsIgnoreCase("depositStatus")) {
			mImageProcessDataContainer.setDepositStatus(value);
		} else if (localName.equalsIgnoreCase("rdcSessionId")) {
			mRDCSessionId = value;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mImageProcessDataContainer = new RDCImageProcessDataContainer();
	}

	@Override
	public void endDocument() throws SAXException {
		// Skipped when no id was read, which leaves any earlier session id in place.
		if (mRDCSessionId != null) {
			SessionDataHolder sessionDataHolder = SessionDataHolder
					.getDataStore();
			sessionDataHolder.setRDCSessionId(mRDCSessionId);
		}
		setParseObjToDataStore(mImageProcessDataContainer);
	}

	@Override
	protected void handleError(HttpResponseMessage responseMessage)
			throws IOException, SAXException {
		// Replaces the base error handling with the RDC error parser, which joins all errorMessage
		// texts; the request type and HTTP status are passed in before parsing.
		RDCDepositeErrorParser responseHandler = new RDCDepositeErrorParser(
				responseMessage.getRequestType());
		responseHandler.setHttpStatusCode(responseMessage.getHttpStatusCode());
		responseHandler.setDataToParse(responseMessage.getInputSource());
	}
}
