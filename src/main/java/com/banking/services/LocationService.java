/*
 * Finds bank locations either from a search or from the device's position. A start intent carrying
 * a "bundle" extra sends a location search, optionally with its "search" address. Without that
 * extra, the service asks the enabled network and GPS providers for a fix, waits up to 30 seconds,
 * and sends the fix's coordinates as the request. NetworkService replies arrive in
 * sendNotification: success merges adjacent ATM and Branch entries at the same spot and tells the
 * listener to reload, while failures are mapped to error messages. Results, timeouts and mapped
 * errors go to the session holder's location listener, or are stored as a
 * LocationStatusDataContainer when none is registered, and the service then stops.
 */
package com.banking.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.interfaces.LocationServiceListener;
import com.banking.interfaces.NetworkEventListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.LocationStatusDataContainer;
import com.banking.model.datacontainer.location.Locations;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.LocationDetailInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Location Service
 * 
 */
public class LocationService extends Service implements NetworkEventListener {

	/**
	 * Set only in getGpsLocation, which runs before the timer and location listener that use it.
	 */
	private LocationManager mLocationManager;
	public static final int LOCATION_TIME_OUT = 1001;
	public static final int LOCATION_ERROR = 1002;
	public static final int LOCATION_RESULT_OK = 1003;
	/**
	 * Timer.schedule takes milliseconds, so this is a 30 second wait for a fix.
	 */
	private static final int GPS_TIMEOUT = 30000;
	/**
	 * Stays 0 until a fix arrives; updateMap treats 0 as no position.
	 */
	private double mDoubleLatitude;
	private double mDoubleLogitude;
	private MyLocationListener mLocationListener = new MyLocationListener();
	/**
	 * Non-null only while waiting for a fix. The first fix or the timeout cancels it and sets it
	 * back to null.
	 */
	private Timer mTimer = null;
	private Bundle mBundle;

	/**
	 * onBind
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * onStart
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Android can pass a null intent when it restarts a service; that start is stopped at
		// once.
		if (intent == null) {
			stopSelf(startId);
			return;
		}
		if (intent.hasExtra("bundle")) {
			mBundle = intent.getBundleExtra("bundle");
			LocationDetailInfoObj infoObj = new LocationDetailInfoObj();
			// Every request carries the fiid string resource.
			infoObj.setFiid(Utils.getStringForId(R.string.fiid));
			// Sending request for location search result
			String srchStr = (String) mBundle
					.get("search");
			// Without a search string, the request carries only the fiid.
			if (srchStr != null) {
				infoObj.setAddressLine(srchStr);
			}
			sendRequest(infoObj);
		} else {
			// sending request to get current location
			getGpsLocation();
		}
	}

	/**
	 * Returns the location listener registered in the session data holder
	 */
	private LocationServiceListener getLocationServiceListener() {
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		return dataStore.getLocationListenerService();
	}

	/**
	 * Location Result Address Fetch
	 * 
	 * @param dLatitude
	 *            double value dLatitude
	 * @param dLogitude
	 *            double value dLogitude
	 */
	private void getAddressFromGeo(final double dLatitude,
			final double dLogitude) {
		LocationDetailInfoObj infoObj = new LocationDetailInfoObj();
		// String concatenation uses Double.toString, so 12.5 becomes "12.5".
		infoObj.setLatitude("" + dLatitude);
		infoObj.setLogitude("" + dLogitude);
		infoObj.setFiid(Utils.getStringForId(R.string.fiid));
		// Kept so the status container and updateMap can report the position later.
		mDoubleLatitude = dLatitude;
		mDoubleLogitude = dLogitude;
		sendRequest(infoObj);
	}

	/**
	 * This method call service class Request Message Creator classes
	 * dynamically to send the Request
	 * 
	 * @param baseRequestCreator
	 *            - Actual UI/Screen specified request class object
	 */
	private void sendRequest(
			@SuppressWarnings("rawtypes") final BaseInfoObj baseRequestCreator) {
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		// The request message and this listener are stored under the request id before
		// NetworkService is started with that id, so the network service can find both.
		dataStore.setCurrentRequestType(baseRequestCreator.getRequestType());
		dataStore.setRequestMessage(baseRequestCreator,
				baseRequestCreator.getRequestId());
		dataStore.setListener(baseRequestCreator.getRequestId(), this);
		SessionTimeoutHandler sessionTimeoutHandler = SessionTimeoutHandler
				.getInstance();
		// Restarts the session timeout timer before every location request.
		sessionTimeoutHandler.resetTimerLapsedValue();
		sessionTimeoutHandler.resetTimer();
		Intent intent = new Intent(getApplicationContext(),
				NetworkService.class);
		intent.putExtra("requestId", baseRequestCreator.getRequestId());
		startService(intent);
	}

