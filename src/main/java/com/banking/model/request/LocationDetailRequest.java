/*
 * Builds the gateway request for location details, choosing between a coordinate query and a text
 * search from the LocationDetailInfoObj in mBaseInfoObj. Headers come from GatwayServiceRequest
 * and replies go to LocationDataParser.
 */
package com.banking.model.request;

import com.banking.model.request.beans.LocationDetailInfoObj;
import com.banking.model.responseparsers.LocationDataParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * Class to define the requested body to get location detail.
 */
public class LocationDetailRequest extends GatwayServiceRequest {

	public LocationDetailRequest() {
		super();
		setMethodType(2);
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		LocationDetailInfoObj objLocationDetailInfoObj =(LocationDetailInfoObj) mBaseInfoObj;
		String url = Utils.getStringForId(R.string.location_detail_url, objLocationDetailInfoObj.getFiid());
		// Coordinates are used only when both are non-null; with latitude set but longitude null,
		// the address search is used instead.
		if (objLocationDetailInfoObj.getLatitude() != null
				&& objLocationDetailInfoObj.getLogitude() != null) {

			url += "latitude=" + objLocationDetailInfoObj.getLatitude()
					+ "&longitude=" + objLocationDetailInfoObj.getLogitude();

		} else {
			String str = objLocationDetailInfoObj.getAddressLine();
			if (str != null) {
				try {
					// Spaces become plus signs, so "12 Main St" is sent as "12+Main+St". If
					// neither coordinates nor an address exist, only the formatted pattern is
					// used.
					str = URLEncoder.encode(str, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				url += "search=" + str;
			}
		}
		return mStrBaseUrl + url;
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new LocationDataParser();
	}
}
