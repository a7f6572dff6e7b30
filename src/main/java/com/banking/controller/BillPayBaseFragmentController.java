package com.banking.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.services.BillPayService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BillPayBaseFragmentController extends IFSFragmentController {

	public static final String KEY_REQUEST_IN_PROGRESS = "KEY_REQUEST_IN_PROGRESS";

	public static final String KEY_PRIORITY = "KEY_PRIORITY";

	/*
	 * Notification status for a successfully completed bill request.
	 */
	public static final int STATUS_SUCCESS_BILL = 1001;

	/*
	 * When all the bill request has been finished processing
	 */
	public static final int ALL_REQUEST_COMPLETE = 1212;

	/*
	 * When there is error response from server
	 */
	public static final int ERROR_RESPONSE = 1213;

	/*
	 * Queue of prioritized error notifications received while bill requests are in progress
	 */
	private static ConcurrentLinkedQueue<Message> mCurrentErrorQueue = new ConcurrentLinkedQueue<Message>();

	/*
	 * Flag for indicating whether the bill request has been sent to server.
	 * The flag is set to true when the bill requests are sent to the server.
	 * Once all the response are received this flag is set to false again
	 */
	private boolean mIsBillRequestInProgress;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		if ( savedInstanceState == null ) {
			// The error queue is static and shared by all instances. It is cleared only on a fresh
			// create, so errors gathered before a recreation are still reported.
			mCurrentErrorQueue.clear();
			mIsBillRequestInProgress = false;
		}
		else {
			// The restored flag decides in onResume whether to listen for responses again.
			mIsBillRequestInProgress = savedInstanceState.getBoolean( KEY_REQUEST_IN_PROGRESS );
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused no listener is registered; onResume replays what collected in the session's
		// pending queue.
		SessionDataHolder.getDataStore().setBillPayResponseListener( null );
	}

	@Override
	public void onResume() {
		super.onResume();
		// In dual-pane layout the fragment always listens, even with no request in flight.
		if ( mIsBillRequestInProgress || IFSActivityController.isDualPan()) {
			SessionDataHolder.getDataStore().setBillPayResponseListener( this );
		}

		SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
		ConcurrentLinkedQueue<Message> pendingNotifications = sessionDataHolder.getPendingNotificationQueue();
		if ( pendingNotifications.size() > 0 ) {
			// Pending notifications are replayed in arrival order through the same path as live
			// ones.
			while ( !pendingNotifications.isEmpty() ) {
				Message msg = pendingNotifications.poll();
				sendNotification( msg );
			}
		}
	}

	/**
	 * Bill Pay specific implementation of sendNotification
	 * Process the notifications
	 */
	@Override
	public void sendNotification( Message msg ) {

		switch ( msg.arg1 ) {

			case STATUS_SUCCESS_BILL:
				int requestType = msg.arg2;
				onRequestComplete( requestType );
				break;

			default:
				// Handle a Priority Queue here
				if ( msg.getData().containsKey( KEY_PRIORITY ) ) {
					// Among prioritized messages, ALL_REQUEST_COMPLETE ends the batch; every other
					// one waits in the error queue until then.
					if ( msg.arg2 == ALL_REQUEST_COMPLETE ) {
						onRequestComplete( msg.arg2 );
					}
					else {
						mCurrentErrorQueue.add( msg );
					}
				}
				else {
					super.sendNotification( msg );
				}
				break;
		}

	}

	/**
	 * Bill Pay specific implementation of onErrorResponse. Marks the error as a user
	 * or app error depending on whether a string resource exists for its error code.
	 */
	@Override
	public void onErrorResponse( Message msg ) {

		if ( !isAdded() ) {
			removeDialogFromScreen();
		}
		else {
			ErrorDataContainer errorDC =
					SessionDataHolder.getDataStore().getErrorData( msg.arg2 );

			// Determine if this error type is user or an app error
			if ( errorDC != null && errorDC.getErrorCode() != null ) {
				String errorCode = errorDC.getErrorCode();
				// The error code is looked up as a string resource name; id 0 means there is none,
				// so the error counts as an app error.
				int id = getResources().getIdentifier( errorCode, "string", getActivity().getPackageName() );
				if ( id != 0 ) {
					errorDC.setErrorType( "USER_ERROR" );
					String message = Utils.getStringForId( id );
					// A null or empty resource string keeps the existing error message.
					if ( message != null && message.length() > 0 ) {
						errorDC.setErrorMessage( message );
					}
				}
				else {
					errorDC.setErrorType( "APP_ERROR" );
				}
				SessionDataHolder dataHolder = SessionDataHolder.getDataStore();
				dataHolder.setErrorData( msg.arg2, errorDC );
			}

			super.onErrorResponse( msg );

		}
	}

	/**
	 * Called when a single bill request has completed.
	 * 
	 * @param requestType
	 */
	protected void processSingleRequestComplete( int requestType ) {

	}

	protected void processAllRequestComplete() {

	}

	/**
	 * Bill Pay Specific onSaveInstanceState
	 */
	@Override
	public void onSaveInstanceState( Bundle outState ) {
		outState.putBoolean( KEY_REQUEST_IN_PROGRESS, mIsBillRequestInProgress );
		super.onSaveInstanceState( outState );
	}

	private Handler mReponseHandler = new Handler() {

		@Override
		public void handleMessage( android.os.Message msg ) {
			switch ( msg.what ) {
				case BillPayBaseFragmentController.ALL_REQUEST_COMPLETE:
					mIsBillRequestInProgress = false;
					SessionDataHolder.getDataStore().setBillPayResponseListener( null );
					// Only one error is shown per batch, the one chosen by
					// getPriorityErrorMessage; the others are discarded.
					if ( mCurrentErrorQueue.size() > 0 ) {
						Message m = getPriorityErrorMessage();
						BillPayBaseFragmentController.this.onErrorResponse( m );
						mCurrentErrorQueue.clear();
					}
					else {
						processAllRequestComplete();
					}
					break;

				default:
					// what carries the request type taken from arg2.
					processSingleRequestComplete( msg.what );
					break;
			}

		}
	};

	private void onRequestComplete( int requestType ) {
		// Completion is handled on the handler's looper, the thread that created this fragment,
		// whatever thread reported it.
		mReponseHandler.sendEmptyMessage( requestType );
	}

	// Returns the queued error message with the lowest priority value
	private Message getPriorityErrorMessage() {
		// Expects a non-empty queue. The lowest KEY_PRIORITY wins and ties keep the earlier
		// message: priorities 3, 1, 2 give 1. A missing key reads as 0.
		Message messageToBeReturned = mCurrentErrorQueue.poll();
		while ( mCurrentErrorQueue.peek() != null ) {
			Message temp = mCurrentErrorQueue.poll();
			int priority = messageToBeReturned.getData().getInt( KEY_PRIORITY );
			int tempPriority = temp.getData().getInt( KEY_PRIORITY );
			if ( tempPriority < priority ) {
				messageToBeReturned = temp;
			}
		}
		return messageToBeReturned;

	}

	protected void sendBillRequest( List<List<BillPayBaseInfoObj>> requestList ) {
		sendBillRequest( requestList, false );
	}

	protected void sendBillRequest( List<List<BillPayBaseInfoObj>> requestList, boolean isInBackground ) {
		// Register For the service
		SessionDataHolder.getDataStore().setBillPayResponseListener( this );
		mIsBillRequestInProgress = true;
		SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();

		if ( !isInBackground ) {
			// Background sends show no dialog.
			showDialog( 102 );
		}

		sessionDataHolder.setRequestList( requestList );
		startService(new Intent(getApplicationContext(),BillPayService.class));
	}

}
