/*
 * Builds a query for bill payments in selected states. getPostXmlData writes a PaymentQuery body
 * whose filter lists three statuses, getURL appends the scheduled-bill path to the base URL, and
 * the reply goes to a ScheduleBillResponseParser. Neither method reads mBaseInfoObj, so every call
 * produces the same XML and URL.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.responseparsers.ResponseHandler;
import com.banking.model.responseparsers.ScheduleBillResponseParser;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class ScheduledBillRequest extends BillPayBaseRequest {

    public ScheduledBillRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        String strURl = Utils.getStringForId(R.string.get_scheduled_bill_url);
        return mStrBaseUrl + strURl;
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {

        return new ScheduleBillResponseParser();
    }

    @Override
    public String getPostXmlData() throws IOException {
        XmlSerializer objXmlSerializer = Xml.newSerializer();
        StringWriter strStringWriter = new StringWriter();

        try {
            objXmlSerializer.setOutput(strStringWriter);
            objXmlSerializer.startDocument("UTF-8", true);
            objXmlSerializer.startTag(null, "PaymentQuery");
            // The bill-payment namespace is the default xmlns, so filter and status need no
            // prefix.
            objXmlSerializer.attribute(null, "xmlns", Utils.getStringForId(R.string.bill_payment_auth_url_1));
            // The filter repeats the status element once per wanted state: SCHEDULED, IN_PROCESS
            // and PENDING. Matching another state means adding another status element here.
            objXmlSerializer.startTag(null, "filter");
            objXmlSerializer.startTag(null, "status");
            objXmlSerializer.text("SCHEDULED");
            objXmlSerializer.endTag(null, "status");
            objXmlSerializer.startTag(null, "status");
            objXmlSerializer.text("IN_PROCESS");
            objXmlSerializer.endTag(null, "status");
            objXmlSerializer.startTag(null, "status");
            objXmlSerializer.text("PENDING");
            objXmlSerializer.endTag(null, "status");

            objXmlSerializer.endTag(null, "filter");
            objXmlSerializer.endTag(null, "PaymentQuery");

            objXmlSerializer.endDocument();
        } catch (IOException ioe) {

            // I/O failures are logged and rethrown, so the caller never receives a partial query.
            Utils.log("SchedulePaymentRequest :getPostXmlData()", "IOException:" + ioe.getMessage());
            throw ioe;
        }
        return strStringWriter.toString();

    }
}
