/*
 * Request bean for request type 1025 carrying a user name, password and consumer key; the
 * constructor fixes the type and the Please_wait message, while each of the three strings stays
 * null until its setter is called.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class AuthTokenInfoObj extends BaseInfoObj {

    private String mStrUserName;
    private String mStrPassword;
    private String mStrConsumerKey;

    public String getConsumerKey() {
		return mStrConsumerKey;
	}
	public void setConsumerKey(String mStrConsumerKey) {
		this.mStrConsumerKey = mStrConsumerKey;
	}
	public AuthTokenInfoObj() {
		setRequestType(1025);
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
