/*
 * Sends bill-pay requests in ordered groups. The session holder supplies a list of groups, and
 * every request in a group is started on NetworkService at once. The next group starts only after
 * each request of the current group has answered successfully. Outstanding requests are tracked by
 * request type in a concurrent queue, and each request gets its own listener that removes its type
 * and routes the reply to the success or error path. Every reply is copied to the screen listener
 * or kept as pending. Once the groups run out, or an error has occurred and the queue drains, a
 * completion message is sent and the service stops.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.banking.interfaces.NetworkEventListener;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Service which kicks for bill pay request in background
 * 
 * 
 */
public class BillPayService extends Service {

	/**
	 * REQUEST_PARALLEL is written into arg1 of each successful reply before it is forwarded.
	 */
	public static final int REQUEST_PARALLEL = 1001;
	public static final int REQUEST_SEQUENCE = 1002;
	public static final int HIGH_PRIORITY = 1;
	public static final int MEDIUM_PRIORITY = 2;
	public static final int LOW_PRIORITY = 3;
	/**
	 * The outer list is the ordered groups, and mRequestPosition indexes the group in flight.
	 */
	private List<List<BillPayBaseInfoObj>> mRequestList;
	private int mRequestPosition;
	/**
	 * Holds one request type per request of the current group that has not yet answered. It is
	 * created in onCreate, so it exists before the first onStartCommand.
	 */
	private ConcurrentLinkedQueue<Integer> mCurrentRequestQueue;
	/**
	 * Only ever set to true, so after any error this instance never advances to another group.
	 */
	private boolean mHasError;
	private NetworkEventListener mBillPayResponseListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mCurrentRequestQueue = new ConcurrentLinkedQueue<Integer>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int returnValue = super.onStartCommand(intent, flags, startId);
		SessionDataHolder dh = SessionDataHolder.getDataStore();
		// A null list sends nothing; otherwise processing restarts at the first group.
		mRequestList = dh.getRequestList();
		if (mRequestList != null) {
			mRequestPosition = 0;
			processRequest();
		}
		return returnValue;
	}

	/**
	 * Send the Request according to their Priority
	 * 
	 */

	private void processRequest() {
		// Does nothing once the position passes the last group, and processSuccess relies on that
		// after advancing.
		if (mRequestPosition < mRequestList.size()) {
			List<BillPayBaseInfoObj> currentRequest = mRequestList
					.get(mRequestPosition);
			Iterator<BillPayBaseInfoObj> iterator = currentRequest.iterator();
			while (iterator.hasNext()) {
				BillPayBaseInfoObj requestInfoObj = iterator.next();
				// The type is queued before the request is started, so the reply finds it to
				// remove.
				mCurrentRequestQueue.add(requestInfoObj.getRequestType());
				SessionDataHolder dataStore = SessionDataHolder.getDataStore();
				// The message and listener are stored under the request id before NetworkService
				// is started with that id.
				dataStore.setRequestMessage(requestInfoObj,
						requestInfoObj.getRequestId());
				dataStore.setListener(requestInfoObj.getRequestId(),
						new BillPayNetWorkEventListener(requestInfoObj
								.getRequestType(), requestInfoObj.getPriority()));
				Intent intent = new Intent(getApplicationContext(),
						NetworkService.class);
				intent.putExtra("requestId", requestInfoObj.getRequestId());
				this.startService(intent);
			}
		}
	}

	/**
	 * Synchronized with processSuccess, so the flag updates and queue-size checks of parallel
	 * replies run one at a time.
	 */
	private synchronized void processErrorResponse(final Message msg) {
		sendNotificationToScreen(msg);
		mHasError = true;
		// If this error reply was the last outstanding one, the batch ends here; otherwise a later
		// success reply ends it through mHasError.
		if (mCurrentRequestQueue.size() <= 0) {
			sendAllRequestCompleteNotification(msg);
		}
	}

	private synchronized void processSuccess(final Message msg) {
		sendNotificationToScreen(msg);
		// With groups [[A,B],[C]], A's reply leaves B queued, so nothing happens. B's reply
		// empties the queue, so the position goes to 1 and C is sent. C's reply moves the position
		// to 2, processRequest sends nothing, and the check below sends completion.
		if (mCurrentRequestQueue.size() <= 0) {
			if (mHasError) {
				sendAllRequestCompleteNotification(msg);
				return;
			}
			mRequestPosition++;
			processRequest();
		}
		if (mRequestList.size() <= mRequestPosition) {
			sendAllRequestCompleteNotification(msg);
		}
	}

	/**
	 * Send notification on all the request completed.
	 * 
	 * @param msg
	 *            - Message Object
	 */

	private void sendAllRequestCompleteNotification(Message msg) {
		// arg2 is overwritten with 1212 on the caller's message before it is forwarded.
		msg.arg2 = 1212;
		sendNotificationToScreen(msg);
		stopSelf();
	}

	/**
	 * Send the Notification to UI
	 * 
	 * @param msg
	 *            - Message object contains all the necessary Information
	 */

	private void sendNotificationToScreen(final Message msg) {
		// The listener is re-read from the session holder on every call, so a screen that
		// registers later gets later notifications directly. Until then, copies are queued as
		// pending notifications.
		Message ms = new Message();
		ms.arg1 = msg.arg1;
		ms.arg2 = msg.arg2;
		ms.setData(msg.getData());
		SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
		mBillPayResponseListener = sessionDataHolder.getBillPayResponseListener();
		if (mBillPayResponseListener != null) {
			mBillPayResponseListener.sendNotification(ms);
		} else {
			sessionDataHolder.addPendingNotification(ms);
		}
	}

	private class BillPayNetWorkEventListener implements NetworkEventListener {

		private int mRequestType;
		private int mPriority;

		public BillPayNetWorkEventListener(int requestType, int priority) {
			this.mRequestType = requestType;
			this.mPriority = priority;
		}

		@Override
		public void sendNotification(final Message msg) {
			// Removes one occurrence of this request's type before the reply is handled, so the
			// queue size seen by processSuccess or processErrorResponse already excludes this
			// request.
			mCurrentRequestQueue.remove(mRequestType);
			switch (msg.arg1) {
			case STATUS_SUCCESS:
				msg.arg1 = REQUEST_PARALLEL;
				processSuccess(msg);
				break;
			default:
				Bundle bundle = msg.getData();
				// The request's priority is added to the data bundle of error replies only.
				bundle.putInt("KEY_PRIORITY", mPriority);
				processErrorResponse(msg);
				break;
			}
		}
	}

}
