/*
 * Builds the POST that asks for an auth token. getPostXmlData serializes the login id, the
 * password and an optional activation key into an AuthToken XML body, and getURL points at the
 * retrieve_auth_token_v4 path for the fiid. getHeader returns the parent's headers minus the
 * state-handle entry. setBaseInfoObj must be given an AuthTokenInfoObj before the body is built,
 * and AuthTokenResponseParser reads the reply.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.request.beans.AuthTokenInfoObj;
import com.banking.model.responseparsers.AuthTokenResponseParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class AuthTokenRequest extends MFABaseRequest {
    public AuthTokenRequest() {
        super.setMethodType(BaseRequestCreator.REQUEST_METHOD_POST);
    }

    @Override
    public String getPostXmlData() throws IOException {
        // The cast runs before any serializing, so a wrong info object type fails with
        // ClassCastException before any XML is written.
        final AuthTokenInfoObj infoObj = (AuthTokenInfoObj)mBaseInfoObj;

        final XmlSerializer objXmlSerializer = Xml.newSerializer();
        final StringWriter strStringWriter = new StringWriter();
        try {
            objXmlSerializer.setOutput(strStringWriter);
            // Writes an XML prolog declaring UTF-8 encoding and a standalone document.
            objXmlSerializer.startDocument("UTF-8", true);
            objXmlSerializer.startTag(null, "tns:AuthToken");
            // The element names below carry the tns and cm prefixes literally, so they only
            // resolve to the right namespaces while these declarations stay on the root element.
            objXmlSerializer.attribute(null, "xmlns:tns",
                                       Utils.getStringForId(R.string.mfa_url_authToken));
            objXmlSerializer.attribute(null, "xmlns:cm",
                                       Utils.getStringForId(R.string.mfa_url_common));
            objXmlSerializer.attribute(null, "xmlns:tns3",
                                       Utils.getStringForId(R.string.mfa_url_fiCustomer));
            objXmlSerializer.attribute(null, "xmlns:ns4",
                                       Utils.getStringForId(R.string.mfa_url_notification));
            objXmlSerializer.startTag(null, "tns:requestChannel");
            // Every auth token request reports the same fixed channel value.
            objXmlSerializer.text("MOBILE_APP");
            objXmlSerializer.endTag(null, "tns:requestChannel");
            objXmlSerializer.startTag(null, "tns:credential");
            objXmlSerializer.startTag(null, "cm:loginId");
            // XmlSerializer.text escapes markup characters, so a login id or password containing <
            // or & still yields well-formed XML.
            objXmlSerializer.text(infoObj.getUserName());
            objXmlSerializer.endTag(null, "cm:loginId");
            objXmlSerializer.startTag(null, "cm:password");
            objXmlSerializer.text(infoObj.getPassword());
            objXmlSerializer.endTag(null, "cm:password");
            objXmlSerializer.endTag(null, "tns:credential");
            objXmlSerializer.startTag(null, "tns:mfaInfo");
            objXmlSerializer.startTag(null, "tns:computerPrivate");
            // computerPrivate is always sent as true, whatever the info object holds.
            objXmlSerializer.text("true");
            objXmlSerializer.endTag(null, "tns:computerPrivate");
            // The activationKey element is written only when a consumer key is present; with a
            // null key, mfaInfo holds just computerPrivate.
            if (infoObj.getConsumerKey() != null) {
                objXmlSerializer.startTag(null, "tns:activationKey");
                objXmlSerializer.text(infoObj.getConsumerKey());
                objXmlSerializer.endTag(null, "tns:activationKey");

            }
            objXmlSerializer.endTag(null, "tns:mfaInfo");

            objXmlSerializer.endTag(null, "tns:AuthToken");
            objXmlSerializer.endDocument();
        } catch (IOException ioe) {
            Utils.log("SchedulePaymentRequest :getPostXmlData()", "IOException:" + ioe.getMessage());
            throw ioe;
        }
        return strStringWriter.toString();
    }

    @Override
    public ResponseHandler getResponseHandler(final String contentType) {
        return new AuthTokenResponseParser();
    }
    @Override
    public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {
        final Map<String, String> header = super.getHeader();
        // Removing this entry after the parent builds the map means this request is sent without
        // the state-handle header even if the parent adds one.
        header.remove(Utils.getStringForId(R.string.intuit_ifs_statehandle));
        return header;
    }
    @Override
    public String getURL() {
       return mStrBaseUrl + Utils.getStringForId(R.string.retrieve_auth_token_v4, Utils.getStringForId(R.string.fiid));
    }
}
