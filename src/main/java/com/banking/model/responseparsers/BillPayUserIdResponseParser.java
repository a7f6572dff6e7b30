/*
 * Reads the bill-pay login id from a billPayCredential block and saves it as the session's bill
 * customer id. handleResponse adds a check: a success status with no usable customer id becomes an
 * error status with a user-error entry.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BillPayUserIdResponseParser extends BillPayBaseResponseParser {
	
	/**
	 * Number of billPayCredential elements currently open.
	 */
	private int mDepth = 0;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (localName.equalsIgnoreCase("billPayCredential"))
		{
			mDepth++;
		}
	}
	
	public void endElement(String uri, String localName, String name) 
			 throws SAXException 
	 {
		String strValue = getCurrentValue();
		Utils.log(localName, strValue);
		
		// loginId is accepted only when exactly one billPayCredential is open, so a loginId
		// outside the block or in a nested credential is ignored.
		if (localName.equalsIgnoreCase("loginId") && mDepth == 1)
		{
			SessionDataHolder.getDataStore().setBillCustomerID(strValue);
		}
		else if (localName.equalsIgnoreCase("billPayCredential"))
		{
			mDepth--;
		}

	};

	 @Override
	public int handleResponse(HttpResponseMessage responseMessage,
			boolean isError) throws IOException, SAXException, SecureVaultException 
	 {
		int responseStatus = super.handleResponse(responseMessage, isError);
		// Example: the superclass returns 2002 but the stored id is "  ". After trimming its
		// length is 0, so the result becomes 2008 and an error with code bill_noCustomerID and the
		// matching string resource is stored under mRequestType.
		if (responseStatus == 2002)
		{
			String customerID = SessionDataHolder.getDataStore().getBillCustomerID();
			if (customerID == null || customerID.trim().length() <= 0)
			{
				responseStatus = 2008;
				SessionDataHolder dataHolder = SessionDataHolder.getDataStore();
				ErrorDataContainer errorDataContainer = new ErrorDataContainer();
				errorDataContainer.setErrorType("USER_ERROR");
				errorDataContainer.setErrorMessage(Utils.getStringForId(R.string.bill_noCustomerID));
				errorDataContainer.setErrorCode("bill_noCustomerID");
				dataHolder.setErrorData(mRequestType, errorDataContainer);
			}
		}
		return responseStatus;
	}
}
