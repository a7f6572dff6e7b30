/*
 * Builds a BusinessDateDataContainer holding one BusinessDate per BusinessDate element, each with
 * its payment and expected delivery dates. endDocument stores the container. Error bodies go
 * through the bill-pay error handling of the base class.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.model.datacontainer.BusinessDateDataContainer;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BusinessDateResponseParser extends BillPayBaseResponseParser {

	private BusinessDateDataContainer mBusinessDateDataContainer;
	private BusinessDate mBusinessDate;
	
	public void startDocument() throws SAXException 
	{
		// A new container per document, so dates from an earlier parse are not carried over.
		mBusinessDateDataContainer = new BusinessDateDataContainer();
	};
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("BusinessDate"))
		{
			// A fresh entry per BusinessDate element; paymentDate and expectedDeliveryDate are
			// expected inside it.
			mBusinessDate = new BusinessDate();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		
		String strValue = getCurrentValue();
		Utils.log(localName, strValue);
		
		if(localName.equalsIgnoreCase("paymentDate"))
		{
			mBusinessDate.setStrPaymentDate(strValue);
		}
		else if (localName.equalsIgnoreCase("expectedDeliveryDate"))
		{
			mBusinessDate.setStrExpectedDeliveryDate(strValue);
		}
		else if (localName.equalsIgnoreCase("BusinessDate"))
		{
			// The entry is appended only when its element closes, after both dates have been set.
			mBusinessDateDataContainer.addBusinessDate(mBusinessDate);
		}
	}
	
	public void endDocument() throws SAXException 
	{
		setParseObjToDataStore(mBusinessDateDataContainer);
	};
}
