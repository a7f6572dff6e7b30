package com.banking.model.request;

import com.banking.model.responseparsers.ImageDataParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

 /**
 * 
 * Class to define requested body to get Promos related images to server.
 */
public class PRImageRequest extends GatwayServiceRequest {

	private String mOfferId, mImageId;

	public String getOfferId() {
		return mOfferId;
	}

	public void setOfferId(String mOfferId) {
		this.mOfferId = mOfferId;
	}

	public String getImageId() {
		return mImageId;
	}

	public void setImageId(String mImageId) {
		this.mImageId = mImageId;
	}

	public PRImageRequest() {
		super();
		setMethodType(2);
	}

	/**
	 * Get the URL
	 */
	@Override
	public String getURL() {
		// Offer and image ids come from the setters, not mBaseInfoObj, and must be set before the
		// URL is built; nothing here checks them.
		String url = Utils.getStringForId(R.string.pr_getimage_url, getOfferId(), getImageId());
		return mStrBaseUrl + url;
	}

	/**
	 * Get response parser object to parse the response
	 */
	@Override
	public ResponseHandler getResponseHandler(String contentType) {
		return new ImageDataParser();
	}
}
