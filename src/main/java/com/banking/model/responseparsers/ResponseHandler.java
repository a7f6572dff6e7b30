package com.banking.model.responseparsers;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.intuit.security.SecureVaultException;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base for all response handlers. It decides between the error path and normal parsing and returns
 * a status code.
 */
public abstract class ResponseHandler {
	/** requestType denote the type of request for which it is associated */
	protected int mRequestType;
	
	/**
	 * handle response for both Normal response and error response.
	 *
	 * @param responseMessage
	 *            response message to handle
	 * @param isErrorMessage
	 *            true if the response is Error response
	 * @return 2002 if data was parsed, otherwise 2008
	 * @throws IOException
	 * @throws SAXException
	 * @throws SecureVaultException
	 */
	public int handleResponse(HttpResponseMessage responseMessage,
			boolean isErrorMessage) throws IOException, SAXException,
			SecureVaultException {
		InputSource inputSource = responseMessage.getInputSource();
		// 2008 is returned for error responses and when there is no input source. 2002 is returned
		// only after setDataToParse completes without throwing.
		int status = 2008;
		// The request type is recorded before either path, so it is set during parsing or error
		// handling.
		mRequestType = responseMessage.getRequestType();
		if (isErrorMessage)
			handleError(responseMessage);
		else if (inputSource != null) {
			setDataToParse(inputSource);
			status = 2002;
		}
		return status;
	}

	protected void handleError(HttpResponseMessage responseMessage)
			throws IOException, SAXException {
		// The default error path. Subclasses override handleError to use a different error parser.
		ErrorXmlParser responseHandler = new ErrorXmlParser(
				responseMessage.getRequestType());
		responseHandler.setHttpStatusCode(responseMessage.getHttpStatusCode());
		responseHandler.setDataToParse(responseMessage.getInputSource());
	}

	public abstract void setParseObjToDataStore(BaseDataContainer parserObj);

	public abstract void setDataToParse(InputSource inputDataSource)
			throws IOException, SAXException, SecureVaultException;

}
