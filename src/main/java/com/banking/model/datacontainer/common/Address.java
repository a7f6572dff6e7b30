/*
 * Holds one postal address as eight independent strings: type, three address lines, city, state,
 * postal code and country. Each has a final getter and setter that stores the value exactly as
 * given, with no validation, trimming or formatting, and every field stays null until set.
 */
package com.banking.model.datacontainer.common;

public class Address {

	private String mStrAddressType;
	public final String getAddressType() {
		return mStrAddressType;
	}
	public final void setAddressType(String strAddressType) {
		mStrAddressType = strAddressType;
	}
	
	private String mStrAddress1;
	public final String getAddress1() {
		return mStrAddress1;
	}
	public final void setAddress1(String strAddress1) {
		mStrAddress1 = strAddress1;
	}
	
	private String mStrAddress2;
	public final String getAddress2() {
		return mStrAddress2;
	}
	public final void setAddress2(String strAddress2) {
		mStrAddress2 = strAddress2;
	}
	
	private String mStrAddress3;
	public final String getAddress3() {
		return mStrAddress3;
	}
	public final void setAddress3(String strAddress3) {
		mStrAddress3 = strAddress3;
	}
	
	private String mStrCity;
	public final String getCity() {
		return mStrCity;
	}
	public final void setCity(String city) {
		mStrCity = city;
	}
	
	private String mStrState;
	public final String getState() {
		return mStrState;
	}
	public final void setState(String state) {
		mStrState = state;
	}
	
	/**
	 * Kept as text, so leading zeros and letters in postal codes are preserved.
	 */
	private String mStrPostalCode;
	public final String getPostalCode() {
		return mStrPostalCode;
	}
	public final void setPostalCode(String postalCode) {
		mStrPostalCode = postalCode;
	}
	
	private String mStrCountry;
	public final String getCountry() {
		return mStrCountry;
	}
	public final void setCountry(String country) {
		mStrCountry = country;
	}
}
