/*
 * Describes one ATM or branch location. It holds address, identity, coordinate and distance values
 * as strings, plus a list of service names and a list of WeekDay opening hours. The three
 * constants are location type labels, but nothing in this class compares the stored type against
 * them. Coordinates and distance stay as text, so callers must parse them to do any arithmetic.
 */
package com.banking.model.datacontainer.location;

import java.util.List;

public class Locations {

	/**
	 * The combined label is a separate string of its own, not the ATM and Branch values joined at
	 * runtime.
	 */
	public static final String ATM_BRANCH = "ATM & Branch";
	public static final String ATM = "ATM";
	public static final String BRANCH = "Branch";

	private String mStrLocationID;
	private String mStrLocationType;
	private String mStrAddressLine;
	private String mStrLocationName;
	private String mStrCityName;
	private String mStrStateCode;
	private String mStrPostalCode;
	private String mStrDistance;
	private String mStrMapIcon;
	private String mStrImageUrl;
	private String mStrCountryCode;
	/**
	 * Field names use a lowercase l in longitude and latitude, and the getters follow that
	 * spelling.
	 */
	private String mStrlongitude;
	private String mStrlatitude;
	private String mStrDistanceUnit;
	/**
	 * Both lists stay null until their setters are called, because no default list is created.
	 */
	private List<String> mServices;
	private List<WeekDay> mWeekTimings;

	public final String getLocationID() {
		return mStrLocationID;
	}

	public final String getLocationType() {
		return mStrLocationType;
	}

	public final String getAddressLine() {
		return mStrAddressLine;
	}

	public final String getLocationName() {
		return mStrLocationName;
	}

	public final String getCityName() {
		return mStrCityName;
	}

	public final String getStateCode() {
		return mStrStateCode;
	}

	public final String getPostalCode() {
		return mStrPostalCode;
	}

	public final String getDistance() {
		return mStrDistance;
	}

	public final String getMapIcon() {
		return mStrMapIcon;
	}

	public final String getImageUrl() {
		return mStrImageUrl;
	}

	public final void setLocationID(final String locationID) {
		mStrLocationID = locationID;
	}

	public final void setLocationType(final String locationType) {
		mStrLocationType = locationType;
	}

	public final void setAddressLine(final String addressLine) {
		mStrAddressLine = addressLine;
	}

	public final void setLocationName(final String locationName) {
		mStrLocationName = locationName;
	}

	public final void setCityName(final String cityName) {
		mStrCityName = cityName;
	}

	public final void setStateCode(final String stateCode) {
		mStrStateCode = stateCode;
	}

	public final void setPostalCode(final String postalCode) {
		mStrPostalCode = postalCode;
	}

	public final void setDistance(final String distance) {
		mStrDistance = distance;
	}

	public final void setMapIcon(final String mapIcon) {
		mStrMapIcon = mapIcon;
	}

	public final void setImageUrl(final String imageUrl) {
		mStrImageUrl = imageUrl;
	}

	public final String getCountryCode() {
		return mStrCountryCode;
	}

	public final void setCountryCode(final String countryCode) {
		mStrCountryCode = countryCode;
	}

	/**
	 * The getters are spelled getlongitude and getlatitude, while the setters are setLongitude and
	 * setLatitude, so callers must use each spelling as written.
	 */
	public final String getlongitude() {
		return mStrlongitude;
	}

	public final String getlatitude() {
		return mStrlatitude;
	}

	public final String getDistanceUnit() {
		return mStrDistanceUnit;
	}

	public final void setLongitude(final String longitude) {
		mStrlongitude = longitude;
	}

	public final void setLatitude(final String latitude) {
		mStrlatitude = latitude;
	}

	/**
	 * The setter is named setStrDistanceUnit, but it pairs with getDistanceUnit.
	 */
	public final void setStrDistanceUnit(final String strdistance) {
		mStrDistanceUnit = strdistance;
	}

	/**
	 * The caller's list reference is stored as is, so later changes to that list show up through
	 * getServices.
	 */
	public final void setServices(final List<String> services) {
		mServices = services;
	}

	public final List<String> getServices() {
		return mServices;
	}

	/**
	 * Stores the given list reference as is, so the caller and this object share the same WeekDay
	 * entries.
	 */
	public final void setWeekTimings(
			final List<WeekDay> weekTimings) {
		mWeekTimings = weekTimings;
	}

	public final List<WeekDay> getWeekTimings() {
		return mWeekTimings;
	}

}
