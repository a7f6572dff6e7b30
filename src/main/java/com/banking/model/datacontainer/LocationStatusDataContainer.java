package com.banking.model.datacontainer;

/**
 * Holds response of lcoation status.
 * 
 */
public class LocationStatusDataContainer extends BaseDataContainer {

	/**
	 * Latitude of current location.
	 */
	private double mDoubleLatitude;

	/**
	 * Longitude of current location.
	 */
	private double mDoubleLogitude;

	/**
	 * Location retrieval status.
	 */
	private int mIntLocationRetrivalStatus;

	/**
	 * Location error message to display to user.
	 */
	private String mStrLocationErrorMessage;

	/**
	 * A default constructor for this class.
	 */
	public LocationStatusDataContainer() {
		// Fields keep Java defaults: 0.0 coordinates, status 0 and a null message. An unset
		// position therefore reads as 0.0, 0.0.
		super();
	}

	/**
	 * Getter of latitude of current location.
	 * @return double mDoubleLatitude
	 */
	public final double getLatitude() {
		return mDoubleLatitude;
	}

	/**
	 * Setter of latitude of current location.
	 * 
	 * @param latitude
	 */
	public final void setLatitude(final double latitude) {
		// Coordinates are doubles here, unlike the string coordinates in LocationDataContainer.
		this.mDoubleLatitude = latitude;
	}

	/**
	 * Getter of longitude of current location.
	 * @return double mDoubleLogitude
	 */
	public final double getLogitude() {
		return mDoubleLogitude;
	}

	/**
	 * Setter of longitude of current location.
	 * 
	 * @param logitude the longitude of current postition.
	 */
	public final void setLogitude(final double logitude) {
		this.mDoubleLogitude = logitude;
	}

	/**
	 * Getter of location retrieval status.
	 * 
	 * @return int mIntLocationRetrivalStatus
	 */
	public final int getLocationRetrivalStatus() {
		return mIntLocationRetrivalStatus;
	}

	/**
	 * Setter of location retrieval status.
	 * 
	 * @param locationRetrivalStatus the status to be set.
	 */
	public final void setLocationRetrivalStatus(
			final int locationRetrivalStatus) {
		// No range check is done; any int is stored as the retrieval status.
		this.mIntLocationRetrivalStatus = locationRetrivalStatus;
	}

	/**
	 * Getter of location error message.
	 * 
	 * @return String mStrLocationErrorMessage
	 */
	public final String getLocationErrorMessage() {
		return mStrLocationErrorMessage;
	}

	/**
	 * Setter of location error message.
	 * 
	 * @param locationErrorMessage the mStrLocationErrorMessage to set
	 */
	public final void setLocationErrorMessage(
			final String locationErrorMessage) {
		this.mStrLocationErrorMessage = locationErrorMessage;
	}

}
