/*
 * Holds an account ID and an image side as two plain strings, with no parsing or validation.
 */
package com.banking.model.datacontainer.checkimage;

public class CheckImageData {

	private String mStrAccountID;
	private String mStrImageSide;

	public String getAccountID() {
		return mStrAccountID;
	}

	public void setAccountID(String mStrAccountID) {
		this.mStrAccountID = mStrAccountID;
	}

	public String getImageSide() {
		return mStrImageSide;
	}

	public void setImageSide(String mStrImageSide) {
		this.mStrImageSide = mStrImageSide;
	}

}
