/*
 * Accepts a remote deposit capture registration by posting a small Registration document whose
 * status is OK. The URL combines the fiid with the session's FI customer id. Headers are the
 * gateway OAuth headers plus an optional RDC session id from the RDCAcceptRegistrationInfoObj in
 * mBaseInfoObj, and replies go to RDCAcceptRegistrationParser.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.model.responseparsers.RDCAcceptRegistrationParser;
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

public class RDCAcceptRegistrationRequest extends GatwayServiceRequest{
	
    public RDCAcceptRegistrationRequest() {
        super();
        setMethodType(4);
    }

    
    /**
     *  Create the xml required for the request
     */
    @Override
    public String getPostXmlData() throws IOException {
    	XmlSerializer objXmlSerializer  = Xml.newSerializer();
        StringWriter  strStringWriter = new StringWriter();       
        // rdc_auth_url_1 becomes the dc prefix and rdc_auth_url_2 the img prefix on the root
        // element.
        String strXmlns1 = Utils.getStringForId( R.string.rdc_auth_url_1 );
        String strXmlns2 = Utils.getStringForId( R.string.rdc_auth_url_2 );
        
        try{
            objXmlSerializer.setOutput(strStringWriter);
            objXmlSerializer.startDocument("UTF-8", true);
          
          //start element
            objXmlSerializer.startTag(
            		null, 
            		"img:Registration"
            		);          
            // Prefixes are literal text in tag names, so img:Registration is well-formed only
            // because xmlns:img is added as an attribute here.
            objXmlSerializer.attribute(
            		null, 
            		"xmlns:dc", 
            		strXmlns1
            		);
            objXmlSerializer.attribute(
            		null, 
            		"xmlns:img", 
            		strXmlns2
            		);
            
            objXmlSerializer.startTag(
            		null, 
            		"registrationStatus"
            		);
            // The status is always the literal OK; the document carries no other data.
            objXmlSerializer.text(
            		"OK"
            		);
            objXmlSerializer.endTag(
            		null, 
            		"registrationStatus"
            		);
            
            objXmlSerializer.endTag(
            		null,
            		"img:Registration"
            		);
            objXmlSerializer.endDocument();
            
          }catch(IOException e){
            // Logged and rethrown, so no partial XML reaches the caller.
            Utils.log("RDCAcceptRegistrationRequest :getPostXmlData()", "IOException:" + e.getMessage());
            throw e;
          }

          return strStringWriter.toString();
    }


    /**
     *  generate the response parser for RDCAcceptRegistrationResponse
     */
    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new RDCAcceptRegistrationParser();
    }

    /**
     * get rdcregistrationtaccepturl
     */
    @Override
    public String getURL() {

    	// The FI customer id is read from the session data store at call time, so it reflects the
    	// current session.
    	String strUrl =  Utils.getStringForId( 
    			R.string.rdc_registration_url ,
    			Utils.getStringForId( R.string.fiid ),
    			(
    					SessionDataHolder.getDataStore()
    					.getFiCustomerId()
    					)
    			);
        
        return mStrBaseUrl + strUrl;
    }

    
    /**
     * build the common header and add the RDCSesionId 
     */
    @Override
    public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {
    	// The parent builds the HMAC-SHA1 OAuth Authorization header, signed over getURL() and the
    	// method type. It throws SecureVaultException if the vault is closed while logged in.
    	// Headers added here are not among the signature inputs.
    	Map<String, String> headerMap = super.getHeader();
		// The cast requires mBaseInfoObj to be an RDCAcceptRegistrationInfoObj, or this throws
		// ClassCastException.
		String strRDCSessionId = ((RDCAcceptRegistrationInfoObj)mBaseInfoObj).getRDCSessionId();

		// Null or empty ids are skipped, so the header is left out rather than sent blank.
		if( strRDCSessionId != null && strRDCSessionId.length() > 0 )
		{
			headerMap.put( 
		  		   Utils.getStringForId( R.string.rdc_session_id ),
		  		   strRDCSessionId 
		  		 );
		}
		
		return headerMap;
    }
}
