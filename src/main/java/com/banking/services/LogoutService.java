/*
 * Sends a single logout request when started and resets the session timeout timer while doing so.
 * The network result comes back through sendNotification. If a listener is registered under
 * LOGOUT_LISTENER_KEY it receives the message; otherwise this service closes the secure vault
 * session and resets the data containers itself. Either way the service stops after that one
 * response, and onDestroy removes its request-id registration.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.interfaces.NetworkEventListener;
import com.banking.model.request.beans.LogoutInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.fragment.LoginFragmentTab;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.SharedPreferencesUtils;

public class LogoutService extends Service implements NetworkEventListener {
	/**
	 * A screen that wants the logout result registers under this key; stopService removes the
	 * entry.
	 */
	public static final long LOGOUT_LISTENER_KEY = 21112;
	/**
	 * The logout request id is kept so onDestroy can remove this service's listener entry.
	 */
	private long mIntCurrentId ;
	private NetworkEventListener mListener;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start sends a new logout request.
		sendLogoutRequest();
		super.onStart(intent, startId);
	}

	@Override
	public void sendNotification(Message msg) {
		// The external listener is looked up when the response arrives, not when the request is
		// sent.
		mListener = SessionDataHolder.getDataStore().getListener(
				LOGOUT_LISTENER_KEY);
		if (mListener != null) {
			mListener.sendNotification(msg);
		}else{
			/*
			 * close secure vault session here
	    	 */
			SecureVaultUtils.getInstance().closeSecureVaultSession();
			SessionDataHolder.getDataStore().resetDataContainers();
		}
		// The service stops on both branches, so each start handles exactly one response.
		stopService();
	}

	private void sendLogoutRequest() {
		LogoutInfoObj logoutRequestInfoObj = new LogoutInfoObj();
		SessionDataHolder holder = SessionDataHolder.getDataStore();
		holder.setCurrentRequestType(logoutRequestInfoObj.getRequestType());
		holder.setRequestMessage(logoutRequestInfoObj,
				logoutRequestInfoObj.getRequestId());
		SessionTimeoutHandler sessionTimeoutHandler = SessionTimeoutHandler.getInstance();
		sessionTimeoutHandler.resetTimerLapsedValue(); 
		
		/*
		 * sending logout request so reset the session timeout
		 */
		sessionTimeoutHandler.resetTimer();
		/*
		 * set the current as it would used in destroy
		 */
		mIntCurrentId = logoutRequestInfoObj.getRequestId();
		// Registration comes before starting NetworkService so that its handler can find this
		// service under the request id.
		holder.setListener(mIntCurrentId, this);
		Intent netWorkIntent = new Intent(getApplicationContext(),
				NetworkService.class);
		netWorkIntent.putExtra("requestId", logoutRequestInfoObj.getRequestId());
		/*
		 * store 10 as the focused field
		 */
		SharedPreferencesUtils.putIntegerForKey(LoginFragmentTab.mFocusedField, 10);
		
		startService(netWorkIntent);
		 
	}

	private void stopService() {
		// Only the external listener key is removed here; onDestroy removes the request-id key.
		SessionDataHolder.getDataStore().removeListener(LOGOUT_LISTENER_KEY);
		stopSelf();
	}
	
	@Override
	public void onDestroy() {
		SessionDataHolder holder = SessionDataHolder.getDataStore();
		holder.removeListener(mIntCurrentId);
		mListener = null;
		super.onDestroy();
	}

	 
}