	/**
	 * GpsLocation
	 */
	private void getGpsLocation() {

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// With neither provider enabled, the error is reported and no timer is started.
		if (!gpsEnabled && !networkEnabled) {
			handleNetworkError(
					Utils.getStringForId(R.string.Alertmessage_Locator_LocationNotAvailable),
					R.string.AlertTitle_Warning);
			return;
		}
		// Both providers may feed the same listener (minimum 10000 ms between updates, 0 m
		// distance). Whichever fix arrives first wins, because onLocationChanged removes the
		// listener from every provider.
		if (networkEnabled) {
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 10000L,
					0.0f, mLocationListener);
		}
		if (gpsEnabled) {
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 10000L,
					0.0f, mLocationListener);
		}
		startTimer();
	}

	/**
	 * startTimer
	 */
	private void startTimer() {
		mTimer = new Timer();
		// The TimerTask runs on the Timer's own thread, so it only posts message 0 to mHandler,
		// and the cleanup runs on the thread whose looper the Handler was created with.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, GPS_TIMEOUT);
	}

	/**
	 * Handler treats messages as they are taken out from the message queue
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Stops updates from both providers before the timeout is reported.
				mLocationManager.removeUpdates(mLocationListener);
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				showTimeoutError();
			}
		}
	};

	/**
	 * showTimeoutError
	 */
	private void showTimeoutError() {
		// The listener receives a string resource id here, while the other paths pass a message
		// string.
		LocationServiceListener locationServiceListener = getLocationServiceListener();
		if (locationServiceListener != null) {
			locationServiceListener
					.showError(R.string.Alertmessage_Locator_LocationNotAvailable);
		} else {
			setLocationRetrivalStatus(LOCATION_TIME_OUT, null);
		}
		stopSelf();
	}

	/**
	 * 
	 * @param errorMessage
	 *            Error Message
	 * @param titielId
	 *            title string resource id
	 */
	public void handleNetworkError(final String errorMessage, int titielId) {
		LocationServiceListener locationServiceListener = getLocationServiceListener();
		if (locationServiceListener != null) {
			// The last known position, if any, is pushed to the listener before the error is
			// shown.
			updateMap();
			locationServiceListener.showError(errorMessage);
		} else {
			// if no listener available save error details to
			// dataholder
			setLocationRetrivalStatus(LOCATION_ERROR, errorMessage);
		}
		stopSelf();

	}

	/**
	 * Delivers the location result to the listener or stores its status
	 */
	public void stopWaitingForResponse() {
		// Duplicates are merged before reloadData, so the listener reads the merged list.
		removeDuplicateLocation();
		LocationServiceListener locationServiceListener = getLocationServiceListener();
		if (locationServiceListener != null) {
			locationServiceListener.reloadData();
		} else {
			// if no listener available save result details to dataholder
			setLocationRetrivalStatus(LOCATION_RESULT_OK, null);
		}
		stopSelf();
	}

	/**
	 * Merges only neighbouring entries whose latitude and longitude strings match ignoring case,
	 * and only when one is "ATM" and the other "Branch". The Branch entry is kept, its type
	 * becomes "ATM & Branch", and it gains the other entry's services. For example, [ATM at (1,2),
	 * Branch at (1,2), ATM at (3,4)] becomes [ATM & Branch at (1,2), ATM at (3,4)]. If the
	 * container or its list is null, nothing changes.
	 */
	private void removeDuplicateLocation() {
		LocationDataContainer baseDataContainer = (LocationDataContainer) SessionDataHolder
				.getDataStore().getParseDataObj(
						LocationDataContainer.class.getName());
		List<Locations> newLocationList = new ArrayList<Locations>();
		if (baseDataContainer != null && baseDataContainer.getList() != null) {
			List<Locations> list = baseDataContainer.getList();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				Locations container = list.get(i);
				Locations containerNext = null;
				// The last entry has no neighbour, so it is always copied as is.
				if (i < count - 1) {
					containerNext = list.get(i + 1);
				}
				if (containerNext != null
						&& container.getlatitude().equalsIgnoreCase(
								containerNext.getlatitude())
						&& container.getlongitude().equalsIgnoreCase(
								containerNext.getlongitude())) {
					if (container.getLocationType().equalsIgnoreCase(
							"ATM")
							&& containerNext.getLocationType()
									.equalsIgnoreCase("Branch")) {
						containerNext.setLocationType("ATM & Branch");
						mergeList(containerNext.getServices(),
								container.getServices());
						newLocationList.add(containerNext);
						// Skips the partner that was just merged. In ATM, Branch, ATM at one spot,
						// the first two merge and the third is kept alone.
						i++;
					} else if (container.getLocationType().equalsIgnoreCase(
							"Branch")
							&& containerNext.getLocationType()
									.equalsIgnoreCase("ATM")) {
						container.setLocationType("ATM & Branch");
						mergeList(container.getServices(),
								containerNext.getServices());
						newLocationList.add(container);
						i++;
					} else {
						newLocationList.add(container);
					}
				} else {
					newLocationList.add(container);
				}
			}
			// The new list replaces the container's list in the session holder's stored object.
			baseDataContainer.setListLocationList(newLocationList);
		}
	}

	/**
	 * 
	 * @param src
	 *            Source
	 * @param dest
	 *            Destination
	 */
	private void mergeList(final List<String> src, final List<String> dest) {
		// Appends each item of dest that src lacks to the end of src, keeping src's order and
		// leaving dest unchanged: src [a,b] with dest [b,c] becomes [a,b,c].
		Iterator<String> iterator = dest.iterator();
		while (iterator.hasNext()) {
			String string = iterator.next();
			if (!src.contains(string)) {
				src.add(string);
			}
		}
	}

	/**
	 * 
	 * MyLocationListener class
	 */
	public class MyLocationListener implements LocationListener {

		public void onLocationChanged(final Location location) {
			if (location != null) {
				// The timer is cancelled first so the timeout does not also fire for a fix that
				// already arrived.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}

				// Removing updates means only the first fix starts an address lookup.
				mLocationManager.removeUpdates(mLocationListener);
				double doubleLatitude = location.getLatitude();
				double doubleLogitude = location.getLongitude();
				getAddressFromGeo(doubleLatitude, doubleLogitude);
			}
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	/**
	 * Store the Error Details
	 * 
	 * @param statusId
	 *            Status ID
	 * @param errorMessage
	 *            Error Message
	 */
	private void setLocationRetrivalStatus(final int statusId,
			final String errorMessage) {
		LocationStatusDataContainer container = new LocationStatusDataContainer();
		container.setLocationErrorMessage(errorMessage);
		container.setLocationRetrivalStatus(statusId);
		// Both coordinates are 0 when no fix was obtained, such as after a search request or a
		// timeout.
		container.setLatitude(mDoubleLatitude);
		container.setLogitude(mDoubleLogitude);
		SessionDataHolder.getDataStore().setParserDataObj(container);
	}

	private void updateMap() {
		LocationServiceListener locationServiceListener = getLocationServiceListener();
		// A coordinate of exactly 0 counts as unset, so a position on the equator or the prime
		// meridian is not sent.
		if (locationServiceListener != null && mDoubleLatitude != 0
				&& mDoubleLogitude != 0) {
			locationServiceListener.setCurrentLatLong(mDoubleLatitude + "",
					mDoubleLogitude + "");
		}
	}

	/**
	 * sendNotification
	 */
	@Override
	public void sendNotification(final Message msg) {
		switch (msg.arg1) {
		case STATUS_SUCCESS:
			stopWaitingForResponse();
			break;
		default:
			// Every reply status other than STATUS_SUCCESS goes to onErrorResponse.
			onErrorResponse(msg);
			break;
		}
	}

	/**
	 * onErrorResponse
	 * 
	 * @param msg
	 *            - Message Object contains all the necessary information.
	 */

	protected void onErrorResponse(Message msg) {
		switch (msg.arg1) {
		case STATUS_FAIL:
			handleNetworkError(Utils.getStringForId(R.string.Network_Error),
					R.string.AlertTitle_BackendServerError);
			break;
		case STATUS_NO_NETWORK:
			handleNetworkError(
					Utils.getStringForId(R.string.AlertMessage_NetworkError),
					R.string.AlertTitle_NetworkError);
			break;
		case STATUS_SERVER_ERROR:
			// For server errors, arg2 is the key for the stored error data.
			ErrorDataContainer errorDC = SessionDataHolder.getDataStore()
					.getErrorData(msg.arg2);
			// Missing error data or a missing error code falls back to the generic backend
			// message.
			if (errorDC == null || errorDC.getErrorCode() == null) {
				handleNetworkError(Utils.getStringForId(R.string.AlertMessage_BackendServerError),
						R.string.AlertTitle_BackendServerError);
				return;
			}
			// User errors show the server's own message. Other error codes show it only when
			// Utils.isShowServerErrorMessage allows; otherwise the generic backend message is
			// shown.
			if (errorDC.getErrorType().equalsIgnoreCase("USER_ERROR")) {
				String response = SessionDataHolder.getDataStore()
						.getErrorData(msg.arg2).getErrorMessage();
				handleNetworkError(response, R.string.AlertTitle_Sorry);
			} else {
				if (Utils.isShowServerErrorMessage(errorDC.getErrorCode())) {
					handleNetworkError(errorDC.getErrorMessage(),
							R.string.AlertTitle_Sorry);
				} else {
					handleNetworkError(Utils.getStringForId(R.string.AlertMessage_BackendServerError),
							R.string.AlertTitle_BackendServerError);
				}
			}
			break;
		default:
			// Other status values are ignored, so no stop call is made on this path.
			break;
		}

	}
}
