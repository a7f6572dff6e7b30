/*
 * Builds the request that moves money between two accounts. getPostXmlData serializes the FI id,
 * customer id, from and to account ids and amount from the TransferMoneyInfoObj in mBaseInfoObj
 * into an ns10:Transfer XML body with a fixed TRANSFER type. getURL fills the transfer URL
 * template with the FI id and the same user id, and a TransferDetailParser reads the reply. The
 * user id thus appears in both the path and the body, so both values come from one info object.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.request.beans.TransferMoneyInfoObj;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.model.responseparsers.TransferDetailParser;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class TransferMoneyRequest extends GatwayServiceRequest {

    public TransferMoneyRequest() {
        setMethodType(1);
    }

    @Override
    public String getPostXmlData() {
        TransferMoneyInfoObj objTransferMoneyRequest = (TransferMoneyInfoObj) mBaseInfoObj;
        XmlSerializer objXmlSerializer = Xml.newSerializer();

        StringWriter strStringWriter = new StringWriter();

        // Both namespace URIs and the FI id are read from string resources, and getURL reads the
        // same FI resource, so the body's fiId matches the path.
        String strFIUrl = Utils.getStringForId(R.string.transfer_money_auth_url1);
        String strCommonUrl = Utils.getStringForId(R.string.transfer_money_auth_url2);
        String strFIID = Utils.getStringForId(R.string.fiid);

        try {

            objXmlSerializer.setOutput(strStringWriter);
            objXmlSerializer.startDocument("UTF-8", true);
            // The root declares the ns5 and ns10 prefixes. Every transfer field uses ns10; only
            // the inner amount element uses ns5.
            objXmlSerializer.startTag(null, "ns10:Transfer");
            objXmlSerializer.attribute(null, "xmlns:ns5", strFIUrl);
            objXmlSerializer.attribute(null, "xmlns:ns10", strCommonUrl);
            objXmlSerializer.startTag(null, "ns10:fiId");
            objXmlSerializer.text(strFIID);
            objXmlSerializer.endTag(null, "ns10:fiId");

            objXmlSerializer.startTag(null, "ns10:fiCustomerId");
            objXmlSerializer.text(objTransferMoneyRequest.getUserId());
            objXmlSerializer.endTag(null, "ns10:fiCustomerId");

            objXmlSerializer.startTag(null, "ns10:fromAccountId");
            objXmlSerializer.text(objTransferMoneyRequest.getFromAccount());
            objXmlSerializer.endTag(null, "ns10:fromAccountId");

            objXmlSerializer.startTag(null, "ns10:toAccountId");
            objXmlSerializer.text(objTransferMoneyRequest.getToAccount());
            objXmlSerializer.endTag(null, "ns10:toAccountId");

            objXmlSerializer.startTag(null, "ns10:amount");
            objXmlSerializer.startTag(null, "ns5:amount");
            objXmlSerializer.text(objTransferMoneyRequest.getAmount());
            objXmlSerializer.endTag(null, "ns5:amount");
            objXmlSerializer.endTag(null, "ns10:amount");

            objXmlSerializer.startTag(null, "ns10:transferType");
            // The transfer type is always the literal TRANSFER, whatever the info object holds.
            objXmlSerializer.text("TRANSFER");
            objXmlSerializer.endTag(null, "ns10:transferType");

            objXmlSerializer.endTag(null, "ns10:Transfer");
            objXmlSerializer.endDocument();
        } catch (IOException e) {

            // Only I/O failures are caught and turned into null. Argument or state errors from the
            // serializer propagate to the caller.
            return null;
        }

        return strStringWriter.toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {

        return new TransferDetailParser();
    }

    @Override
    public String getURL() {
        TransferMoneyInfoObj objTransferMoneyRequest = (TransferMoneyInfoObj) mBaseInfoObj;
        String strURl = Utils.getStringForId(R.string.transfer_money_url, Utils.getStringForId(R.string.fiid),
                objTransferMoneyRequest.getUserId());
        return mStrBaseUrl + strURl;
    }


}
