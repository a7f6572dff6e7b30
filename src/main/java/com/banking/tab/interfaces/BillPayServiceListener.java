/*
 * Callback contract for bill-pay service calls, covering the current request type, notifications
 * by key and error messages, each tagged with a request type.
 */
package com.banking.tab.interfaces;

import android.os.Message;

public interface BillPayServiceListener {
	void setCurrentRequestType(int requestType);
	void handleNotification(String key, int requestType);
	void onServiceErrorResponse(Message inmsg, int requestType);
}
