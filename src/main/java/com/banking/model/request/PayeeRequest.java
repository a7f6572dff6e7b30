/*
 * Queries the bill-pay service for payees by posting a fixed PayeeQuery document to the payees_url
 * address, with replies parsed by PayeeResponseParser. No per-call data is read, so every instance
 * sends the same body.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.responseparsers.PayeeResponseParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * Class to create the requested body to get payee details.
 */
public class PayeeRequest extends BillPayBaseRequest {
	public PayeeRequest() {
		super();
		setMethodType(1);
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		String strUrlStr = Utils.getStringForId(R.string.payees_url);
		return mStrBaseUrl + strUrlStr;
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new PayeeResponseParser();
	}

	/**
	 * Create the XML body as per required.
	 */
	@Override
	public String getPostXmlData() throws IOException {
		XmlSerializer objXmlSerializer = Xml.newSerializer();
		StringWriter strStringWriter = new StringWriter();
		try {
			objXmlSerializer.setOutput(strStringWriter);
			objXmlSerializer.startDocument("UTF-8", true);
			// The output is an XML declaration, then PayeeQuery with its default namespace,
			// holding filter, which holds status with text ACTIVE, so only active payees are asked
			// for.
			objXmlSerializer.startTag(null, "PayeeQuery");
			objXmlSerializer
					.attribute(
							null,
							"xmlns",
							Utils.getStringForId(R.string.bill_payment_auth_url_1));

			objXmlSerializer.startTag(null, "filter");

			objXmlSerializer.startTag(null, "status");
			objXmlSerializer.text("ACTIVE");
			objXmlSerializer.endTag(null, "status");

			objXmlSerializer.endTag(null, "filter");
			objXmlSerializer.endTag(null, "PayeeQuery");
			objXmlSerializer.endDocument();
		} catch (IOException e) {
			// Logged and rethrown so the caller sees the failure instead of a partial document.
			Utils.log("SchedulePaymentRequest :getPostXmlData()", "IOException:"
					+ e.getMessage());
			throw e;
		}

		return strStringWriter.toString();
	}

}
