package com.banking.model.datacontainer;

import android.graphics.Bitmap;

/**
 * Cache entry for one downloaded offer image.
 */
public class PRImageContainer extends BaseDataContainer {

	/**
	 * The decoded offer image; null when the data could not be decoded.
	 */
	private Bitmap mOfferImage;

	public Bitmap getOfferImage() {
		return mOfferImage;
	}

	public void setOfferImage(final Bitmap offerImage) {
		this.mOfferImage = offerImage;
	}
}
