/*
 * Builds the request that schedules a bill payment. getPostXmlData turns the funding account,
 * payee, amount and payment date from the SchedulePaymentInfoObj in mBaseInfoObj into a Payment
 * XML document. getURL appends the fixed scheduled-payment path to the base URL, and a
 * ScheduledPaymentResponseParser reads the reply. The URL carries no per-payment values, so the
 * payment's details travel only in the body.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.request.beans.SchedulePaymentInfoObj;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.model.responseparsers.ScheduledPaymentResponseParser;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SchedulePaymentRequest extends BillPayBaseRequest {


    public SchedulePaymentRequest() {
        setMethodType(1);
    }

    @Override
    public String getPostXmlData() throws IOException {
        SchedulePaymentInfoObj mObjANIRequestInfo = (SchedulePaymentInfoObj) mBaseInfoObj;

        XmlSerializer objXmlSerializer = Xml.newSerializer();
        StringWriter strStringWriter = new StringWriter();
        try {
            objXmlSerializer.setOutput(strStringWriter);

            objXmlSerializer.startDocument("UTF-8", true);
            objXmlSerializer.startTag(null, "Payment");
            // The bill-payment namespace is set as the default xmlns, so every unprefixed child
            // element below belongs to it.
            objXmlSerializer.attribute(null, "xmlns", Utils.getStringForId(R.string.bill_payment_auth_url_1));

            objXmlSerializer.startTag(null, "accountId");
            objXmlSerializer.text(mObjANIRequestInfo.getFundingAcctIdentifier());
            objXmlSerializer.endTag(null, "accountId");

            objXmlSerializer.startTag(null, "payeeId");
            objXmlSerializer.text(mObjANIRequestInfo.getPayeeIdentifier());
            objXmlSerializer.endTag(null, "payeeId");

            // The value is nested as <amount><amount>value</amount></amount>.
            objXmlSerializer.startTag(null, "amount");
            objXmlSerializer.startTag(null, "amount");
            objXmlSerializer.text(mObjANIRequestInfo.getAmount());
            objXmlSerializer.endTag(null, "amount");
            objXmlSerializer.endTag(null, "amount");


            objXmlSerializer.startTag(null, "date");
            objXmlSerializer.text(mObjANIRequestInfo.getPaymentDate());
            objXmlSerializer.endTag(null, "date");

            objXmlSerializer.endTag(null, "Payment");

            objXmlSerializer.endDocument();
        } catch (IOException ioe) {
            // An I/O failure is logged and rethrown rather than turned into null, so the caller
            // sees the exception instead of an empty or partial body.
            Utils.log("SchedulePaymentRequest :getPostXmlData()", "IOException:" + ioe.getMessage());
            throw ioe;
        }
        return strStringWriter.toString();

    }

    @Override
    public String getURL() {
        String strURl = Utils.getStringForId(R.string.scheduled_bill_payment_url);
        return mStrBaseUrl + strURl;
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {
        return new ScheduledPaymentResponseParser();
    }


}
