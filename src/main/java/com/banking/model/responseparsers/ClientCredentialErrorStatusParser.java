/*
 * Parses client-credential error bodies into a ClientCredentialDataContainer. statusMessage
 * becomes the MFA status. errorMessage is stored and, when it holds an mfaStatus JSON object, also
 * supplies the MFA status and attempt count. Other elements fall through to ErrorXmlParser.
 * handleResponse records the HTTP status, parses any body and always returns 2008.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.ClientCredentialDataContainer;
import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.banking.utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClientCredentialErrorStatusParser extends ErrorXmlParser {
	
	public ClientCredentialErrorStatusParser(int requestType) {
		super(requestType);
		// This container type is what makes the ClientCredentialDataContainer casts below succeed.
		mErrorDataContainer = new ClientCredentialDataContainer();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(localName.equalsIgnoreCase("statusMessage")){
			String strValue = getCurrentValue();
			Utils.log(localName, strValue);
			((ClientCredentialDataContainer)mErrorDataContainer).setMFAStatus(strValue);
		}else if(localName.equalsIgnoreCase("errorMessage")){
			String strValue = getCurrentValue();
			Utils.log(localName, strValue);
			mErrorDataContainer.setErrorMessage(strValue);
			
			try {
				// Example: the text {"mfaStatus":"X","attempts":3} sets the MFA status to X and
				// the attempt count to 3. A missing key or bad JSON raises JSONException, which is
				// caught and printed, so the plain error message set above is kept.
				if(strValue.contains("mfaStatus")){
					JSONTokener tokener = new JSONTokener(strValue);
					JSONObject jsonObject  = (JSONObject) tokener.nextValue();
					((ClientCredentialDataContainer)mErrorDataContainer).setMFAStatus(jsonObject.getString("mfaStatus"));
					((ClientCredentialDataContainer)mErrorDataContainer).setAttemptCount(jsonObject.getInt("attempts"));
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}else{
			// Elements not handled here keep the base error parser's handling.
			super.endElement(uri, localName, qName);
		}
	}
	
	@Override
	public int handleResponse(HttpResponseMessage responseMessage, boolean isError) throws IOException, SAXException {
		
		
		mErrorDataContainer.setHttpStatusCode(responseMessage.getHttpStatusCode());
		
		InputSource inputSource = responseMessage.getInputSource();
		// With no body, nothing is parsed and the container holds only the HTTP status.
		if(inputSource!=null){
			setDataToParse(inputSource);
		}
		
		// Returned whether or not isError is set, so callers always treat this response as an
		// error.
		return 2008;
	}

	
}
