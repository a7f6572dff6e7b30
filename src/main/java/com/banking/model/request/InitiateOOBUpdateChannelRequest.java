/*
 * Builds the body for the out-of-band request that sends the user's contact destinations, writing
 * one availableDestinations element per ContactInfo in the InitOOBwithNewDestInfoObj held in
 * mBaseInfoObj. Method type, URL, MFA headers and InitOOBParser reply handling are all inherited
 * from InitiateOOBRequest; only the XML differs.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.datacontainer.common.ContactInfo;
import com.banking.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * Class to handle getting request to update OOB contact channels.
 */
public class InitiateOOBUpdateChannelRequest extends InitiateOOBRequest {

	/**
	 * Create the XML body as per required.
	 */
	@Override
	public String getPostXmlData() throws IOException {
		InitOOBwithNewDestInfoObj objInitOOBwithNewDestInfoObj = (InitOOBwithNewDestInfoObj) mBaseInfoObj;
		XmlSerializer objXmlSerializer = Xml.newSerializer();
		StringWriter strStringWriter = new StringWriter();
		try {
			objXmlSerializer.setOutput(strStringWriter);
			objXmlSerializer.startDocument("UTF-8", true);

			objXmlSerializer
					.startTag(null, "AuthToken");
			// This prefix mapping differs from the parent's: here ns2 is the notification
			// namespace, so every contact child below uses ns2. Changing a declaration means
			// renaming the matching tags, because prefixes are written as literal text.
			objXmlSerializer.attribute(null, "xmlns", Utils
					.getStringForId(R.string.mfa_url_authToken));
			objXmlSerializer.attribute(null, "xmlns:ns2", Utils
					.getStringForId(R.string.mfa_url_notification));
			objXmlSerializer.attribute(null, "xmlns:ns3", Utils
					.getStringForId(R.string.mfa_url_fiCustomer));
			objXmlSerializer.attribute(null, "xmlns:ns4", Utils
					.getStringForId(R.string.mfa_url_common));

			List<ContactInfo> arrChildList = objInitOOBwithNewDestInfoObj
					.getContactList();
			objXmlSerializer.startTag(null, "mfaInfo");
			// A null list throws NullPointerException here; an empty list yields an empty mfaInfo
			// element.
			for (ContactInfo objChild : arrChildList) {
				objXmlSerializer.startTag(null, "availableDestinations");
				objXmlSerializer.startTag(null, "ns2:contactInfo");
				objXmlSerializer.text(objChild.getContactInfo());
				objXmlSerializer.endTag(null, "ns2:contactInfo");

				objXmlSerializer.startTag(null, "ns2:nickname");
				objXmlSerializer.text(objChild.getNickname());
				objXmlSerializer.endTag(null, "ns2:nickname");

				objXmlSerializer.startTag(null, "ns2:protocol");
				objXmlSerializer.text(objChild.getProtocol());
				objXmlSerializer.endTag(null, "ns2:protocol");

				objXmlSerializer.startTag(null, "ns2:activated");
				// Concatenating with "" turns the boolean into "true" or "false"; the same idiom
				// gives the string form of getDefault and getIDType.
				objXmlSerializer.text("" + objChild.isActivated());
				objXmlSerializer.endTag(null, "ns2:activated");

				objXmlSerializer.startTag(null, "ns2:default");
				objXmlSerializer.text("" + objChild.getDefault());
				objXmlSerializer.endTag(null, "ns2:default");
				// Entries whose id is null omit the id element entirely rather than sending empty
				// text.
				if (objChild.getIDType() != null) {
					objXmlSerializer.startTag(null, "ns2:id");
					objXmlSerializer.text("" + objChild.getIDType());
					objXmlSerializer.endTag(null, "ns2:id");
				}

				objXmlSerializer.endTag(null, "availableDestinations");
			}

			objXmlSerializer.endTag(null, "mfaInfo");
			objXmlSerializer
					.endTag(null, "AuthToken");
			objXmlSerializer.endDocument();

		} catch (IOException e) {
			// Logged and rethrown, so nothing is returned when serialization fails.
			Utils.log("SchedulePaymentRequest :getPostXmlData()", "IOException:"
					+ e.getMessage());
			throw e;
		}

		return strStringWriter.toString();
	}

}
