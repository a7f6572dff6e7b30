/*
 * Runs each stored request on its own thread and routes the outcome to the listener registered for
 * that request id. onStart takes the request bean saved under the intent's requestId and clears
 * its slot. It builds a BaseRequestCreator from RequestFactory by request type and starts an
 * HttpRequestExecuter thread. The executer runs HttpEngine; a response goes through onDataReceive,
 * and a failure through handleException. Either way handleNotification posts a Message (arg1
 * status, arg2 request type, listenerKey in the bundle) to mHandler. The handler delivers it,
 * removes the listener, and stops the service when its start counter reaches zero.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.banking.factories.RequestFactory;
import com.banking.httpengine.HttpEngine;
import com.banking.interfaces.HttpNotificationListener;
import com.banking.interfaces.NetworkEventListener;
import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.banking.model.request.BaseRequestCreator;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;

import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Network Service will deal with to send request to api and send data
 * notification to the listener which supports Network Event Listener.
 */
public class NetworkService extends Service {

    // counter for count no. of thread created to execute multiple request
    private int mIntThreadCounter;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Incremented on every start, including starts that find no request; the handler
        // decrements it once per delivered message.
        mIntThreadCounter++;
      
        
        BaseInfoObj request = null;
        SessionDataHolder holder = SessionDataHolder.getDataStore();

        if (intent != null && intent.hasExtra("requestId")) {
            // The stored slot is cleared right after it is read, so a second start with the same
            // id finds nothing and starts no thread.
            request = holder.getRequestMessage(intent.getLongExtra("requestId",
                    -1));
            holder.setRequestMessage(null,
                    intent.getLongExtra("requestId", -1));
        }

        // The request is null when the extra is missing or when no bean is stored under that id.
        if (request != null) {
            BaseRequestCreator baseRequestCreator = RequestFactory
                    .getRequest(request.getRequestType());
            baseRequestCreator.setBaseInfoObj(request);
            Thread thread = new Thread(new HttpRequestExecuter(
                    baseRequestCreator));
            thread.start();
        }

    }

    /*
     * maps a request failure to a status code: 2005 for request type 1006,
     * 2007 when the network is unreachable, 2004 otherwise
     */
    public int handleException(Exception exception, int requestType) {
        // Example: type 1006 gives 2005 whatever the exception; an UnknownHostException on type
        // 1002 gives 2007; any other exception on 1002 gives 2004.
        return requestType == 1006 ? 2005
                : ((exception instanceof SocketException) || (exception instanceof UnknownHostException)) ? 2007
                        : 2004;
    }

    /**
     * Handler to receive status code from http server and send notification to
     * corresponding listener.
     */
    private Handler mHandler = new Handler() {

        // The Handler is built with no Looper argument while the service is constructed, so
        // messages from the worker threads are handled on that constructing thread.
        @Override
        public void handleMessage(Message msg) {
            // The decrement happens even when no listener is found for the key.
            mIntThreadCounter--;
            SessionDataHolder sessionDataHolder = SessionDataHolder
                    .getDataStore();
            long listenerKey = msg.getData().getLong("listenerKey");
            NetworkEventListener mNetworkEventListner = sessionDataHolder
                    .getListener(listenerKey);
            
            Log.e("Response for ", "    " +listenerKey+"      " + mNetworkEventListner);
            if (mNetworkEventListner != null) {
                mNetworkEventListner.sendNotification(msg);
                // The listener is removed after one delivery, so a service that sends a further
                // request must register again under the new request id.
                sessionDataHolder.removeListener(listenerKey);

                // Example: regdd and secure config are started together, so the counter is 2; the
                // first response brings it to 1 and the service stays, and the second brings it to
                // 0 and it stops.
                if (mIntThreadCounter <= 0) {
                    NetworkService.this.stopSelf();
                }

            } 
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * ExecuterClass to execute http request in seperate thread.
     */
    class HttpRequestExecuter implements HttpNotificationListener, Runnable {
        private BaseRequestCreator mRequestCreator;
        private ResponseHandler mResponseHandler;
        /**
         * The request id, used as the listener key on the paths this class reports itself
         * (exceptions and parse results).
         */
        private long mIntListenerKey;

        public HttpRequestExecuter(BaseRequestCreator baseRequestCreator) {
            mRequestCreator = baseRequestCreator;
            mIntListenerKey=  mRequestCreator.getRequestId();
        }

        @Override
        public void handleNotification(int statusCode,long listenerKey) {
            Message message = new Message();
            message.arg1 = statusCode;
            message.arg2 = mRequestCreator.getRequestType();
            Bundle bundle = new Bundle();
            bundle.putLong("listenerKey", listenerKey);
            message.setData(bundle);
            mHandler.sendMessage(message);

        }

        @Override
        public void run() {
            // Any exception while building or executing the HTTP call is turned into a status code
            // by handleException.
            try {
                HttpEngine httpEngine = new HttpEngine(
                        mRequestCreator.getMethodType(),
                        mRequestCreator.getURL(),
                        mRequestCreator.getPostXmlData());

                httpEngine.setHttpNotificationListener(this);
                httpEngine.setHeaders(mRequestCreator.getHeader());
                httpEngine.execute();
            } catch (Exception e) {
                Utils.log("NetworkService Run():" , e.toString());
                handleNotification(handleException(e,
                        mRequestCreator.getRequestType()),mIntListenerKey);
            }

        }

        /**
         * set data container value
         * 
         * @param prResponseMessage
         */
        @Override
        public void onDataReceive(HttpResponseMessage prResponseMessage) {
            int statusCode = prResponseMessage.getHttpStatusCode();
            try {
                SessionDataHolder sessionDataHolder = SessionDataHolder
                        .getDataStore();

                // The header map is written under the holder's lock because several executer
                // threads can receive responses at the same time.
                synchronized (sessionDataHolder) {
                    sessionDataHolder.setHeaderMap(prResponseMessage
                            .getHeader());
                }
                // This holds true for 200, 201 and 204, so handleResponse receives false for those
                // codes and true for every other code.
                boolean isError = checkHttpStatusCode(statusCode);

                // The response handler is chosen by content type; with none available, the result
                // is reported as 2004.
                mResponseHandler = mRequestCreator
                        .getResponseHandler(prResponseMessage
                                .getContentType());

                if (mResponseHandler != null) {
                    prResponseMessage.setRequestType(mRequestCreator
                            .getRequestType());
                    int statusCode2 = mResponseHandler.handleResponse(
                            prResponseMessage,!isError); // to check error
                    handleNotification(statusCode2,mIntListenerKey);
                } else {
                    handleNotification(2004,mIntListenerKey);
                }

            } catch (Exception e) {
                Utils.log("onDataRecive:", e.toString());
                // An exception while parsing is reported as 2004, the same code as a missing
                // handler.
                handleNotification(2004,mIntListenerKey);
            }
        }

        /**
         * check status code
         * 
         * @param statusCode
         * @return true for 200, 201 and 204
         */
        private boolean checkHttpStatusCode(int statusCode) {
            // Example: 201 returns true; 202 or 401 returns false.
            Utils.log("NetworkService : checkHttpStatusCode()", ""+statusCode);
            return HttpURLConnection.HTTP_OK == statusCode
                    || HttpURLConnection.HTTP_CREATED == statusCode
                    || HttpURLConnection.HTTP_NO_CONTENT == statusCode;
        }

    }
}
