package com.banking.model.datacontainer;

/**
 * This container is for parsing the client credential response.
 * This will hold the success data in the case of success and error in the case of errors.
 * 
 *
 */
public class ClientCredentialDataContainer extends ErrorDataContainer {
	
	/**
	 * The MFA Status.
	 */
	private String mStrMFAStatus;
	
	/**
	 * This will hold the attempt count.
	 */
	private int mIntAttemptCount;
	
	/**
	 * The getter of MFAStatus.
	 * @return String the mStrMFAStatus
	 */
	public String getMFAStatus() {
		// Null until setMFAStatus is called. Error details come from the inherited
		// ErrorDataContainer fields.
		return this.mStrMFAStatus;
	}
	
	/**
	 * THe setting of MFAStatus.
	 * @param strMFAStatus the MFA Status tha needs to be set.
	 */
	public void setMFAStatus(final String strMFAStatus) {
		this.mStrMFAStatus = strMFAStatus;
	}
	
	/**
	 * This is a getter for attempt count.
	 * @return mIntAttemptCount the attempt count.
	 */
	public int getAttemptCount() {
		// Zero until set, since int fields default to 0.
		return this.mIntAttemptCount;
	}
	
	/**
	 * This is a setter for attempt count.
	 * @param intAttemptCount the count value to be set.
	 */
	public void setAttemptCount(final int intAttemptCount) {
		this.mIntAttemptCount = intAttemptCount;
	}
	
}
