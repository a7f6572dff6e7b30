/*
 * Callbacks for a login flow: start login, report an error, record the running request id.
 */
package com.banking.interfaces;

import android.os.Message;

public interface LoginServiceListener {
	void doLogin();

	void onErrorResponse(Message msg);

	void setRunningReqId(int mRequestId);
}
