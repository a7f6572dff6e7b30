/*
 * Holds the multi-factor sign-in state for a customer: the MFA type and status codes, a customer
 * id, a first-time flag, and the phone contacts that can receive a code. Contacts come in through
 * addContactInfo, which files each one by protocol into an SMS map or a voice map. A separate list
 * of display numbers is filled through addDisplayName. removeContactInfo drops one number from all
 * three collections at once. The getters hand out the live collections, so callers' changes show
 * up here.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.common.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MFADataContainer extends BaseDataContainer {

	public static final String MFA_TYPE_NO_MFA = "NO_MFA";

	public static final String MFA_TYPE_SECONDARY_AUTHENTICATION = "SECONDARY_AUTHENTICATION";

	public static final String MFA_STATUS_SECONDARY_AUTHENTICATION_REQUIRED = "SECONDARY_AUTHENTICATION_REQUIRED";

	public static final String MFA_STATUS_OK = "OK";

	public static final String MFA_STATUS_INVALID = "INVALID";

	public static final String MFA_STATUS_TIMEDOUT = "TIMEDOUT";

	public static final String MFA_STATUS_DENIED = "DENIED";

	public static final String MFA_STATUS_INITIATED = "INITIATED";

	public static final String MFA_STATUS_ACCEPTED = "ACCEPTED";

	public static final String MFA_STATUS_EXCEEDED = "EXCEEDED";
	
	/**
	 * Keyed by the contact string returned by getContactInfo(), so a second contact with the same
	 * number replaces the first.
	 */
	private Map<String, ContactInfo> mMapSms = new HashMap<String, ContactInfo>();
	
	private Map<String, ContactInfo> mMapCall = new HashMap<String, ContactInfo>(); 
	
	private String mStrFiCustomerId;
	
	/**
	 * Kept free of duplicates by addDisplayName; it is an ordered list, not a set, so numbers stay
	 * in the order they were first added.
	 */
	private List<String> mSetDisplayNumber = new ArrayList<String>();
	
	private String mStrMFAType;
	
	private String mStrMFAStatus;
	
	private boolean mIsFirstTimeOOBUser;

	public List<String> getDisplayNumberList() {
		return mSetDisplayNumber;
	}
	
	/**
	 * Uses a linear contains check, so adding "555-0100" twice leaves one entry.
	 */
	public void addDisplayName(String string) {
		if (!mSetDisplayNumber.contains(string)) {
			mSetDisplayNumber.add(string);
		}
	}

	public Map<String, ContactInfo> getSmsMap() {
		return mMapSms;
	}

	public Map<String, ContactInfo> getCallMap() {
		return mMapCall;
	}

	public String getFiCustomerId() {
		return mStrFiCustomerId;
	}

	public void setFiCustomerId(String string) {
		mStrFiCustomerId = string;
	}

	public String getMFAStatus() {
		return mStrMFAStatus;
	}

	public void setMFAStatus(String string) {
		mStrMFAStatus = string;
	}
	
	public String getMFAType() {
		return mStrMFAType;
	}

	public void setMFAType(String string) {
		mStrMFAType = string;
	}
	
	public boolean isFirstTimeOOBUser() {
		return mIsFirstTimeOOBUser;
	}

	public void setFirstTimeOOBUser(boolean b) {
		mIsFirstTimeOOBUser = b;
	}
	
	/**
	 * Only protocols equal to SMS or VOICE, ignoring case, are stored; any other protocol and a
	 * null contact are dropped without notice.
	 */
	public void addContactInfo(ContactInfo contactInfo) {
		if (contactInfo != null) {
			if (contactInfo.getProtocol().equalsIgnoreCase("SMS")) {
				mMapSms.put(contactInfo.getContactInfo(), contactInfo);
			} else if (contactInfo.getProtocol().equalsIgnoreCase("VOICE")) {
				mMapCall.put(contactInfo.getContactInfo(), contactInfo);
			}
		}
	}
	
	/**
	 * Removes the number from the SMS map, the voice map and the display list in one call, and
	 * does nothing for null.
	 */
	public void removeContactInfo(String number) {
		if (number != null) {
			if (mMapSms.containsKey(number)) {
				mMapSms.remove(number);
			}
			
			if (mMapCall.containsKey(number)) {
				mMapCall.remove(number);
			}
			
			if (mSetDisplayNumber.contains(number)) {
				mSetDisplayNumber.remove(number);
			}
		}
	}
}
