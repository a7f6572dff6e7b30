/*
 * Extends the access-token bean, then overwrites its type 1013 with 1006 and its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class LogoutInfoObj extends AccessTokenInfoObj {
	public LogoutInfoObj() {
        setRequestType(1006);
        setLoadingStatusMessageId(R.string.Loading_Logout_Message);
    }
}
