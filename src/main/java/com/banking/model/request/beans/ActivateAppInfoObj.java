/*
 * Request bean for request type 1012 that holds a user name and password through plain setters and
 * getters; each field stays null until set, and the constructor picks the Please_wait loading
 * message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class ActivateAppInfoObj extends BaseInfoObj {
	
	private String mStrUserName;
	private String mStrPassword;
	
	public ActivateAppInfoObj() {
        setRequestType(1012);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
	
	public void setUserName(String strUserName) {
        this.mStrUserName = strUserName;
    }

    public void setPassword(String strPassword) {
        this.mStrPassword = strPassword;
    }

    public String getUserName() {
        return mStrUserName;
    }

    public String getPassword() {
        return mStrPassword;
    }	
}
