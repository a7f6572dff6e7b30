/*
 * Builds a bill-pay POST asking for business dates, sent to the billpay_business_date path.
 * getPostXmlData writes a BusinessDateQuery body holding a start date, an end date and a payee id
 * taken from a BusinessDateInfoObj. The parent supplies the bill-pay headers, and
 * BusinessDateResponseParser reads the reply.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.request.beans.BusinessDateInfoObj;
import com.banking.model.responseparsers.BusinessDateResponseParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class BusinessDateRequest extends BillPayBaseRequest {
	public BusinessDateRequest() {
		super.setMethodType(BaseRequestCreator.REQUEST_METHOD_POST);
	}

	@Override
	public String getURL() {
		final String accountDetailsUrl = Utils.getStringForId(R.string.billpay_business_date);
		return mStrBaseUrl + accountDetailsUrl;
	}

	@Override
	public ResponseHandler getResponseHandler(final String contentType) {
		return new BusinessDateResponseParser();
	}

	@Override
	public String getPostXmlData() throws IOException {
		// The dates are written as the strings the info object returns, with no parsing or format
		// check here.
		final BusinessDateInfoObj businessDateInfoObj = (BusinessDateInfoObj) mBaseInfoObj;

		final XmlSerializer objXmlSerializer = Xml.newSerializer();
		final StringWriter strStringWriter = new StringWriter();
		try {
			objXmlSerializer.setOutput(strStringWriter);
			objXmlSerializer.startDocument("UTF-8", true);
			objXmlSerializer.startTag(null, "BusinessDateQuery");
			// A default namespace on the root means dateRange, startDate, endDate and payeeId,
			// written without prefixes, belong to that namespace too.
			objXmlSerializer.attribute(null, "xmlns", Utils.getStringForId(R.string.bill_payment_auth_url_1));
			objXmlSerializer.startTag(null, "dateRange");
			objXmlSerializer.startTag(null, "startDate");
			objXmlSerializer.text(businessDateInfoObj.getStartDate());
			objXmlSerializer.endTag(null, "startDate");
			objXmlSerializer.startTag(null, "endDate");
			objXmlSerializer.text(businessDateInfoObj.getEndDate());
			objXmlSerializer.endTag(null, "endDate");
			objXmlSerializer.endTag(null, "dateRange");
			objXmlSerializer.startTag(null, "payeeId");
			objXmlSerializer.text(businessDateInfoObj.getPayeeId());
			objXmlSerializer.endTag(null, "payeeId");
			objXmlSerializer.endTag(null, "BusinessDateQuery");
			objXmlSerializer.endDocument();
		} catch (IOException ioe) {
			// The exception is logged and rethrown, so the caller gets the IOException instead of
			// a partial XML body.
			Utils.log("SchedulePaymentRequest :getPostXmlData()", "IOException:" + ioe.getMessage());
			throw ioe;
		}
		return strStringWriter.toString();
	}
	
}
