/*
 * Parses a list of locations from XML. A location start tag opens a new Locations object with
 * empty service and weekday lists. Child end tags fill it, and the location end tag attaches the
 * lists and adds it to the container. The search origin's start latitude and longitude go onto the
 * container itself. The container is created at document start and published at document end.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.location.Locations;
import com.banking.model.datacontainer.location.WeekDay;
import com.banking.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LocationDataParser extends XmlResponseHandler {

	/**
	 * Holds every parsed location plus the search origin.
	 */
	private LocationDataContainer mLocationDataContainer;
	/**
	 * The location being built between its start and end tags.
	 */
	private Locations mLocations;
	/**
	 * Services for the current location, collected one per service element.
	 */
	private List<String> mServices;
	private List<WeekDay> mWeekTimings;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// All three are replaced together, so each location gets its own lists.
		if (localName.equalsIgnoreCase("location")) {
			mLocations = new Locations();
			mServices = new ArrayList<String>();
			mWeekTimings = new ArrayList<WeekDay>();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String currentValue = getCurrentValue();
		Utils.log(localName, currentValue);

		// The checks are split into four if-chains, but no tag name appears in more than one
		// chain, so each end tag updates at most one field.
		if (localName.equalsIgnoreCase("startLatitude")) {
			mLocationDataContainer.setStartLatitude(currentValue);
		} else if (localName.equalsIgnoreCase("startLongitude")) {
			mLocationDataContainer.setStartLogitude(currentValue);
		} else if (localName.equalsIgnoreCase("locationID")) {
			mLocations.setLocationID(currentValue);
		}

		if (localName.equalsIgnoreCase("stateCode")) {
			mLocations.setStateCode(currentValue);
		} else if (localName.equalsIgnoreCase("locationType")) {
			mLocations.setLocationType(currentValue);
		} else if (localName.equalsIgnoreCase("locationName")) {
			mLocations.setLocationName(currentValue);
		} else if (localName.equalsIgnoreCase("addressLine")) {
			mLocations.setAddressLine(currentValue);
		}

		if (localName.equalsIgnoreCase("cityName")) {
			mLocations.setCityName(currentValue);
		} else if (localName.equalsIgnoreCase("postalCode")) {
			mLocations.setPostalCode(currentValue);
		} else if (localName.equalsIgnoreCase("countryCode")) {
			mLocations.setCountryCode(currentValue);
		} else if (localName.equalsIgnoreCase("longitude")) {
			mLocations.setLongitude(currentValue);
		}

		if (localName.equalsIgnoreCase("latitude")) {
			mLocations.setLatitude(currentValue);
		} else if (localName.equalsIgnoreCase("distance")) {
			mLocations.setDistance(currentValue);
		} else if (localName.equalsIgnoreCase("distanceUnit")) {
			mLocations.setStrDistanceUnit(currentValue);
		} else if (localName.equalsIgnoreCase("mapIcon")) {
			mLocations.setMapIcon(currentValue);
		} else if (localName.equalsIgnoreCase("mapUrl")) {
			mLocations.setImageUrl(currentValue);
		} else if (localName.equalsIgnoreCase("location")) {
			mLocations.setServices(mServices);
			mLocations.setWeekTimings(mWeekTimings);
			mLocationDataContainer.addInList(mLocations);
		} else if (localName.equalsIgnoreCase("service")) {
			mServices.add(currentValue);
		} else if (localName.equals("monday")) {
			mWeekTimings.add(new WeekDay("Mon:", currentValue));
		} else if (localName.equals("tuesday")) {
			mWeekTimings.add(new WeekDay("Tues:", currentValue));
		} else if (localName.equals("wednesday")) {
			mWeekTimings.add(new WeekDay("Wed:", currentValue));
		} else if (localName.equals("thursday")) {
			mWeekTimings.add(new WeekDay("Thurs:", currentValue));
		} else if (localName.equals("friday")) {
			mWeekTimings.add(new WeekDay("Fri:", currentValue));
		} else if (localName.equals("saturday")) {
			mWeekTimings.add(new WeekDay("Sat:", currentValue));
		} else if (localName.equals("sunday")) {
			mWeekTimings.add(new WeekDay("Sun:", currentValue));
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// Created after the superclass setup, so each document starts empty.
		mLocationDataContainer = new LocationDataContainer();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

		// Publishing comes after the superclass teardown.
		setParseObjToDataStore(mLocationDataContainer);
	}
}
