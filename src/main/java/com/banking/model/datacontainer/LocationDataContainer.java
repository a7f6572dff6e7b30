package com.banking.model.datacontainer;

import com.banking.model.datacontainer.location.Locations;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds response of lcoation api.
 * 
 */
public class LocationDataContainer extends BaseDataContainer {

	/**
	 * Holds location list.
	 */
	private List<Locations> mLocationList;
	
	/**
	 * Latitude of start position.
	 */
	private String mStrStartLatitude;
	
	/**
	 * Longitude of start position.
	 */
	private String mStrStartLogitude;
	
	/**
	 * Sets location list.
	 * @param locationList to be set.
	 */
	public final void setListLocationList(final List<Locations> locationList) {
		// Stores the caller's list itself, so later addInList calls add into that same list.
		this.mLocationList = locationList;
	}
	
	/** Will add object {@link Locations} to {@link #mLocationList}.
	 * @param locations
	 */
	public final void addInList(final Locations locations) {
	 /** if list is not created yet, creates {@link ArrayList} for the object. */	
	 if (mLocationList == null) {
		 // The first add creates the list, and getList returns null until then.
		 mLocationList = new ArrayList<Locations>();
		 /** Add the object of Location to the list.*/
		 mLocationList.add(locations);
	 } else {
		 /** Add object in list.*/
		 mLocationList.add(locations);
	 }
	}
	
	/**
	 * Gets the list of Bank Locations.
	 * @return the location list to get.
	 */
	public final List<Locations> getList() {
		return this.mLocationList;		
	}

	/**
	 * Gets start latitude.
	 * 
	 * @return mStrStartLatitude string, start position latitude.
	 */
	public final String getStartLatitude() {
		return mStrStartLatitude;
	}

	/**
	 * Sets start latitude.
	 * 
	 * @param startLatitude latitude.
	 */
	public final void setStartLatitude(final String startLatitude) {
		// Coordinates are kept as strings, and none are parsed or range-checked.
		this.mStrStartLatitude = startLatitude;
	}

	/**
	 * Gets start longitude.
	 * 
	 * @return mStrStartLogitude.
	 */
	public final String getStartLogitude() {
		return mStrStartLogitude;
	}

	/**
	 * Sets start longitude.
	 * 
	 * @param startLogitude start longitude.
	 */
	public final void setStartLogitude(final String startLogitude) {
		this.mStrStartLogitude = startLogitude;
	}
	
	
	
	
}
