/*
 * Parses the same way as ScheduleBillResponseParser, but startDocument replaces the new container
 * with a ScheduledPaymentDataContainer, which the inherited endDocument then publishes.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.ScheduledPaymentDataContainer;

import org.xml.sax.SAXException;

public class ScheduledPaymentResponseParser extends
		ScheduleBillResponseParser {

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mScheduledBillDataContainer = new ScheduledPaymentDataContainer();
	}
}
