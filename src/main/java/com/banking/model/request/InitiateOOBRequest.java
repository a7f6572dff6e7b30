/*
 * Builds the request that starts an out-of-band MFA challenge by posting an AuthToken XML document
 * naming the destination the user picked. Headers come from MFABaseRequest, the body from the
 * InitOOBwithDestInfoObj held in mBaseInfoObj, and replies go to InitOOBParser, so mBaseInfoObj
 * must be set before getPostXmlData runs.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.model.responseparsers.InitOOBParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * Class to handle InitiateOOBRequest request
 */
public class InitiateOOBRequest extends MFABaseRequest {

	public InitiateOOBRequest() {
		super();
		// InitiateOOBUpdateChannelRequest inherits this method type and changes only the body.
		setMethodType(1);
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new InitOOBParser();
	}

	/**
	 * Create the XML body as per required.
	 */
	@Override
	public String getPostXmlData() throws IOException {
		// The cast throws ClassCastException for any other info type, before any XML is written.
		InitOOBwithDestInfoObj objInitOOBwithDestInfoObj = (InitOOBwithDestInfoObj) mBaseInfoObj;
		XmlSerializer objXmlSerializer = Xml.newSerializer();
		StringWriter strStringWriter = new StringWriter();
		try {
			objXmlSerializer.setOutput(strStringWriter);
			objXmlSerializer.startDocument("UTF-8", true);

			objXmlSerializer
					.startTag(null, "AuthToken");
			// The serializer gets a null namespace, so prefixes are plain text in tag names;
			// ns3:id below resolves only because ns3 is declared by hand here.
			objXmlSerializer.attribute(null, "xmlns:ns2",
					Utils.getStringForId(R.string.mfa_url_common));
			objXmlSerializer.attribute(null, "xmlns",
					Utils.getStringForId(R.string.mfa_url_authToken));
			objXmlSerializer.attribute(null, "xmlns:ns4", Utils
					.getStringForId(R.string.mfa_url_fiCustomer));
			objXmlSerializer.attribute(null, "xmlns:ns3", Utils
					.getStringForId(R.string.mfa_url_notification));

			objXmlSerializer.startTag(null, "mfaInfo");

			objXmlSerializer.startTag(null, "chosenDestination");
			objXmlSerializer.startTag(null, "ns3:id");
			objXmlSerializer.text(objInitOOBwithDestInfoObj.getIdType());
			objXmlSerializer.endTag(null, "ns3:id");
			objXmlSerializer.endTag(null, "chosenDestination");
			objXmlSerializer.startTag(null, "computerPrivate");
			// The computerPrivate flag is the constant "true" on every call.
			objXmlSerializer.text("true");
			objXmlSerializer.endTag(null, "computerPrivate");

			objXmlSerializer.endTag(null, "mfaInfo");
			objXmlSerializer
					.endTag(null, "AuthToken");
			objXmlSerializer.endDocument();

		} catch (IOException e) {
			// The exception is logged and rethrown, so a half-written document is never returned.
			Utils.log("SchedulePaymentRequest :getPostXmlData()", "IOException:"
					+ e.getMessage());
			throw e;
		}

		return strStringWriter.toString();
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		String initOOBUrlStr = Utils.getStringForId(R.string.retrieve_init_oob_v4, Utils.getStringForId(R.string.fiid));
		return mStrBaseUrl+initOOBUrlStr;
	}

}
