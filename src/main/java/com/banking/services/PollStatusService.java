/*
 * Polls the client credential status for out-of-band MFA. Each poll stores a new
 * ClientCredentialInfoObj under its own request id, registers this service as its listener and
 * starts NetworkService. Success reports ACCEPTED to the listener under POLL_SERVICE_LISTENER and
 * stops. A server error carrying a 401 and an MFA status goes to checkMFAStatus, which schedules
 * the next poll through mHandler while the status is INITIATED and otherwise reports that status
 * and stops. Stopping records a pause timestamp and stops the session timer; onDestroy cancels a
 * queued poll and removes the last request's listener.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.activities.fragment.MFAPollStatusFragment;
import com.banking.interfaces.NetworkEventListener;
import com.banking.interfaces.ServiceNotificationListener;
import com.banking.model.datacontainer.ClientCredentialDataContainer;
import com.banking.model.request.beans.ClientCredentialInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.net.HttpURLConnection;

/**
 * Handled polling functionality for OOB Authentication
 */
public class PollStatusService extends Service implements
        NetworkEventListener {
    /**
     * Overwritten on each poll, so onDestroy removes only the listener of the most recent request.
     */
    private long mIntCurrentId;
    /**
     * Refreshed on every response, so it is null during the first poll and setCurrentRequestType
     * is skipped then.
     */
    private ServiceNotificationListener mListener;
    /**
     * The delay between polls, read from a resource when the service is constructed and used in
     * milliseconds by sendEmptyMessageDelayed.
     */
    private int mIntPollingDelay = Utils
            .getIntegerForId(R.integer.mfa_polling_delay);

    /**
     * The message code of queued polls, which lets hasMessages and removeMessages target them.
     */
    private final static int HANDLER_ID = 1001;

    public static final String START_POLL_SERVICE = "START_POLL_SERVICE";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message triggers a new poll; msg.what is not checked.
            sendPollreq();
        };
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The first poll goes out immediately; later polls come only from mHandler.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        
        /*
         * immediately start API call without delay
         */
        sendPollreq();
        super.onStart(intent, startId);

    }

    @Override
    public void sendNotification(Message msg) {
        SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
        mListener = (ServiceNotificationListener) sessionDataHolder
                .getListener(MFAPollStatusFragment.POLL_SERVICE_LISTENER);

        switch (msg.arg1) {

            case STATUS_SUCCESS: {
                if (mListener != null) {
                    mListener
                            .handleNotification("ACCEPTED");
                }
                stopService();
            }
                break;
            case STATUS_SERVER_ERROR: {
                // Error data is looked up by the request type in arg2.
                ClientCredentialDataContainer container = (ClientCredentialDataContainer)SessionDataHolder
                        .getDataStore().getErrorData(msg.arg2);
                
                // Only a 401 that carries an MFA status keeps the polling loop going; other server
                // errors go to the listener.
                if(container != null && container.getHttpStatusCode() ==HttpURLConnection.HTTP_UNAUTHORIZED 
                		&& container.getMFAStatus() != null ){
                    checkMFAStatus(container);
                }else{
                    if (mListener != null) {
                        mListener.onErrorResponse(msg);
                        stopService();
                    }
                }
            }
                break;
            default: {
                if (mListener != null) {
                    mListener.onErrorResponse(msg);
                    stopService();
                }
            }
                break;
        }
    }

    /**
     * Method to verify the MFAStatus: if INITIATED it will continue the polling
     * with in interval, else will send the status to interface and stop
     * 
     * @param clientCrediantialContainer
     */
    private void checkMFAStatus(
            ClientCredentialDataContainer clientCrediantialContainer) {

        if (clientCrediantialContainer != null) {
            if (clientCrediantialContainer.getMFAStatus().equalsIgnoreCase(
                    "INITIATED")) {
                // A positive attempt count reports INVALID to the listener, but polling still
                // continues.
                if (clientCrediantialContainer.getAttemptCount() > 0) {
                    if(mListener != null)
                        mListener
                            .handleNotification("INVALID");
                }
  
                // Example: with a delay of 5000, the next credential request is sent 5 seconds
                // later.
                mHandler.sendEmptyMessageDelayed(HANDLER_ID, mIntPollingDelay);

            } else {
                // stop if MFA Status different then initiated
                if(mListener != null)
                    mListener
                    .handleNotification(clientCrediantialContainer
                            .getMFAStatus());
                // Any poll already queued is dropped before stopping, so no further request goes
                // out.
                mHandler.removeMessages(HANDLER_ID);
                stopService();
            }
        }else{
            mHandler.sendEmptyMessageDelayed(HANDLER_ID, mIntPollingDelay);
        }

    }

    /**
     * Recording the pause time and stopping the session timer hands session timeout tracking back
     * once polling ends.
     */
    private void stopService() {
        SessionTimeoutHandler sessionTimeoutHandler = SessionTimeoutHandler
                .getInstance();
        // set sessiontimeout value when we stop this service
        sessionTimeoutHandler.setTimeStampForPause(System.currentTimeMillis());
        sessionTimeoutHandler.stopTimer();

        stopSelf();

    }

    private void sendPollreq() {

        ClientCredentialInfoObj clientCredentialInfoObj = new ClientCredentialInfoObj();
        SessionDataHolder holder = SessionDataHolder.getDataStore();
        holder.setCurrentRequestType(clientCredentialInfoObj.getRequestType());
        holder.setRequestMessage(clientCredentialInfoObj,
                clientCredentialInfoObj.getRequestId());

        SessionTimeoutHandler sessionTimeoutHandler = SessionTimeoutHandler
                .getInstance();
        // Each poll counts as activity: the lapsed value and the timer are reset.
        sessionTimeoutHandler.resetTimerLapsedValue();

        /*
         * reset the timer so it does not fire while polling
         */
        sessionTimeoutHandler.resetTimer();
        
        /*
         * set the current as it would used in destroy
         */
        mIntCurrentId = clientCredentialInfoObj.getRequestId();
        // Registration must come before starting NetworkService, which removes the listener after
        // one delivery; that is why every poll registers again.
        holder.setListener(mIntCurrentId, this);

        if (mListener != null) {
            mListener.setCurrentRequestType(clientCredentialInfoObj.getRequestType());
        }

        Intent netWorkIntent = new Intent(getApplicationContext(),
                NetworkService.class);
        netWorkIntent.putExtra("requestId",
                clientCredentialInfoObj.getRequestId());
        startService(netWorkIntent);

    }
 

    @Override
    public void onDestroy() {
        // Removes a queued poll so that none fires after the service is destroyed.
        if(mHandler.hasMessages(HANDLER_ID)){
            mHandler.removeMessages(HANDLER_ID);
        }
       // remove the listener of the last request
       SessionDataHolder holder = SessionDataHolder.getDataStore();
       holder.removeListener(mIntCurrentId);

       mListener = null;
       super.onDestroy();
    }
}
