package com.banking.model.datacontainer;

/**
 * THis data container would provide the response.
 * To the check image data container that holds list of check image data.
 *
 */
public class ImageInfoDataContainer extends BaseDataContainer {

	
	/**
	 * The image data.
	 */
	private String mImageData;
	 
	/**
	 * The image width.
	 */
	private int mIntWidth;
	
	/**
	 * The image height.
	 */
	private int mIntHeight;

	/**
	 * Getter of the image data.
	 * @return String mImageData
	 */
	public String getImageData() {
		// Image data is kept as the string that was set. Width and height are not checked against
		// it and default to 0.
		return this.mImageData;
	}
	
	/**
	 * Setter of the image data.
	 * @param mImageData the data to be set.
	 */
	public void setImageData(final String mImageData) {
		this.mImageData = mImageData;
	}

	/**
	 * The getter of width.
	 * @return mIntWidth Integer
	 */
	public int getWidth() {
		return this.mIntWidth;
	}
	
	/**
	 * The setter of width.
	 * @param mWidth of the image
	 */
	public void setWidth(final int mWidth) {
		this.mIntWidth = mWidth;
	}

	/**
	 * The getter of height.
	 * @return mIntHeight Integer
	 */
	public int getHeight() {
		return this.mIntHeight;
	}

	/**
	 * The setter of the height.
	 * @param mIntHeight the height to be set
	 */
	public void setHeight(final int mIntHeight) {
		this.mIntHeight = mIntHeight;
	}
	
	
}
