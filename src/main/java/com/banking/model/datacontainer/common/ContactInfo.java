/*
 * Describes one contact point: an ID type, the contact value, a nickname, a protocol, and
 * activated and default flags. All fields are independent; the setters store values as given and
 * both flags start false.
 */
package com.banking.model.datacontainer.common;

public class ContactInfo {

	/**
	 * Protocol names offered to callers; setProtocol does not compare against them, so any string
	 * can be stored.
	 */
	public static final String SMS_PROTOCOL = "SMS";
	public static final String VOICE_PROTOCOL = "VOICE";

	private String mStrIDType;

	public String getIDType() {
		return mStrIDType;
	}

	public void setIDType(String mStrIDType) {
		this.mStrIDType = mStrIDType;
	}

	private String mStrContactInfo;

	public String getContactInfo() {
		return mStrContactInfo;
	}

	public void setContactInfo(String mStrContactInfo) {
		this.mStrContactInfo = mStrContactInfo;
	}

	private String mStrNickname;

	public String getNickname() {
		return mStrNickname;
	}

	public void setNickname(String mStrNickname) {
		this.mStrNickname = mStrNickname;
	}

	/**
	 * Plain text, compared with nothing here; a caller matching it against SMS_PROTOCOL or
	 * VOICE_PROTOCOL must allow for its exact spelling.
	 */
	private String mStrProtocol;

	public String getProtocol() {
		return mStrProtocol;
	}

	public void setProtocol(String mStrProtocol) {
		this.mStrProtocol = mStrProtocol;
	}

	private boolean mIsActivated;

	public boolean isActivated() {
		return mIsActivated;
	}

	public void setActivated(boolean isActivated) {
		this.mIsActivated = isActivated;
	}

	/**
	 * False until setDefault is called.
	 */
	private boolean mIsDefault;

	/**
	 * Named getDefault rather than isDefault, so the boolean accessors follow two naming patterns
	 * in this class.
	 */
	public boolean getDefault() {
		return mIsDefault;
	}

	public void setDefault(boolean isDefault) {
		this.mIsDefault = isDefault;
	}
}
