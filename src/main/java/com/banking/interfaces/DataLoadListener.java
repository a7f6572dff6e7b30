package com.banking.interfaces;

import android.os.Message;

/**
 * Interface to notify activities for event of Data reception and error responses
 * to different flow of calls.
 */
public interface DataLoadListener {

	/**
	 * To be called when all the required data for completing the flow has been loaded.
	 */
	void onCompleteAllRequest();

	/**
	 * To be called when account data is loaded.
	 */
	void onAccountDataLoad();

	/**
	 * To be called when bill pay related data is loaded.
	 */
	void onPrDataLoad();

	/**
	 * To be called when a bill pay flow processes an error.
	 *
	 * @param msg
	 *            Message to be shown as error message.
	 */
	void onError(Message msg);
}
