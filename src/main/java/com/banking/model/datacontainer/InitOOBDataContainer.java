package com.banking.model.datacontainer;

import com.banking.model.datacontainer.common.ContactInfo;

/**
 * This class will represent the data from the initOOB call.
 * This contains the details for MFA.
 *
 */
public class InitOOBDataContainer extends BaseDataContainer {

	/**
	 * The Financial Institution Customer Id.
	 */
	private String mStrFiCustomerId;
	
	/**
	 * The MFA Status.
	 */
	private String mStrMFAStatus;
	
	/**
	 * The MFA type whether call or SMS. 
	 */
	private String mStrMFAType;
	
	/**
	 * A boolean to hold whether the user is OOB first time or not.
	 * If the user is OOB only first time then no need to check the destination and type.
	 */
	private boolean mIsFirstTimeOOBUser;
	
	/**
	 * The SMS cotact Info.
	 */
	private ContactInfo mSMSContactInfo;
	
	/**
	 * The call contact Info.
	 */
	private ContactInfo mCallContactInfo;
	
	/**
	 * The getter method for the FI customer Id.
	 * 
	 * @return String mStrFiCustomerId
	 */
	public String getFiCustomerId() {
		// This is separate from the customer id in AccessTokenDataContainer, and nothing here
		// copies between them.
		return this.mStrFiCustomerId;
	}
	
	/**
	 * The setter method for the FI customer Id.
	 * @param mStrFiCustomerId the customer id to be set.
	 */
	public void setFiCustomerId(final String mStrFiCustomerId) {
		this.mStrFiCustomerId = mStrFiCustomerId;
	}
	
	/**
	 * The getter method for MFA status.
	 * @return String mstrMFAStatus
	 */
	public String getMFAStatus() {
		return this.mStrMFAStatus;
	}
	
	/**
	 * The setter for the MFA status.
	 * @param strMFAStatus to be set
	 */
	public void setMFAStatus(final String strMFAStatus) {
		this.mStrMFAStatus = strMFAStatus;
	}
	
	/**
	 * The getter for the MFA type.
	 * @return String mStrMFAType
	 */
	public String getMFAType() {
		// The type is a free string and is not cross-checked against which contact info is
		// present.
		return this.mStrMFAType;
	}
	
	
	/**
	 * The setter for the MFA type.
	 * @param strMFAType the MFA Type 
	 */
	public void setMFAType(final String strMFAType) {
		this.mStrMFAType = strMFAType;
	}

	/**
	 * This method returns whether the customer is OOB user for first time or not.
	 * @return mIsFirstTimeOOBUser, a boolean value.
	 */
	public boolean isFirstTimeOOBUser() {
		// False until set. The field note says first-time OOB users need no destination or type
		// check.
		return this.mIsFirstTimeOOBUser;
	}

	/**
	 * Sets the value to the field mIsFirstTimeOOBUser.
	 * @param isFirstTimeOOBUser the value to be set, boolean
	 */
	public void setFirstTimeOOBUser(final boolean isFirstTimeOOBUser) {
		this.mIsFirstTimeOOBUser = isFirstTimeOOBUser;
	}

	/**
	 * This method returns the SMS contact information destination.
	 * @return the mSMSContactInfo, SMS Contact Info object.
	 */
	public ContactInfo getSMSContactInfo() {
		// Null until set. SMS and call contact info are stored independently, so either one may be
		// absent.
		return this.mSMSContactInfo;
	}

	/**
	 * The setter method for SMS contact info {@link ContactInfo}.
	 * @param smsContactInfo the SMS Contact Info.
	 */
	public void setSMSContactInfo(final ContactInfo smsContactInfo) {
		this.mSMSContactInfo = smsContactInfo;
	}

	/**
	 * This method returns the Call contact information destination.
	 * @return the mCallContactInfo, call Contact Info object.
	 */
	public ContactInfo getCallContactInfo() {
		// Null until set, even when SMS contact info is present.
		return this.mCallContactInfo;
	}

	/**
	 * The setter method for call contact info {@link ContactInfo}.
	 * @param callContactInfo the call Contact Info.
	 */
	public void setCallContactInfo(final ContactInfo callContactInfo) {
		this.mCallContactInfo = callContactInfo;
	}

}
