/*
 * Builds the request that sends the front image of a check for remote deposit. getPostXmlData
 * serializes the amount, image data and account value from the RDCFrontCheckInfoObj in
 * mBaseInfoObj into an img:CheckImage XML body. getURL fills an image-processing URL template with
 * the FI id, the session's customer id and the account id, and getHeader adds the RDC session id
 * to the inherited headers when one is set. Each method casts mBaseInfoObj, so it must hold an
 * RDCFrontCheckInfoObj before any of them runs; replies go to an RDCImageProcessParser.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.request.beans.RDCFrontCheckInfoObj;
import com.banking.model.responseparsers.RDCImageProcessParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class RDCFrontCheckRequest extends GatwayServiceRequest {
    public RDCFrontCheckRequest() {
        setMethodType(1);
    }

    @Override
    public String getPostXmlData() {
        RDCFrontCheckInfoObj objRDCImageProcRequestInfo = (RDCFrontCheckInfoObj) mBaseInfoObj;
        XmlSerializer objXmlSerializer = Xml.newSerializer();

        StringWriter strStringWriter = new StringWriter();

        // The two namespace URIs come from string resources and are declared on the root element
        // as the dc and img prefixes.
        String strDcUrl = Utils.getStringForId(R.string.rdc_auth_url_1);
        String strImgUrl = Utils.getStringForId(R.string.rdc_auth_url_2);

        try {
            objXmlSerializer.setOutput(strStringWriter);
            objXmlSerializer.startDocument("UTF-8", true);
            objXmlSerializer.startTag(null, "img:CheckImage");
            objXmlSerializer.attribute(null, "xmlns:dc", strDcUrl);
            objXmlSerializer.attribute(null, "xmlns:img", strImgUrl);

            // The amount value is nested twice, giving <amount><amount>value</amount></amount>.
            objXmlSerializer.startTag(null, "amount");
            objXmlSerializer.startTag(null, "amount");
            objXmlSerializer.text(objRDCImageProcRequestInfo.getAmount());
            objXmlSerializer.endTag(null, "amount");
            objXmlSerializer.endTag(null, "amount");

            objXmlSerializer.startTag(null, "image");
            objXmlSerializer.text(objRDCImageProcRequestInfo.getImageData());
            objXmlSerializer.endTag(null, "image");
            objXmlSerializer.startTag(null, "rdcAccountValue");
            objXmlSerializer.text(objRDCImageProcRequestInfo.getRDCAccountValue());
            objXmlSerializer.endTag(null, "rdcAccountValue");

            objXmlSerializer.endTag(null, "img:CheckImage");

            objXmlSerializer.endDocument();
        } catch (IllegalArgumentException e) {

            // An argument, state or I/O failure from the serializer yields null rather than a
            // partial body, so callers must handle a null payload.
            return null;
        } catch (IllegalStateException e) {

            return null;
        } catch (IOException e) {

            return null;
        }

        return strStringWriter.toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String iContentType) {
        return new RDCImageProcessParser();
    }

    @Override
    public String getURL() {
        RDCFrontCheckInfoObj objRDCImageProcRequestInfo = (RDCFrontCheckInfoObj) mBaseInfoObj;

        String strURl = Utils.getStringForId(R.string.rdc_image_process_url,
                Utils.getStringForId(R.string.fiid),
                SessionDataHolder.getDataStore().getFiCustomerId(),
                objRDCImageProcRequestInfo.getAccountId());
        return mStrBaseUrl + strURl;
    }

    @Override
    public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> iMapHeader = super.getHeader();
        String strRDCSessionId = ((RDCFrontCheckInfoObj) mBaseInfoObj).getRDCSessionId();
        // The header is added only for a non-null, non-empty session id; otherwise the inherited
        // headers go out unchanged.
        if (strRDCSessionId != null && strRDCSessionId.length() > 0)
            iMapHeader.put(Utils.getStringForId(R.string.rdc_session_id), strRDCSessionId);
        return iMapHeader;
    }

}
