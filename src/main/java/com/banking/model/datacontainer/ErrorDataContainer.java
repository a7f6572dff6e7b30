package com.banking.model.datacontainer;

import com.banking.utils.Utils;

/**
 * A common class for setting the error response parameters.
 * This is to be used by all with error responses.
 *
 */
public class ErrorDataContainer extends BaseDataContainer {

	/**
	 * When the error is resulted from the App side such as BAD INPUT etc.
	 */
	public static final String APP_ERROR = "APP_ERROR";
	
	/**
	 * When the error is resulted from the System side such as INTERNAL Server Error etc.
	 */
	public static final String SYSTEM_ERROR = "SYSTEM_ERROR";
	
	/**
	 * When the error is resulted from the User side such as invalid credentials etc.
	 */
	public static final String USER_ERROR = "USER_ERROR";
	
	/**
	 * holds the http status code.
	 */
	private int mIntHttpStatusCode;
	
	/**
	 * The mStrErrorCode refers to the type of error. Like login incorrect, password invalidation.
	 */
	private String mStrErrorCode;
	
	/**
	 * The error type.
	 */
	private String mStrErrorType;

	/**
	 * This will hold the error message.
	 */
	private String mStrErrorMessage;

	/**
	 * The status error message.
	 */
	private String mStatusMessage;

	/**
	 * Get the http status code.
	 * @return int mIntHttpStatusCode
	 */
	public int getHttpStatusCode() {
		// Zero until set.
		return this.mIntHttpStatusCode;
	}

	/**
	 * set the http status code.
	 * @param intHttpStatusCode the value to be set
	 */
	public void setHttpStatusCode(final int intHttpStatusCode) {
		this.mIntHttpStatusCode = intHttpStatusCode;
	}

	/**
	 * The getter of the mStrErrorType.
	 * @return String mStrErrorType
	 */
	public String getErrorType() {
		return this.mStrErrorType;
	}

	/**
	 * The setter for the mStrErrorType.
	 * @param strErrorType the error type
	 */
	public void setErrorType(final String strErrorType) {
		// Any string is stored, and the error type constants above are not enforced here.
		this.mStrErrorType = strErrorType;
	}

	/**
	 * The getter for mStrErrorMessage.
	 *
	 * @return formatted string
	 */
	public String getErrorMessage() {
		// Returns the stored message after passing it through Utils.getFormattedMesaage, so it may
		// differ from what was set.
		return Utils.getFormattedMesaage(this.mStrErrorMessage);
	}

	/**
	 * The setter for mStrErrorMessage.
	 * @param strStatusMessage the status message to be set
	 */
	public void setErrorMessage(final String strStatusMessage) {
		this.mStrErrorMessage = strStatusMessage;
	}

	/**
	 * The setter for errorCode.
	 * @param strErrorCode the mStrErrorCode to set
	 */
	public void setErrorCode(final String strErrorCode) {
		this.mStrErrorCode = strErrorCode;
	}

	/**
	 * The getter for errorCode.
	 * @return String the mStrErrorCode
	 */
	public String getErrorCode() {
		return this.mStrErrorCode;
	}

	/**
	 * This method return the status message.
	 *
	 * @return String statusMessage
	 */
	public String getStatusMessage() {
		// The status message is separate from the error message and is returned unformatted.
		return this.mStatusMessage;
	}

	/**
	 * This method is to set the status message.
	 * @param mStatus the message to be set
	 */
	public void setStatusMessage(final String mStatus) {
		this.mStatusMessage = mStatus;
	}

	

}
