package com.banking.model.httpresponsemessage;

import com.banking.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.xml.sax.InputSource;

/**
 * Holds one HTTP response for parsing: the body as an XML InputSource, the status code, the
 * headers, the content type and the request type it answers.
 */
public class HttpResponseMessage {

	/** The input source of the response --- xml */
	private InputSource mInputSource;
	/** The status code of the request */
	private int mIntHttpStatusCode;
	/** The response header information */
	private Map<String, String> mMapHeader;
	/** Content Type of Response*/
	private String mStrContentType;
	/** Request for which response is accepted */
	private int mRequestType;

	/**
	 * Gets the input source object
	 * 
	 * @return The InputSource object
	 */
	public InputSource getInputSource() {
		return mInputSource;
	}

	/**
	 * Sets the input source object
	 * 
	 * @param mInputSource
	 *            The InputSource Object
	 */
	public void setInputSource(final InputSource mInputSource) {
		this.mInputSource = mInputSource;
	}

	/**
	 * get Status code of the request
	 * 
	 * @return status code
	 */
	public int getHttpStatusCode() {

		return mIntHttpStatusCode;
	}

	/**
	 * set Status code of the request
	 * 
	 * @param mIntHttpStatusCode
	 *            status code
	 */
	public void setHttpStatusCode(final int mIntHttpStatusCode) {

		this.mIntHttpStatusCode = mIntHttpStatusCode;
	}

	/**
	 * getter method for header
	 */

	public Map<String, String> getHeader() {
		return mMapHeader;
	}

	/**
	 * setter method for header
	 */

	public void setHeader(final Header[] mHeader) {
		// A fresh map is built on each call and replaces any earlier headers. An empty array gives
		// an empty map, a null array throws NullPointerException, and a repeated header name keeps
		// only its last value.
		final HashMap<String, String> map = new HashMap<String, String>();
		Utils.log("", "Response header");
		for (Header h : mHeader) {
			String key = h.getName();
			String value = h.getValue();
			// Every header name and value is logged.
			Utils.log(key, value);
			map.put(key, value);
		}
		mMapHeader = map;
	}

	/**
	 * Get Response content Type
	 * 
	 * @return String
	 */
	public String getContentType() {
		return mStrContentType;
	}
	
	/**
	 * Set Response Content Type
	 * 
	 * @param strContentType
	 */
	public void setContentType(String strContentType) {
		mStrContentType = strContentType;
	}
	
	public int getRequestType() {
		return mRequestType;
	}

	public void setRequestType(int intRequestType) {
		this.mRequestType = intRequestType;
	}
}
