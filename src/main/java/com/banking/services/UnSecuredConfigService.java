/*
 * Fetches the unsecured configuration once per start. It stores the request bean, registers itself
 * under the request id and starts NetworkService. On the response, success marks the configuration
 * as received and any other status resets lastTimeStamp to 0. The listener under
 * SplashFragment.UNSECURED_CONFIG_LISTENER is then notified and the service stops, and onDestroy
 * removes the request-id registration.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.activities.fragment.SplashFragment;
import com.banking.interfaces.NetworkEventListener;
import com.banking.interfaces.UnSecuredConfigServiceListener;
import com.banking.model.request.beans.UnSecureConfigInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.AppConfig;
import com.banking.utils.SharedPreferencesUtils;

/**
 * Service for get Unsecured Configuration object
 */
public class UnSecuredConfigService extends Service implements
        NetworkEventListener {
    
    /**
     * Looked up again from the session store at response time.
     */
    private UnSecuredConfigServiceListener mUnSecuredConfigServiceListener;
    /**
     * The request id is kept so onDestroy can remove this service's listener entry.
     */
    private long mIntCurrentId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every start sends a fresh request.
        sendUnSecuredConfigRequest();
    }

    /**
     * send request for get UnSecured CondfigData
     */
    private void sendUnSecuredConfigRequest() {
        UnSecureConfigInfoObj unSecureConfigInfoObj = new UnSecureConfigInfoObj();
        SessionDataHolder holder = SessionDataHolder.getDataStore();
        holder.setCurrentRequestType(unSecureConfigInfoObj.getRequestType());
        holder.setRequestMessage(unSecureConfigInfoObj,
                unSecureConfigInfoObj.getRequestId());
        /*
         * set the current as it would used in destroy
         */
        mIntCurrentId = unSecureConfigInfoObj.getRequestId();
        // Registration comes before starting NetworkService so that its handler can find this
        // service under the request id.
        holder.setListener(mIntCurrentId, this);

        Intent netWorkIntent = new Intent(getApplicationContext(),
                NetworkService.class);
        netWorkIntent.putExtra("requestId", unSecureConfigInfoObj.getRequestId());

        startService(netWorkIntent);
    }

    @Override
    public void sendNotification(Message msg) {
        SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
        mUnSecuredConfigServiceListener = (UnSecuredConfigServiceListener) sessionDataHolder
                .getListener(SplashFragment.UNSECURED_CONFIG_LISTENER);
        switch (msg.arg1) {
            case STATUS_SUCCESS: {
                /*
                 * mark the configuration as received
                 */
                AppConfig.setConfigReceived();
            }
            break;

            // Any non-success status resets the stored lastTimeStamp to 0.
            default:
            /* remove time stamp */
            SharedPreferencesUtils.putLongForKey(
                    "lastTimeStamp", 0L);

            break;
        }
        // The listener is called after both success and failure, with no status passed, so it has
        // to read the outcome from app state.
        if (mUnSecuredConfigServiceListener != null) {
            mUnSecuredConfigServiceListener.onUnsecuredConfigResponseReceived();
        }
        // The service stops after one response, whatever its outcome.
        stopSelf();
    }

    @Override
    public void onDestroy() {

        SessionDataHolder holder = SessionDataHolder.getDataStore();
        // NetworkService already removes this entry after delivering a response; this covers a
        // destroy that happens before any response arrives.
        holder.removeListener(mIntCurrentId);
       
        mUnSecuredConfigServiceListener = null;
        super.onDestroy();
    }
}
