/*
 * Request bean of type 1028 holding a user name and password; it has the same shape as the other
 * credential beans but its own request type, with the Please_wait loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class ClientCredentialInfoObj extends BaseInfoObj {

    private String mStrUserName;
    private String mStrPassword;

    public ClientCredentialInfoObj() {
        setRequestType(1028);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getUserName() {
        return mStrUserName;
    }

    public void setUserName(String mStrUserName) {
        this.mStrUserName = mStrUserName;
    }

    public String getPassword() {
        return mStrPassword;
    }

    public void setPassword(String mStrPassword) {
        this.mStrPassword = mStrPassword;
    }
}
