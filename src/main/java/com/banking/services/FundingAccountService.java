/*
 * Runs one funding-accounts request through NetworkService and reports the outcome to the listener
 * stored in the session holder under FUNDING_ACCOUNT_LISTENER_KEY. The service registers itself as
 * the network listener for the request id, and records the request type as current in both the
 * session holder and that listener. A success reply notifies the listener only when the current
 * type read back is 1007. An error reply is forwarded together with the current type. Error
 * replies and 1007 successes both remove the listener key and stop the service.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.interfaces.NetworkEventListener;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.FundingAccountsInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.interfaces.BillPayServiceListener;
import com.banking.utils.Utils;

public class FundingAccountService extends Service implements
		NetworkEventListener {

	/**
	 * A fixed key shared by every instance, apart from the other listener keys and the request ids.
	 */
	public static final long FUNDING_ACCOUNT_LISTENER_KEY = -5;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each call to onStart builds and sends a new request object.
		sendFundingAccountRequest();
	}

	private void executeNextRequest() {
		// The type is read from the shared session holder at reply time, not kept from
		// sendRequest. Any value other than 1007 leaves the service running and sends no
		// notification.
		int currentRequestType = SessionDataHolder.getDataStore()
				.getCurrentRequestType();
		BillPayServiceListener serviceListener;
		if (1007 == currentRequestType) {
			serviceListener = getFundingAccountServiceListener();
			if (serviceListener != null) {
				serviceListener.handleNotification("", 1007);
			}
			stopService();
		}
	}

	private void stopService() {
		// The same key is removed again in onDestroy.
		SessionDataHolder.getDataStore().removeListener(
				FUNDING_ACCOUNT_LISTENER_KEY);
		this.stopSelf();
	}

	private void sendFundingAccountRequest() {
		FundingAccountsInfoObj creator = new FundingAccountsInfoObj();
		sendRequest(creator);
	}

	/**
	 * This method call service class Request Message Creator classes
	 * dynamically to send the Request
	 * 
	 * @param baseRequestCreator
	 *            - Actual UI/Screen specified request class object
	 */
	private void sendRequest(
			@SuppressWarnings("rawtypes") final BaseInfoObj baseRequestCreator) {
		BillPayServiceListener serviceListener = getFundingAccountServiceListener();
		if (serviceListener != null) {
			// The listener, when present, and the session holder both receive the request type
			// before the request is sent.
			serviceListener.setCurrentRequestType(baseRequestCreator
					.getRequestType());
		}
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		dataStore.setCurrentRequestType(baseRequestCreator.getRequestType());
		dataStore.setRequestMessage(baseRequestCreator,
				baseRequestCreator.getRequestId());
		// This service is the network listener for the request id, so NetworkService replies
		// arrive in sendNotification.
		dataStore.setListener(baseRequestCreator.getRequestId(), this);
		Intent intent = new Intent(getApplicationContext(),
				NetworkService.class);
		intent.putExtra("requestId", baseRequestCreator.getRequestId());
		this.startService(intent);
	}

	/**
	 * notification received from server
	 */
	@Override
	public void sendNotification(final Message msg) {
		Utils.log("FundingAccountService Service",
				"notification Listener" + getFundingAccountServiceListener());
		switch (msg.arg1) {
		case STATUS_SUCCESS:
			executeNextRequest();
			break;
		default:
			handleError(msg);
			stopService();
			break;
		}
	}

	/**
	 * Always returns true; with no listener registered, the error is not reported anywhere.
	 */
	public boolean handleError(Message msg) {
		BillPayServiceListener serviceListener = getFundingAccountServiceListener();
		if (serviceListener != null) {
			serviceListener.onServiceErrorResponse(msg,
					SessionDataHolder.getDataStore().getCurrentRequestType());
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private BillPayServiceListener getFundingAccountServiceListener() {
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		// The cast requires whatever is stored under the key to implement BillPayServiceListener;
		// any other type throws ClassCastException, while null passes through.
		return (BillPayServiceListener) dataStore
				.getListener(FUNDING_ACCOUNT_LISTENER_KEY);
	}

	@Override
	public void onDestroy() {
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		// Clears the key even when the service is stopped by the system rather than through
		// stopService.
		dataStore.removeListener(FUNDING_ACCOUNT_LISTENER_KEY);
		super.onDestroy();
	}

}
