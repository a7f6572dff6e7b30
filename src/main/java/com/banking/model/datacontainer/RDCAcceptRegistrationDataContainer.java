/*
 * Carries the outcome of a registration step as a status string plus an XHTML string, and serves
 * as the base class for RDCRegistrationDataContainer.
 */
package com.banking.model.datacontainer;

public class RDCAcceptRegistrationDataContainer extends BaseDataContainer {

	private String mStrRegistrationStatus;
	private String mStrXHTML;
	
	public String getRegistrationStatus() {
		return mStrRegistrationStatus;
	}
	public void setRegistrationStatus(String registrationStatus) {
		this.mStrRegistrationStatus = registrationStatus;
	}
	
	public final void setXHTML(String mStrXHTML) {
		this.mStrXHTML = mStrXHTML;
	}
	
	public final String getXHTML() {
		return mStrXHTML;
	} 
	
}
