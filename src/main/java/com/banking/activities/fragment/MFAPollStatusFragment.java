/*
 * Shows the screen that waits for the user to answer an out-of-band text or call, and lets them
 * ask for it to be sent again. On a fresh start it stores itself in the session store under
 * POLL_SERVICE_LISTENER and may start PollStatusService. Results reach handleNotification either
 * through that listener or from onResume, which reads the stored success object or the error
 * container for mIntCurrentRequest. ACCEPTED, DENIED and EXCEEDED clear the listener and open the
 * status screen, TIMEDOUT offers a retry dialog, and INVALID switches to a wrong-code layout.
 * Sending again stops the service, sends a new init request, shows a timed progress dialog, and
 * restarts the service in onPostRequest.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.MFAOOBStatusActivity;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.interfaces.ServiceNotificationListener;
import com.banking.model.datacontainer.ClientCredentialDataContainer;
import com.banking.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.datacontainer.common.ContactInfo;
import com.banking.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.services.PollStatusService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MFAPollStatusFragment extends MFABaseFragment implements
		ServiceNotificationListener {
	/**
	 * Shared by every instance; a fixed key apart from MFA_LISTENER_KEY and the request ids.
	 */
	public final static long POLL_SERVICE_LISTENER = -3;

	/**
	 * Static so it survives recreation of the fragment. setInvalidResponse sets it; a fresh start,
	 * a new send and cleanUpScreenData clear it. It chooses the wrong-code message in the text
	 * confirmation dialog.
	 */
	protected static boolean mIsStateInvalidAttempt = false; 
	public static final int DIALOG_TRY_AGAIN = 1001;
	public static final int DIALOG_CONFIRMATION = 1002;

	private String mStrPhoneNumber, mStrIdType;

	private static Intent mServiceIntent;
	private static Timer mTimer;
	private static String mStrDialogMsg;
	/**
	 * Static id of the pending request, where -1 means none. While it is -1, onResume ignores
	 * stored results and hasUpdatedStatus reports false. handleNotification, handleError and
	 * logoutApplication reset it to -1.
	 */
	private static int mIntCurrentRequest = -1;
	/**
	 * True selects the text wording and the "SMS" channel; false selects the call wording and
	 * "VOICE".
	 */
	public boolean mIsSmsProtocal;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initScreen();
		SessionDataHolder mDataStore = SessionDataHolder.getDataStore();
		mDataStore.setListener(POLL_SERVICE_LISTENER, this);

		// Only a fresh start resets the static state; a restore keeps the request id, timer and
		// dialog text from before.
		if (savedInstanceState == null) {
			if (getIntent().hasExtra("START_POLL_SERVICE")) {
				startPollingService();
				// Removing the extra means a later fresh start with the same intent will not start
				// the service a second time.
				getIntent().removeExtra("START_POLL_SERVICE");
			}
			// Uses the same id whose error data cleanUpScreenData clears, so onResume looks there
			// until a resend replaces it.
			mIntCurrentRequest = 1028;
			mStrDialogMsg = null;
			mIsStateInvalidAttempt = false;
		} else {
			// A timer that is still pending means the progress dialog 102 was on screen, so it is
			// marked as the current dialog again.
			if (mTimer != null) {
				setCurrentDialogId(102);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.mfa_poll_status_layout, null);

		return mParentView;
	}

	/**
	 * Init screen from the intent extras.
	 */
	private void initScreen() {

		if (getIntent().hasExtra("keyIdType"))
			mStrIdType = getIntent().getStringExtra("keyIdType");

		if (getIntent().hasExtra("phoneNumber"))
			mStrPhoneNumber = getIntent().getStringExtra("phoneNumber");

		// The protocol flag is read only when a phone number was passed, and defaults to true
		// (text) when the extra is absent.
		if (getIntent().hasExtra("phoneNumber"))
			mIsSmsProtocal = getIntent().getBooleanExtra(
					"keyProtocalStatus", true);

		setupScreen();
		setHeaderVisible();
		// Back navigation is disabled while waiting for the reply.
		setIsAllowBackNavigation(false);
	}

	/**
	 * Start Polling service
	 */
	private void startPollingService() {
		// Kept in a static field so that initProcess, onPostRequest and logoutApplication stop and
		// restart the same service intent.
		mServiceIntent = new Intent(mAppContext, PollStatusService.class);
		startService(mServiceIntent);
	}

	/**
	 * Setup Screen.
	 */
	protected void setupScreen() {

		Button btnSendAgain = (Button) findViewById(R.id.btn_sendAgain);
		btnSendAgain.setOnClickListener(this);

		TextView txtInfo = (TextView) findViewById(R.id.txt_header_text);
		TextView txtHeader = (TextView) findViewById(R.id.txt_messageHeader);
		TextView txtDetail = (TextView) findViewById(R.id.txt_messageText);
		TextView txTextAwhile = (TextView) findViewById(R.id.txt_awhileText);
		RelativeLayout relayoutLayout = (RelativeLayout) findViewById(R.id.descriptionParent);

		ImageView img = (ImageView) findViewById(R.id.img_attention);
		img.setVisibility(View.GONE);

		// Each branch sets the background, phone line, button, header and detail text, and the
		// tracked state for its channel.
		if (mIsSmsProtocal) {
			relayoutLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.text_us));
			txtInfo.setText(Utils.getStringForId(R.string.mfa_text_you_at,
					Utils.formatPhoneNumber(mStrPhoneNumber)));

			btnSendAgain.setText(R.string.mfa_text_again);
			txTextAwhile.setText(R.string.mfa_been_awhile_text);
			txtHeader.setText(R.string.mfa_text_us_back);
			txtDetail.setText(R.string.mfa_text_message);

			TrackingHelper
					.trackCustomAppState(IfsAppState.MFA_TEXTED_YOU);
		} else {
			relayoutLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.call_us));

			txtInfo.setText(Utils.getStringForId(R.string.mfa_calling_you_at,
					Utils.formatPhoneNumber(mStrPhoneNumber)));

			btnSendAgain.setText(R.string.mfa_call_again);
			txTextAwhile.setText(R.string.mfa_been_awhile_call);
			txtHeader.setText(R.string.mfa_call_coming);
			txtDetail.setText(R.string.mfa_call_message);

			TrackingHelper.trackCustomAppState(IfsAppState.MFA_CALLED_YOU);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_sendAgain:
			// Resending goes through a confirmation dialog first, and initProcess runs only from
			// its positive button.
			showDialog(DIALOG_CONFIRMATION);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Init Process.
	 */
	private void initProcess() {
		// Polling stops before the new request and resumes in onPostRequest. The button stays
		// disabled until onPostRequest or handleError enables it again.
		stopService(mServiceIntent);
		sendRequest();
		showIndicator();
		Button btnSendAgain = (Button) findViewById(R.id.btn_sendAgain);
		btnSendAgain.setEnabled(false);
	}

	/**
	 * Send Request to server.
	 */
	private void sendRequest() {
		// A known id type resends to an existing destination. Without one, a new non-default,
		// inactive contact named after the cellphone string is built from the phone number.
		if (mStrIdType != null) {
			InitOOBwithDestInfoObj objInitOOBwithDestInfoObj = new InitOOBwithDestInfoObj();

			objInitOOBwithDestInfoObj.setIdType(mStrIdType);

			if (mIsSmsProtocal) {
				objInitOOBwithDestInfoObj
						.setChannelType("SMS");
			} else {
				objInitOOBwithDestInfoObj
						.setChannelType("VOICE");
			}

			objInitOOBwithDestInfoObj.setContactInfo(mStrPhoneNumber);

			// The request type is recorded so that onResume and hasUpdatedStatus look up error
			// data under this request's id.
			mIntCurrentRequest = objInitOOBwithDestInfoObj.getRequestType();

			sendRequest(objInitOOBwithDestInfoObj, true);

		} else {
			ContactInfo objContactInfo = new ContactInfo();
			objContactInfo.setDefault(false);
			objContactInfo.setActivated(false);
			objContactInfo.setNickname(Utils.getStringForId(R.string.cellphone));
			if (mIsSmsProtocal) {
				objContactInfo.setProtocol("SMS");
			} else {
				objContactInfo.setProtocol("VOICE");
			}

			objContactInfo.setContactInfo(mStrPhoneNumber);

			InitOOBwithNewDestInfoObj objInitNewOOB = new InitOOBwithNewDestInfoObj();
			objInitNewOOB.addContactInfo(objContactInfo);
			mIntCurrentRequest = objInitNewOOB.getRequestType();
			sendRequest(objInitNewOOB, true);
		}

		// Leaves the invalid state and redraws the normal waiting layout, hiding the attention
		// icon.
		mIsStateInvalidAttempt = false;
		setupScreen();
	}

	/**
	 * Show indicator.
	 */
	private void showIndicator() {

		if (mIsSmsProtocal) {
			setStatusMessageId(R.string.mfa_sending_again);
		} else {
			setStatusMessageId(R.string.mfa_calling_again);
		}

		// Shows the progress dialog 102. The first caller creates the timer, which dismisses the
		// dialog after mfa_dialog_duration milliseconds and then cancels itself. While a timer is
		// pending, no second one is scheduled.
		showDialog(102);

		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					removeDialogFromScreen();
					cancelTimer();
				}
			}, Utils
					.getIntegerForId(R.integer.mfa_dialog_duration));
		}
	}

	@Override
	public boolean handleError() {
		Button btnSendAgain = (Button) findViewById(R.id.btn_sendAgain);
		btnSendAgain.setEnabled(true);
		// With no request pending, onResume will not reprocess stored results after the error.
		mIntCurrentRequest = -1;
		return super.handleError();
	}

	@Override
	public void onResume() {

		super.onResume();
		ClientCredentialSuccessDC mClientCredentialSuccessDC = null;
		ClientCredentialDataContainer oClientCredentialDataContainer = null;

		SessionDataHolder mDataStore = SessionDataHolder.getDataStore();

		// Error data is stored per request id, so only the container for the current request is
		// considered.
		if (mDataStore.getErrorData(mIntCurrentRequest) instanceof ClientCredentialDataContainer) {
			oClientCredentialDataContainer = (ClientCredentialDataContainer) mDataStore
					.getErrorData(mIntCurrentRequest);
		}

		mClientCredentialSuccessDC = (ClientCredentialSuccessDC) mDataStore
				.getParseDataObj(ClientCredentialSuccessDC.class.getName());

		// A success object takes precedence over an error container. An attempt count above zero
		// is reported as INVALID; otherwise the container's own status is passed on, for example
		// "TIMEDOUT" shows the retry dialog.
		if (mIntCurrentRequest != -1) {
			if (mClientCredentialSuccessDC != null) {
				handleNotification("ACCEPTED");
			} else if (oClientCredentialDataContainer != null) {

				if (oClientCredentialDataContainer.getAttemptCount() > 0) {
					handleNotification("INVALID");
					TrackingHelper
							.trackCustomAppState(IfsAppState.MFA_INVALID_RESPONSE);
				} else {
					handleNotification(oClientCredentialDataContainer
							.getMFAStatus());
				}
			}
		}
	}

	@Override
	public void handleNotification(String strStatus) {

		// A null status is ignored and leaves the request id set. Any other status, even one not
		// recognised, ends the current request.
		if (strStatus != null) {
			if (strStatus
					.equalsIgnoreCase("ACCEPTED")) {
				// The listener is cleared before leaving the screen, so this fragment is no longer
				// registered under POLL_SERVICE_LISTENER.
				resetListener();
				Intent intent = new Intent(mAppContext,
						MFAOOBStatusActivity.class);
				intent.putExtra("mfaKeySuccess",
						strStatus);
				// Only the ACCEPTED case passes the phone number on to the status screen.
				intent.putExtra("phoneNumber",
						mStrPhoneNumber);
				startChildActivity(intent);
			} else if (strStatus
					.equalsIgnoreCase("DENIED")) {
				resetListener();
				Intent intent = new Intent(mAppContext,
						MFAOOBStatusActivity.class);
				intent.putExtra("mfaKeySuccess",
						strStatus);
				startChildActivity(intent);
			} else if (strStatus
					.equalsIgnoreCase("EXCEEDED")) {
				resetListener();
				Intent intent = new Intent(mAppContext,
						MFAOOBStatusActivity.class);
				intent.putExtra("mfaKeySuccess",
						strStatus);
				startChildActivity(intent);
			} else if (strStatus
					.equalsIgnoreCase("TIMEDOUT")) {
				showDialog(DIALOG_TRY_AGAIN);
			} else if (strStatus
					.equalsIgnoreCase("INVALID")) {
				setInvalidResponse();
			}
			mIntCurrentRequest = -1;
		}
	}

	/**
	 * Reset listener.
	 */
	private void resetListener() {
		SessionDataHolder mDataStore = SessionDataHolder.getDataStore();
		mDataStore.setListener(POLL_SERVICE_LISTENER, null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any dialog currently shown is removed before the requested one is built.
		removeDialogFromScreen();
		Dialog mDialog = null;
		switch (id) {
		case DIALOG_TRY_AGAIN:
			mDialog = showTryAgainDialog();
			break;
		case DIALOG_CONFIRMATION:
			mDialog = showConfirmationDialog();
			break;

		default:
			mDialog = super.onCreateDialog(id);
			break;
		}
		return mDialog;
	}

	/**
	 * This will show confirmation dialog.
	 */
	private Dialog showConfirmationDialog() {
		int resource;

		// Text uses the wrong-code message after an invalid answer and the normal message
		// otherwise; call always uses the call message.
		if (mIsSmsProtocal) {
			if (mIsStateInvalidAttempt) {
				mStrDialogMsg = Utils.getStringForId(R.string.mfa_invalid_text_msg);
			} else {
				mStrDialogMsg = Utils.getStringForId(R.string.mfa_allow_text_msg);
			}
			resource = R.string.mfa_text_me_again;
		} else {
			resource = R.string.mfa_call_again;
			mStrDialogMsg = Utils.getStringForId(R.string.mfa_allow_call_msg);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(mStrDialogMsg)
				.setPositiveButton(resource,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								removeDialogFromScreen();
								initProcess();
							}
						})
				.setNegativeButton(R.string.ActionSheetButton_Cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								removeDialogFromScreen();
							}
						});
		return builder.create();
	}

	/**
	 * This will show try again dialog.
	 */
	private Dialog showTryAgainDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.mfa_alert_title_sorry);
		builder.setIcon(Utils.getBuildResourceId(R.drawable.icon_dialog_alert));
		builder.setMessage(R.string.mfa_didnt_get_respose_in_time);
		// Not cancelable, so the only way out is the try-again button, which leaves this screen.
		builder.setCancelable(false)
				.setPositiveButton(
						Utils.getStringForId(R.string.mfa_try_again),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								removeDialogFromScreen();
								// With at least one saved number the user goes to confirm-id; with
								// none, to adding a channel in retry mode.
								if (hasDisplayNumbers()) {
									// Go to confirm id screen.
									Intent intent = new Intent(mAppContext,
											MFAConfirmIdActivity.class);
									intent.putExtra(
											"keyTryAgain",
											true);
									startChildActivity(intent, true, true);

								} else {
									// Go to add contact screen.
									Intent intent = new Intent(mAppContext,
											MFAAddChannelActivity.class);
									intent.putExtra(
											"keyTryAgain",
											true);
									intent.putExtra(
											"activityType",
											MFA_TYPE_RETRY_NUMBER);
									startChildActivity(intent, true, true);
								}
							}
						});

		return builder.create();
	}

	/**
	 * This will set invalid response.
	 */
	protected void setInvalidResponse() {
		Button btnSendAgain = (Button) findViewById(R.id.btn_sendAgain);
		btnSendAgain.setOnClickListener(this);

		TextView txtInfo = (TextView) findViewById(R.id.txt_header_text);
		TextView txtHeader = (TextView) findViewById(R.id.txt_messageHeader);
		TextView txtDetail = (TextView) findViewById(R.id.txt_messageText);

		RelativeLayout relayoutLayout = (RelativeLayout) findViewById(R.id.descriptionParent);
		// The flag is set for both protocols, but the layout changes only for text.
		mIsStateInvalidAttempt = true;
		if (mIsSmsProtocal) {
			relayoutLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.text_us));
			txtInfo.setText(Utils
					.getStringForId(R.string.mfa_alert_title_wrong_code));
			setButtonTextForInvalidResponse(btnSendAgain);
			txtHeader.setText(R.string.mfa_try_again_escalation);
			txtDetail.setText(R.string.mfa_text_message_invalid_response);
			setAttentionIconVisibility(View.VISIBLE);

		}
	}

	/**
	 * Set attention icon visibility.
	 */
	protected void setAttentionIconVisibility(int status) {

		ImageView img = (ImageView) findViewById(R.id.img_attention);
		img.setVisibility(status);
	}

	/**
	 * Set button text for invalid response.
	 */
	protected void setButtonTextForInvalidResponse(Button btnSendAgain) {
		btnSendAgain.setText(Utils.getStringForId(R.string.mfa_text_again));
	}

	/**
	 * Check if it has list of phone numbers.
	 */
	private boolean hasDisplayNumbers() {
		SessionDataHolder mDataStore = SessionDataHolder.getDataStore();
		MFADataContainer objMFADataContainer = (MFADataContainer) mDataStore
				.getParseDataObj(MFADataContainer.class.getName());
		List<String> displayNumberList = objMFADataContainer
				.getDisplayNumberList();
		// True when the stored container lists at least one display number.
		return !displayNumberList.isEmpty();
	}

	@Override
	public void onPostRequest() {
		super.onPostRequest();
		Button btnSendAgain = (Button) findViewById(R.id.btn_sendAgain);
		btnSendAgain.setEnabled(true);
		// Polling restarts with the intent kept by startPollingService after the resend request
		// completes.
		startService(mServiceIntent);
	}

	@Override
	public void onPositiveDialogButtonClick(int dialogId) {
		// Only dialog 101 is forwarded to the base handler; the dialogs here handle their own
		// buttons.
		if (dialogId == 101) {
			super.onPositiveDialogButtonClick(dialogId);
		}
	}

	@Override
	public void cleanUpActivity() {
		SessionDataHolder mDataStore = SessionDataHolder.getDataStore();
		mDataStore.setListener(POLL_SERVICE_LISTENER, null);
		super.cleanUpActivity();
	}

	/**
	 * Cancel Timer.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public boolean sessionExpire() {
		// When a status result already exists for the pending request, base session expiry is
		// skipped. The method reports true either way.
		if (!hasUpdatedStatus()) {
			super.sessionExpire();
		}
		return true;
	}

	@Override
	public void logoutApplication() {
		// The timer and the service are both stopped before logout, so no dialog dismissal or
		// polling outlives the session.
		cancelTimer();

		stopService(mServiceIntent);
		mIntCurrentRequest = -1;
		super.logoutApplication();
	}

	@Override
	public void setCurrentRequestType(int requestType) {
		mIntCurrentRequest = requestType;
	}

	@Override
	protected void cleanUpSessionData() {
		// Unregisters the listener first, then clears the success object and stored error data,
		// then runs the base cleanup.
		cleanUpActivity();
		cleanUpScreenData();
		super.cleanUpSessionData();
	}

	/**
	 * Check status of updated or not.
	 */
	private boolean hasUpdatedStatus() {
		ClientCredentialSuccessDC mClientCredentialSuccessDC = null;
		ClientCredentialDataContainer oClientCredentialDataContainer = null;
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		if (dataStore.getErrorData(mIntCurrentRequest) instanceof ClientCredentialDataContainer) {
			oClientCredentialDataContainer = (ClientCredentialDataContainer) dataStore
					.getErrorData(mIntCurrentRequest);
		}

		mClientCredentialSuccessDC = (ClientCredentialSuccessDC) dataStore
				.getParseDataObj(ClientCredentialSuccessDC.class.getName());
		// False when no request is pending, or when there is no success object and the error
		// container is absent or still "INITIATED". Example: request 1028 pending with a container
		// reporting "TIMEDOUT" returns true.
		return mIntCurrentRequest == -1
				|| (mClientCredentialSuccessDC == null && (oClientCredentialDataContainer == null || "INITIATED"
						.equals(oClientCredentialDataContainer.getMFAStatus()))) ? false
				: true;
	}

	@Override
	protected void cleanUpScreenData() {
		SessionDataHolder mDataStore = SessionDataHolder.getDataStore();
		// Clearing the success object and the error data for 1028 stops onResume from acting on
		// stale results later.
		mDataStore.removeData(ClientCredentialSuccessDC.class.getName());
		SessionDataHolder.getDataStore().setErrorData(
				1028, null);
		mIsStateInvalidAttempt = false;
		super.cleanUpScreenData();
	}
}
