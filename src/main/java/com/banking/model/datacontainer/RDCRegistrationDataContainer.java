/*
 * Extends the accept-registration result with image capture settings, a linked account details
 * container and a maximum deposit amount. The settings are kept as plain strings exactly as set.
 * The amount goes through a Money object created in the constructor, so setMaxDepositAmount and
 * getMaxDepositAmount can be called right after construction.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.common.Money;

public class RDCRegistrationDataContainer extends RDCAcceptRegistrationDataContainer {

	private String mStrLibrary;
	private String mStrImageFormat;
	private String mStrCompressionQuality;
	private String mStrColorDepth;
	private String mStrImageMaxPixelWidth;
	private AccountDetailsDataContainer mAccountDetailsDataContainer;	
	/**
	 * Never reassigned after the constructor; the amount is read and written through
	 * Money.setAmount and getAmount as a string.
	 */
	private Money mMaxDepositAmount;
	
	
	public RDCRegistrationDataContainer(){
		mMaxDepositAmount = new Money();
	}
	
	public String getLibrary() {
		return mStrLibrary;
	}
	public void setLibrary(String library) {
		this.mStrLibrary = library;
	}
	public String getImageFormat() {
		return mStrImageFormat;
	}
	public void setImageFormat(String imageFormat) {
		this.mStrImageFormat = imageFormat;
	}
	public String getCompressionQuality() {
		return mStrCompressionQuality;
	}
	public void setCompressionQuality(String compressionQuality) {
		this.mStrCompressionQuality = compressionQuality;
	}
	public String getColorDepth() {
		return mStrColorDepth;
	}
	public void setColorDepth(String colorDepth) {
		this.mStrColorDepth = colorDepth;
	}
	public String getImageMaxPixelWidth() {
		return mStrImageMaxPixelWidth;
	}
	public void setImageMaxPixelWidth(String imageMaxPixelWidth) {
		this.mStrImageMaxPixelWidth = imageMaxPixelWidth;
	}
	public AccountDetailsDataContainer getAccountDetailsDataContainer() {
		return mAccountDetailsDataContainer;
	}
	/**
	 * Writes the same field as setAccountDetailsDataContainer, so either setter replaces the
	 * container the other stored.
	 */
	public void setmAccountDetailsDataContainer(AccountDetailsDataContainer mAccountDetailsDataContainer) {
		this.mAccountDetailsDataContainer = mAccountDetailsDataContainer;
	}
	
	public final void setMaxDepositAmount(final String amount) {
		mMaxDepositAmount.setAmount(amount);
	}
	
	public final String getMaxDepositAmount() {
		return mMaxDepositAmount.getAmount();
	}

	public void setAccountDetailsDataContainer(
			AccountDetailsDataContainer accountDetailsDataContainer) {
		this.mAccountDetailsDataContainer = accountDetailsDataContainer;
	}	
	
}
