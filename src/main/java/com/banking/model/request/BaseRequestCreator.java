/*
 * Defines the common shape of each gateway request. Subclasses set an HTTP method code in their
 * constructor and supply getURL, getHeader, getPostXmlData and a ResponseHandler chosen by the
 * reply's content type. The base URL is loaded once at construction, and the per-request
 * BaseInfoObj is kept for subclasses to cast to their own type. getCommonHeaders builds a new map
 * with a fresh transaction id on each call. getRequestType and getRequestId read through the info
 * object, so setBaseInfoObj must come first.
 */
package com.banking.model.request;

import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequestCreator {

	/**
	 * Subclasses compare a reply's content type against these values, ignoring case, to pick a
	 * response handler.
	 */
	protected static final String CONTENT_TYPE_TEXT = "text/plain";
	protected static final String CONTENT_TYPE_XML = "application/xml";

	/** The request type methods POST, GET, PUT, DELETE */
	public static final int REQUEST_METHOD_POST = 1;
	/**
	 * Method codes are plain ints, so nothing checks that the value passed to setMethodType is one
	 * of these four.
	 */
	public static final int REQUEST_METHOD_GET = 2;
	public static final int REQUEST_METHOD_DELETE = 3;
	public static final int REQUEST_METHOD_PUT = 4;
	/** Define all the request type used to indentify each request */
	public static final int REQUEST_LOGIN = 1001;
	public static final int REQUEST_ACCOUNT_DETAILS = 1002;
	public static final int REQUEST_TRANSACTION_HISTORY = 1003;
	public static final int REQUEST_LOCATION_DETAILS = 1004;
	public static final int REQUEST_TRANSFER_MONEY = 1005;
	public static final int REQUEST_LOGOUT = 1006;
	public static final int REQUEST_FUNDINGACC = 1007;
	public static final int REQUEST_GET_PAYEES = 1008;
	public static final int REQUEST_GET_SCHEDULED_BILL = 1009;
	public static final int REQUEST_CANCEL_PAYMENT = 1011;
	public static final int REQUEST_ACTIVATE_APP = 1012;
	public static final int REQUEST_GET_ACCESS_TOKEN = 1013;
	public static final int REQUEST_RDC_REGISTRATION = 1014;
	public static final int REQUEST_RDC_ACCEPT_REGISTRATION = 1015;
	public static final int REQUEST_RDC_FRONT_IMAGE_PROCESS = 1016;
	public static final int REQUEST_RDC_DEPOSIT_CHECK_PROCESS = 1017;
	public static final int REQUEST_REGDD = 1018;
	public static final int REQUEST_SCHEDULE_PAYMENT = 1019;
	public static final int REQUEST_PR_GET_USER_OFFERS = 1020;
	public static final int REQUEST_PR_ACTIVATE_OFFERS = 1021;
	public static final int REQUEST_SECURE_CONFIG = 1022;
	public static final int REQUEST_UNSECURE_CONGIF = 1023;
	public static final int REQUEST_CHECK_IMAGE = 1024;
	/**
	 * Codes 1025 to 1031 are declared below in descending order and no constant takes 1010, so a
	 * new code must be checked against the whole list to avoid a duplicate value.
	 */
	public static final int REQUEST_BILLPAY_BUSINESS_DATES = 1031;

	public static final int REQUEST_BILLPAY_FINANCIAL_INSTITUTION = 1030;

	public static final int REQUEST_BILLPAY_USERID = 1029;

	public static final int REQUEST_CLIENT_CREDENTIAL = 1028;

    public static final int REQUEST_INIT_OOB = 1027;

    public static final int REQUEST_INIT_OOB_UPDATE_CHANNEL = 1026;

    public static final int REQUEST_GET_AUTH_TOKEN = 1025;

	/** The base url for the server */
	protected String mStrBaseUrl;
	/** The request success notification flag */
	private boolean mIsInvokeHandlerAfterSuccess = true;
	/** Request specific data like accountId and numberOfAccounts */
	protected BaseInfoObj mBaseInfoObj;
	/** The HTTP method type */
	private int mIntMethodType;
	/** The message id for progress dialog */
	private int mIntLoadingStatusMessageId;

	/**
	 * Every subclass URL starts from this value, and the https check in getCommonHeaders reads it
	 * too.
	 */
	protected BaseRequestCreator() {
		mStrBaseUrl = Utils.getStringForId(R.string.base_url);
	}

	public void setBaseInfoObj(final BaseInfoObj baseInfoObj) {
		mBaseInfoObj = baseInfoObj;
	}

	/**
	 * Stores the flag returned by getErrorNotificationFlag; it stays true unless this is called
	 * with false.
	 */
	public void sendErrorNotification(final boolean isInvokeHandlerAfterSuccess) {
		this.mIsInvokeHandlerAfterSuccess = isInvokeHandlerAfterSuccess;
	}

	public boolean getErrorNotificationFlag() {
		return this.mIsInvokeHandlerAfterSuccess;
	}

	/**
	 * getRequestType and getRequestId both delegate to the info object and throw
	 * NullPointerException if setBaseInfoObj has not been called.
	 */
	public int getRequestType() {
		return mBaseInfoObj.getRequestType();
	}

	public long getRequestId() {
		return mBaseInfoObj.getRequestId();
	}

	public int getMethodType() {
		return mIntMethodType;
	}

	public void setMethodType(final int mIntMethodType) {
		this.mIntMethodType = mIntMethodType;
	}

	public int getLoadingStatusMessageId() {
		return mIntLoadingStatusMessageId;
	}

	public void setLoadingStatusMessageId(final int loadingStatusMessageId) {
		this.mIntLoadingStatusMessageId = loadingStatusMessageId;
	}

	/**
	 * Each call builds a new map with its own transaction id from Utils.getUUID, next to fixed app
	 * id, offering id and client app code values.
	 */
	protected Map<String, String> getCommonHeaders() throws UnknownHostException {
		final Map<String, String> map = new HashMap<String, String>();
		map.put(Utils.getStringForId(R.string.intuit_tid), Utils.getUUID());
		map.put(Utils.getStringForId(R.string.intuit_appid), Utils.getStringForId(R.string.intuit_appid_val));
		map.put(Utils.getStringForId(R.string.intuit_offeringid), Utils.getStringForId(R.string.intuit_offeringid_val));
		map.put(Utils.getStringForId(R.string.clientAppCode), Utils.getStringForId(R.string.clientAppCode_val));
		// The originating IP header is only sent when the base url is not https
		if (!mStrBaseUrl.startsWith("https")) {
			// For a base URL not starting with lowercase "https", the local IP address is
			// required; if none is found the call throws UnknownHostException rather than leaving
			// the header out.
			final String ipAddress = Utils.getLocalIpAddress();
			if (ipAddress == null) {
				throw new UnknownHostException();
			}
			map.put(Utils.getStringForId(R.string.intuit_originatingIp), ipAddress);
		}
		return map;
	}

	public abstract String getURL();

	/**
	 * Implementations may return null when no handler fits the content type, as
	 * ClientCredentialRequest does for types other than XML and plain text.
	 */
	public abstract ResponseHandler getResponseHandler(final String contentType);

	public abstract Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException;

	/**
	 * Gets all the data that need to be posted
	 * 
	 * @return Returns a String that contains all data
	 * @throws IOException
	 */
	public abstract String getPostXmlData() throws IOException;
}
