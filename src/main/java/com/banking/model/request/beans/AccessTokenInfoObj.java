/*
 * Request bean that carries a user name and password and, on construction, tags itself with
 * request type 1013 and the Please_wait string resource as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class AccessTokenInfoObj extends BaseInfoObj {

	private String mStrUserName;
	private String mStrPassword;
	
	
	public String getUserName() {
		return mStrUserName;
	}
	public void setUserName(String strUserName) {
		this.mStrUserName = strUserName;
	}
	public String getPassword() {
		return mStrPassword;
	}
	public void setPassword(String strPassword) {
		this.mStrPassword = strPassword;
	}
	
	public AccessTokenInfoObj() {
		setRequestType(1013);
		setLoadingStatusMessageId(R.string.Please_wait);
	}	
}
