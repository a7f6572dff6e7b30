package com.banking.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.fragment.AccountDetailFragment;
import com.banking.activities.fragment.CheckImageDisplayFragment;
import com.banking.activities.fragment.LoginFragment;
import com.banking.activities.fragment.MFABaseFragment;
import com.banking.adapters.MenuGridAdapter;
import com.banking.components.AppRater;
import com.banking.components.ErrorStatusContainer;
import com.banking.interfaces.DialogListener;
import com.banking.interfaces.NetworkEventListener;
import com.banking.interfaces.OnStartActivityCalledListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.services.LogoutService;
import com.banking.services.NetworkService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.CustomInflatorFactory;
import com.banking.tab.fragment.LoginFragmentTab;
import com.banking.utils.AppConfig;
import com.banking.utils.DialogBuilder;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This is backbone or root class which holds all the major components to execute
 * any request or dialogs or display an alert, display time out, request queuing,
 * etc from a controller
 */
public class IFSFragmentController extends BaseFragment implements View.OnClickListener, NetworkEventListener,
        DialogListener {
    private final SessionTimeoutHandler mSessionTimeoutHandler = SessionTimeoutHandler.getInstance();
    private ErrorStatusContainer mErrorStatusContainer;
    private Intent mSessionTimeOutIntent;
    private OnStartActivityCalledListener mOnStartActivityCalledListener;

	/**
	 * Indicate any session time out occurred and application runs in background
	 */
	public static final int SESSION_TIME_OUT = 1001;
	/**
	 * Indicate that application has logged out from system and user should moved to login
	 * screen
	 */
	public static final int LOG_OUT_APP = 1002;
	/**
	 * Indicate that some event occurred at controller level and we should refresh the
	 * ui as well
	 */
	public static final int POST_NOTIFICATION = 1003;
	/**
	 * Indicate that some error occurred at controller level and we should refresh the
	 * ui as well
	 */
	public static final int ERROR_NOTIFICATION = 1004;
	/**
	 * Key for restore the screen
	 */
	public static final String KEY_SCREEN_ID = "screenId";
	/**
	 * Latitude for last know location when call to hit gps will be made
	 */
	protected static final String KEY_LATITUDE = "KEY_LATITUDE";
	/**
	 * longitude for last know location when call to hit gps will be made
	 */
	protected static final String KEY_LONGITUDE = "KEY_LONGITUDE";
	/**
	 * Bundle key for flag to indicate if gps request is to be made
	 */
	protected static final String KEY_DO_NOT_HITGPS = "KEY_DO_NOT_HITGPS";
	/**
	 * Holds the event type that are pending while controller app is in background an
	 * event needs to happen for display some ui related stuff, e.g. message status messages and
	 * dialog area
	 */
	private static int mIntPendingEventsType;
	/**
	 * Id of the dialog currently displayed, -1 if none
	 */
	private static int mIntCurrentDialog = -1;
	/**
	 * application context
	 */
	protected Context mAppContext;
	/**
	 * Bundle key for the loading status message id
	 */
	private final static String KEY_CUR_MESSAGE_ID = "CurrentRequestId";
	/**
	 * Bundle key for the current listener key
	 */
	private final static String KEY_CUR_LISTENER_ID = "CurrentListenerId";
	/**
	 * Bundle key for the error data
	 */
	private final static String KEY_ERROR_DATA = "errorData";
	/**
	 * Resource id of the loading status message
	 */
	private int mIntStatusMessage;
	/**
	 * Request id under which this controller is registered as listener
	 */
	private long mLongCurrentListenerKey = -1;
	/**
	 * Reference to Dialog builder class for creating different types of Dialog Can be used for
	 * Progress Dialog
	 */
	private final DialogBuilder mDialogBuilder = DialogBuilder.getDialogBuilder();
	/**
	 * Shows the progress dialog on any message
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handling this here, rather than inline, shows the progress dialog on a later turn of
			// the main loop. By then sendRequest has already set mIntStatusMessage, which
			// onCreateDialog reads.
			startWaitingForResponse();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A bundle passed in the intent as "myBundle" stands in for the saved state only on a
		// fresh start. It is restored by onCreateHelper like a real saved state.
		if ((getIntent().getBundleExtra("myBundle") != null) && (savedInstanceState == null)) {
			savedInstanceState = getIntent().getBundleExtra("myBundle");
		}
		super.onCreate(savedInstanceState);
		mAppContext = getApplicationContext();
		boolean bTablet = PlatformUtils.isTablet();
		if (bTablet) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		onCreateHelper(savedInstanceState);
		// The hosting activity must be an IFSActivityController, or this cast fails.
		setOnStartActivityCalledListener((IFSActivityController) getActivity());
	}

	/**
	 * Help restore you data after coming in view, data input, workflow
	 *
	 * @param savedInstanceState
	 */
	private void onCreateHelper(Bundle savedInstanceState) {
		Utils.setApplicationContext(mAppContext);
		if (savedInstanceState != null) {
			mIntStatusMessage = savedInstanceState.getInt(KEY_CUR_MESSAGE_ID);
			mLongCurrentListenerKey = savedInstanceState.getLong(KEY_CUR_LISTENER_ID);
			if (savedInstanceState.containsKey(KEY_ERROR_DATA)) {
				mErrorStatusContainer =
						savedInstanceState.getParcelable(KEY_ERROR_DATA);
			}
		} else {
			// On a fresh start nothing is registered (-1), no status message is set and the error
			// data is empty.
			mLongCurrentListenerKey = -1;
			mIntStatusMessage = 0;
			mErrorStatusContainer = new ErrorStatusContainer();
		}
	}

	public LayoutInflater getLayoutInflater(LayoutInflater inflator) {
		LayoutInflater inflater = inflator;
		if (IFSActivityController.isDualPan()) {
			// The inflater is cloned so the custom factory applies only to the returned copy, not
			// to the one passed in.
			inflater = inflator.cloneInContext(this.getActivity());
			inflater.setFactory(new CustomInflatorFactory());
		}
		return inflater;
	}

	@Override
	public void onResume() {
		// This must run before the switch, because it can set SESSION_TIME_OUT; a timed-out
		// session is then expired during this same resume.
		onResumeHelper();
		switch (mIntPendingEventsType) {
			case SESSION_TIME_OUT:
				sessionExpire();
				break;

			case LOG_OUT_APP:
				logoutApplication();
				break;

			case POST_NOTIFICATION:
				onPostRequest();
				break;

			case ERROR_NOTIFICATION:
				propogateError();
				break;
			default:
				break;
		}
		// Only one pending event is kept, and the field is static, so it is shared by every
		// controller. A later event overwrites an earlier one. Whichever controller resumes next
		// runs it, then resets it to -1 so it runs once.
		mIntPendingEventsType = -1;
		super.onResume();
	}

	private void onResumeHelper() {
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		// Key 21112L is the one sendLogoutRequest registers under. Re-registering points a pending
		// logout notification at this instance rather than one that has been destroyed.
		if (dataStore.hasListener(21112L)) {
			dataStore.setListener(21112L, this);
		}
		if (mLongCurrentListenerKey != -1) {
			dataStore.setListener(mLongCurrentListenerKey, this);
		}
		mDialogBuilder.setDialogListener(this);
		boolean isTimeout = ((IFSActivityController) getActivity()).isSessionTimedOut();
		if (isTimeout) {
			mIntPendingEventsType = SESSION_TIME_OUT;
		}
	}

	/**
	 * Help propogate any error message
	 */
	public void propogateError() {
		if (handleError()) {
			showDialog(103);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SessionDataHolder ds = SessionDataHolder.getDataStore();
		ds.removeListener(mLongCurrentListenerKey);
	}

	@Override
	public void onStop() {
		super.onStop();
		String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");
		// App ratings run only when the config value is "true", ignoring case; null skips it.
		if (configStr != null && configStr.equalsIgnoreCase("true")) {
			AppRater.getInstance(mAppContext).applicationWillStop();
		}
	}

	@Override
	public void cleanUpActivity() {
		//Nothing to be done here
	}

	@Override
	public void removeDialogFromScreen() {
		// mIntCurrentDialog is static and is -1 when no dialog is shown; removeDialog is still
		// called with -1.
		Utils.log("current activity ", ((mIntCurrentDialog) + ""));
		mDialogBuilder.setDialogListener(null);
		removeDialog(mIntCurrentDialog);
		mIntCurrentDialog = -1;
	}

	@Override
	public void onPositiveDialogButtonClick(int dialogId) {
		if (dialogId == 101) {
			if (isLoggedIn()) {
				sendLogoutRequest(false);
			} else {
				logoutApplication();
			}
		} else if (dialogId == 103) {
			clearInfo();
		}
	}

	@Override
	public void onNegativeDialogButtonClick(int dialogId) {
		//No action to be done here
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected boolean handleLogoutEvent() {
		// A logged-in user confirms through dialog 101 first; otherwise logout happens at once.
		if (isLoggedIn()) {
			showDialog(101);
		} else {
			logoutApplication();
		}
		return true;
	}

	@Override
	public void sendNotification(Message msg) {
		// 2002 ends the wait normally. 2005 drops session data and logs out only if still logged
		// in. Every other code is handled as an error.
		switch (msg.arg1) {
			case STATUS_SUCCESS:
				stopWaitingForResponse();
				break;

			case STATUS_LOGOUT:
				cleanUpSessionData();
				if (isLoggedIn()) {
					logoutApplication();
				}
				break;

			default:
				onErrorResponse(msg);
				break;
		}
	}

	/**
	 * Method used for managing session time out handler
	 *
	 * @return true or false
	 */
	public boolean sessionExpire() {
		if (isActivityInBackGround()) {
			mIntPendingEventsType = SESSION_TIME_OUT;
		} else {
			SharedPreferencesUtils.putIntegerForKey(LoginFragmentTab.mFocusedField, 10);
			SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
			if (sessionDataHolder.isLoggedIn() || MFABaseFragment.isMFALogedIn() || SharedPreferencesUtils
					.getBoolForKey("FORCE_LOGOUT")) {
				// The timeout intent is built before logoutApplication, so quitApplication starts
				// it instead of the plain login intent.
				mSessionTimeOutIntent = new Intent(mAppContext, LoginActivity.class);
				mSessionTimeOutIntent.putExtra("timeout", true);
				mSessionTimeOutIntent.putExtra("keyRestartGroup", true);
				mSessionTimeOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// This check must come before logoutApplication, which sets the logged-in flag to
				// false. Passing true sends the logout without a progress dialog or listener.
				if (isLoggedIn()) {
					sendLogoutRequest(true);
				}
				logoutApplication();
			}
		}
		return true;
	}

	/**
	 * This method will start a progress dialog
	 */
	public void startWaitingForResponse() {
		// The current dialog is removed first, so only the progress dialog 102 remains.
		removeDialogFromScreen();
		showDialog(102);
	}

	/**
	 * This will stop the progress dialog and handle the response
	 */
	public void stopWaitingForResponse() {
		stopWaitingForResponse(true);
	}

	/**
	 * Marks the user as logged out and quits to the login screen, or defers this while
	 * the activity is in background
	 */
	protected void logoutApplication() {
		// The flag is cleared even when quitting is deferred, so isLoggedIn is already false while
		// the app is in the background.
		SessionDataHolder.getDataStore().setIsLoggedIn(false);
		if (isActivityInBackGround()) {
			mIntPendingEventsType = LOG_OUT_APP;
		} else {
			quitApplication();
		}
	}

	/**
	 * This method is called before a new request is fired. To be overriden by sub classes.
	 */
	protected void onPreRequest() {

	}

	/**
	 * This method is to be overriden by sub classes to reflect changes after new response arrives
	 */
	protected void onPostRequest() {
		//To be overriden
	}

	/**
	 * Indicates whether the error dialog is to be shown
	 *
	 * @return true to show the error dialog
	 */
	public boolean handleError() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves this screen, except in the three listed fragments, for account
		// details when logged in, otherwise the previous intent from MFAFragmentController. The
		// current activity is then finished.
		if (((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) && !(this instanceof AccountDetailFragment)
				&& !(this instanceof LoginFragment) && !(this instanceof CheckImageDisplayFragment)) {
			cleanUpActivity();
			if (SessionDataHolder.getDataStore().isLoggedIn()) {
				startActivity(new Intent(mAppContext, AccountDetailActivity.class));
			} else {
				Intent intent = MFAFragmentController.getPreviousIntent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Help to send request to server using request creator object
	 *
	 * @param objRequestCreator request creator object
	 * @param isInBackGround    indicate that what kind of request
	 *                          (i.e. indicate background / foreground
	 *                          dialog system )
	 */
	public final void sendRequest(BaseInfoObj objRequestCreator, boolean isInBackGround) {
		if (isInBackGround) {
			fireRequest(objRequestCreator);
		} else {
			sendRequest(objRequestCreator);
		}
	}

	/**
	 * Help to send request to server using request creator object
	 *
	 * @param objRequestCreator request creator object
	 */
	public final void sendRequest(BaseInfoObj objRequestCreator) {
		fireRequest(objRequestCreator);
		mIntStatusMessage = objRequestCreator.getLoadingStatusMessageId();
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Help fire request to server
	 *
	 * @param baseInfoObj
	 */
	private void fireRequest(BaseInfoObj baseInfoObj) {
		onPreRequest();
		// Sending a request counts as activity, so the session timeout is restarted.
		mSessionTimeoutHandler.resetTimerLapsedValue();
		mSessionTimeoutHandler.resetTimer();
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		// Only the latest request id is kept. onDestroy removes just this key, and
		// onSaveInstanceState persists just this key.
		mLongCurrentListenerKey = baseInfoObj.getRequestId();
		dataStore.setCurrentRequestType(baseInfoObj.getRequestType());
		// The request is stored under its id before the service starts, because the service is
		// given only the id ("requestId").
		dataStore.setRequestMessage(baseInfoObj, baseInfoObj.getRequestId());
		dataStore.setListener(mLongCurrentListenerKey, this);
		Intent intent = new Intent(mAppContext, NetworkService.class);
		intent.putExtra("requestId", baseInfoObj.getRequestId());
		mAppContext.startService(intent);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// The shown dialog id is recorded so removeDialogFromScreen knows which one to remove.
		mIntCurrentDialog = id;
		mDialogBuilder.setDialogListener(this);
		closeKeyBoard();
		// consume menu and search key presses on dialog
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Menu and search keys are consumed while a dialog is up; all other keys pass
				// through.
				return keyCode == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
			}
		});
	}

	/**
	 * Indicate that dialog to be shown for new id or existing one
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Utils.log("current activity", (getClass().getName()) + ":" + (this) + " id " + id);
		mDialogBuilder.setDialogListener(this);
		return mDialogBuilder
				.createDialogWithParams(id, mErrorStatusContainer.getTitleMessage(),
										mErrorStatusContainer.getErrorMessage(), mIntStatusMessage,
										mErrorStatusContainer.getDialogButtonTitleId(), mErrorStatusContainer.getIconId(),
										getActivity());
	}


	/**
	 * If view contains edit text and and edit text is in focus and if user touch any where
	 * in activity area if softy keyboard visible to be hide here
	 *
	 * @param ev motion event containes touch position
	 */
	protected void handleKeyBoardHide(MotionEvent ev) {
	}

	/**
	 * Hides the soft keyboard when a keyboard is available
	 */
	protected void closeKeyBoard() {
		// This acts only when the configuration reports a keyboard available.
		if (this.getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Handle on save information of the activity
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match those read in onCreateHelper.
		outState.putInt(KEY_CUR_MESSAGE_ID, mIntStatusMessage);
		outState.putLong(KEY_CUR_LISTENER_ID, mLongCurrentListenerKey);
		outState.putParcelable(KEY_ERROR_DATA, mErrorStatusContainer);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Set the error which has occurred
	 *
	 * @param errorString
	 */
	protected void handleNetworkError(String errorString, int titleId) {
		mErrorStatusContainer.setErrorMessage(errorString);
		mErrorStatusContainer.setTitleId(titleId);
		mErrorStatusContainer.setTitleMessage(Utils.getStringForId(titleId));
		// Any progress dialog is removed before the error is shown or deferred.
		removeDialogFromScreen();
		if (isActivityInBackGround()) {
			mIntPendingEventsType = ERROR_NOTIFICATION;
		} else {
			propogateError();
		}
	}

	/**
	 * @param removeProgress indicate weather progress to be removed or not
	 */
	protected void stopWaitingForResponse(boolean removeProgress) {
		// Passing false keeps the current dialog on screen. The response handling is deferred
		// while in background.
		if (removeProgress) {
			removeDialogFromScreen();
		}
		if (isActivityInBackGround()) {
			mIntPendingEventsType = POST_NOTIFICATION;
		} else {
			onPostRequest();
		}
	}

	/**
	 * Shows the dialog with the message parameter
	 *
	 * @param messageId The message to be displayed
	 * @param titleId   The titleId of the dialog
	 */
	protected final void showDialogWithMessage(int messageId, int titleId) {
		showDialogWithMessage(Utils.getStringForId(messageId), titleId);
	}

	/**
	 * @param message
	 * @param titleId
	 * @param buttonTitle
	 */
	protected final void showDialogWithMessage(String message, int titleId, int buttonTitle) {
		mErrorStatusContainer.setErrorMessage(message);
		mErrorStatusContainer.setTitleId(titleId);
		mErrorStatusContainer.setTitleMessage(this.getResources().getString(titleId));
		mErrorStatusContainer.setDialogButtonTitle(buttonTitle);
		mErrorStatusContainer.setIconId(-1);
		showDialogWithMessage();
	}

	/**
	 * Show a Alert Dialog with a custom Left Button
	 *
	 * @param messageId   message id
	 * @param titleId     dialog title
	 * @param buttonTitle dialog button
	 */
	protected final void showDialogWithMessage(int messageId, int titleId, int buttonTitle) {
		showDialogWithMessage(Utils.getStringForId(messageId), titleId, buttonTitle);
	}

	public void showDialogWithMessage(int messageId, int titleId, int buttonTitle, int iconId) {
		showDialogWithMessage(Utils.getStringForId(messageId), titleId, buttonTitle, iconId);
	}

	/**
	 * Shows the dialog with the message parameter
	 *
	 * @param errorMsg The message to be displayed
	 * @param titleId  The titleId of the dialog
	 */
	protected final void showDialogWithMessage(String errorMsg, int titleId) {
		mErrorStatusContainer.setErrorMessage(errorMsg);
		mErrorStatusContainer.setTitleId(titleId);
		mErrorStatusContainer.setTitleMessage(Utils.getStringForId(titleId));
		// Custom button title and icon from an earlier dialog are reset, so this dialog uses
		// defaults.
		clearInfo();
		showDialogWithMessage();
	}

	/**
	 * Shows the error dialog with the current error data
	 */
	protected final void showDialogWithMessage() {
		// Whatever dialog is on screen, such as the progress dialog, is removed before the error
		// dialog 103 is shown.
		removeDialogFromScreen();
		showDialog(103);
	}

	/**
	 * @param errorMsg
	 * @param titleId
	 * @param buttonTitle
	 */
	public void showDialogWithMessage(String errorMsg, int titleId, int buttonTitle, int iconId) {
		mErrorStatusContainer.setErrorMessage(errorMsg);
		mErrorStatusContainer.setTitleId(titleId);
		mErrorStatusContainer.setTitleMessage(this.getResources().getString(titleId));
		mErrorStatusContainer.setDialogButtonTitle(buttonTitle);
		mErrorStatusContainer.setIconId(iconId);
		showDialogWithMessage();
	}


	/**
	 * App is LoggedIn bcz successfully return no error
	 */
	public void initAppLoginStatus() {
		SessionDataHolder.getDataStore().setIsLoggedIn(true);
		// The interval is set and the old timer value cleared before the timer is scheduled.
		mSessionTimeoutHandler.setSessionTimeOutInterval(SessionTimeoutHandler.SESSION_TIME_OUT_INTERVAL);
		mSessionTimeoutHandler.cleanTimerValue();
		mSessionTimeoutHandler.scheduleTimer();
	}

	/**
	 * Return the status of the application whether application user logged in or not.
	 *
	 * @return true or false
	 */
	protected static boolean isLoggedIn() {
		return SessionDataHolder.getDataStore().isLoggedIn();
	}

	protected static void setIsLoggedIn(boolean login) {
		SessionDataHolder.getDataStore().setIsLoggedIn(login);
	}


	/**
	 * Handler of network error responses
	 *
	 * @param message
	 */
	protected void onErrorResponse(Message message) {
		switch ((message.arg1)) {

			case STATUS_FAIL:
				mErrorStatusContainer.setErrorMessage(Utils.getStringForId(R.string.Network_Error));
				mErrorStatusContainer.setTitleId(R.string.AlertTitle_BackendServerError);
				break;


			case STATUS_NO_NETWORK:
				mErrorStatusContainer.setErrorMessage(Utils.getStringForId(R.string.AlertMessage_NetworkError));
				mErrorStatusContainer.setTitleId(R.string.AlertTitle_NetworkError);
				break;


			// For a USER_ERROR, the local string "ER"+code is tried first, then the server
			// message. Other types show the server message only if Utils.isShowServerErrorMessage
			// allows it. Anything else, including missing error data, falls through to the generic
			// backend error.
			case STATUS_SERVER_ERROR: {
				ErrorDataContainer errorDC = SessionDataHolder.getDataStore().getErrorData(message.arg2);
				if (errorDC != null && errorDC.getErrorCode() != null) {
					mErrorStatusContainer.setTitleId(R.string.AlertTitle_Sorry);
					if (errorDC.getErrorType().equalsIgnoreCase("USER_ERROR")) {
						String errMsg = getErrorMessage(errorDC.getErrorCode());
						if (!errMsg.isEmpty()) {
							mErrorStatusContainer.setErrorMessage(errMsg);
							break;
						}
						mErrorStatusContainer.setErrorMessage(SessionDataHolder.getDataStore()
																	  .getErrorData(message.arg2).getErrorMessage());
						break;
					} else if (Utils.isShowServerErrorMessage(errorDC.getErrorCode())) {
						mErrorStatusContainer.setErrorMessage(errorDC.getErrorMessage());
						break;
					}
				}
				mErrorStatusContainer.setTitleId(R.string.AlertTitle_BackendServerError);
				mErrorStatusContainer.setErrorMessage(Utils.getStringForId(R.string.AlertMessage_BackendServerError));
			}
			break;
		}
		// A code other than 2004, 2007 or 2008 leaves the container unchanged, so the previous
		// message and title are shown again.
		handleNetworkError(mErrorStatusContainer.getErrorMessage(), mErrorStatusContainer.getTitleId());
	}

	/**
	 * @return the mIntCurrentDialog
	 */
	protected int getCurrentDialogId() {
		return mIntCurrentDialog;
	}

	/**
	 * @param currentDialogId the currentDialogId to set
	 */
	protected void setCurrentDialogId(int currentDialogId) {
		mIntCurrentDialog = currentDialogId;
	}

	/**
	 * @return the mLongCurrentListenerKey
	 */
	protected long getCurrentListenerKey() {
		return mLongCurrentListenerKey;
	}

	/**
	 * @param currentListenerKey the currentListenerKey to set
	 */
	protected void setCurrentListenerKey(long currentListenerKey) {
		mLongCurrentListenerKey = currentListenerKey;
	}

	/**
	 * @return the mIntStatusMessage
	 */
	protected int getStatusMessageId() {
		return mIntStatusMessage;
	}

	/**
	 * @param statusMessageId the statusMessageId to set
	 */
	protected void setStatusMessageId(int statusMessageId) {
		mIntStatusMessage = statusMessageId;
	}

	/**
	 * @return the mDialogBuilder
	 */
	protected DialogBuilder getDialogBuilder() {
		return mDialogBuilder;
	}


	private void sendLogoutRequest(boolean isBackground) {
		Intent serviceIntent = new Intent(mAppContext, LogoutService.class);
		startService(serviceIntent);
		SharedPreferencesUtils.putIntegerForKey(LoginFragmentTab.mFocusedField, 10);
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icon_log);
		if (!isBackground) {
			setStatusMessageId(R.string.Loading_Logout_Message);
			mHandler.sendEmptyMessage(0);
			// Only a foreground logout shows the progress dialog and listens under 21112L.
			// onResumeHelper re-attaches that listener after recreation.
			SessionDataHolder.getDataStore().setListener(21112L, this);
		}
	}

	/**
	 * Interface definition for loading dialog update message
	 *
	 * @param messageId
	 */
	@Override
	public void onChangeLoadingDialogMessage(int messageId) {
		setStatusMessageId(messageId);
	}

	/**
	 * Quit application change the current activity to login screen
	 */
	protected void quitApplication() {
		removeDialogFromScreen();
		mSessionTimeoutHandler.stopTimer();
		cleanUpActivity();
		SharedPreferencesUtils.putIntegerForKey(LoginFragmentTab.mFocusedField, 10);
		// mSessionTimeOutIntent is set only by sessionExpire; otherwise a plain login intent with
		// CLEAR_TOP is used.
		if (mSessionTimeOutIntent == null) {
			Intent intent = new Intent(mAppContext, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("keyRestartGroup", true);
			startActivity(intent);
		} else {
			startActivity(mSessionTimeOutIntent);
		}
		MenuGridAdapter.setCurrentDisabledButton(-1);
		// A fixed screen id is stored under KEY_SCREEN_ID, the same key read from intents in
		// checkForEnableScreenStart.
		SharedPreferencesUtils.putLongForKey(KEY_SCREEN_ID, 2130837704L);
	}

	/**
	 * Close all the global DB, Vault
	 */
	protected void closeSecureVault() {
		// The consumer key and secret survive only when the device is remembered for the user. The
		// access token and its secret are always deleted. Entries are deleted before the vault and
		// DB are closed.
		if (!SessionDataHolder.getDataStore().isRememberDeviceForUser()) {
			SecureVaultUtils.getInstance().deleteNameValueFromVault("ConsumerKey");
			SecureVaultUtils.getInstance().deleteNameValueFromVault("ConsumerSecret");
		}
		SecureVaultUtils.getInstance().deleteNameValueFromVault("AccessToken");
		SecureVaultUtils.getInstance().deleteNameValueFromVault("TokenSecret");
		SecureVaultUtils.getInstance().closeSecureVault();
		SecureVaultUtils.getInstance().closeSecureDB();
		SessionDataHolder.getDataStore().resetDataContainers();
	}

	/**
	 * Resets the dialog button title and icon of the error data
	 */
	public void clearInfo() {
		mErrorStatusContainer.setDialogButtonTitle(-1);
		mErrorStatusContainer.setIconId(-1);
	}

	/**
	 * Check the application is going in background or not.
	 *
	 * @return
	 */
	protected boolean isActivityInBackGround() {
		boolean inBackground = true;
		// With no activity attached this reports background. UI events are then deferred instead
		// of touching a missing window.
		if (getActivity() != null) {
			IFSActivityController ifsActivityController = (IFSActivityController) getActivity();
			if (ifsActivityController != null) {
				inBackground = ifsActivityController.isActivityInBackground();
			}
		}
		return inBackground;
	}

	@Override
	public void startActivity(Intent intent) {
		// Both listener callbacks run even when no activity is attached and the intent is dropped.
		if (mOnStartActivityCalledListener != null) {
			mOnStartActivityCalledListener.onPreStartActivity();
		}
		if (getActivity() != null) {
			super.startActivity(intent);
		}
		if (mOnStartActivityCalledListener != null) {
			mOnStartActivityCalledListener.onPostStartActivity();
		}
	}

	/**
	 * returns the OnStartActivityCalledListener
	 *
	 * @return OnStartActivityCalledListener.
	 */
	public OnStartActivityCalledListener getOnStartActivityCalledListener() {
		return mOnStartActivityCalledListener;
	}

	/**
	 * OnStartActivityCalledListener setter.
	 *
	 * @param listener OnStartActivityCalledListener
	 */
	public void setOnStartActivityCalledListener(OnStartActivityCalledListener listener) {
		this.mOnStartActivityCalledListener = listener;
	}

	protected void cleanUpSessionData() {
		SecureVaultUtils.getInstance().closeSecureVaultSession();
		SessionDataHolder.getDataStore().resetDataContainers();
	}

	/**
	 *
	 * Helper to add customized view in header
	 *
	 */
	protected boolean addViewHeaderRightContainer(View view) {
		boolean rtnMode = false;
		// Returns false when the view is null or the layout has no such container.
		if (view != null) {
			LinearLayout rightContainer = (LinearLayout) findViewById(R.id.headerButtonContainer);
			if (rightContainer != null) {
				rightContainer.addView(view);
				rtnMode = true;
			}
		}
		return rtnMode;
	}

	/**
	 *
	 * Helper to add customized view in header center, hiding the header text
	 *
	 */
	protected boolean addViewHeaderCenterContainer(View view) {
		boolean rtnMode = false;
		if (view != null) {
			LinearLayout centerContainer = (LinearLayout) findViewById(R.id.headerCenterContainer);
			if (centerContainer != null) {
				centerContainer.addView(view);
				// The header text is hidden only after the view was added.
				centerContainer.setVisibility(View.VISIBLE);
				TextView headerText = (TextView) findViewById(R.id.headertext);
				if (headerText != null) {
					headerText.setVisibility(View.GONE);
				}
				rtnMode = true;
			}
		}
		return rtnMode;
	}

	/**
	 *
	 * Helper to set backnavigationtext for bottom softy Back button which are enabled.
	 *
	 */
	protected final void setSoftBackNavigationText(int id) {
		TextView buttonTextView = (TextView) findViewById(R.id.overViewText);
		if (buttonTextView != null) {
			// Text is set only in landscape with a real id. -1 or portrait hides the view.
			if (Utils.isLandcape() && id != -1) {
				buttonTextView.setText(id);
			} else {
				buttonTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onSelectGridOption(Intent intent) {
		// A disabled screen counts as handled, so the activity does not open it.
		if (checkForEnableScreenStart(intent)) {
			if (!super.onSelectGridOption(intent)) {
				return false;
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 *
	 * Helper to show or hide bottom soft key navigation
	 *
	 */
	protected final void setSoftBackButtonVisibility(int visibility) {
		View softKey = findViewById(R.id.back_navigation_button);
		if (softKey != null) {
			// The button is enabled only for VISIBLE. The arrow takes the given visibility, and
			// the navigation text is always hidden.
			if (visibility != View.VISIBLE) {
				softKey.setEnabled(false);
			} else {
				softKey.setEnabled(true);
			}
		}
		View softKeyArrow = findViewById(R.id.backButtonId);
		if (softKeyArrow != null) {
			if (softKeyArrow != null) {
				softKeyArrow.setVisibility(visibility);
			}
			setSoftBackNavigationText(-1);
		}
	}

	public final void redrawSlider() {
		initMenu();
	}
    /*
     *
     * Check for screen is enabled or not based on app configuration
     *
     */

	public boolean checkForEnableScreenStart(Intent intent) {
		boolean enabled = true;
		// A missing screen id (0) is always allowed. Both bill pay icon ids are blocked when bill
		// pay is shut off, after showing a message.
		int id = intent.getIntExtra(KEY_SCREEN_ID, 0);
		if (id == R.drawable.icon_billpay || id == R.drawable.icons_bil_72_tab) {
			boolean isBillDisabled = isBillDisabled();
			if (isBillDisabled) {
				showDialogWithMessage(Utils.getStringForId(R.string.AlertMessage_BillNotPresent),
									  R.string.AlertTitle_Sorry);
			}
			if (isBillDisabled) {
				enabled = false;
			}
		}
		return enabled;
	}


	/*
	 * Check for Bill Pay enabled
	 */
	public static boolean isBillDisabled() {
		String strBillShut = AppConfig
				.getConfig(R.string.min_amount, "billPayShutOffSwitch");
		// parseBoolean gives false for null or any value other than "true" ignoring case, so a
		// missing switch leaves bill pay enabled.
		boolean isBillShut = Boolean.parseBoolean(strBillShut);
		return isBillShut;
	}

	/**
	 * @param errCode
	 * @return
	 */
	private String getErrorMessage(String errCode) {
		// For example, error code "123" looks up string resource "ER123". An unknown code gives
		// "", which makes the caller use the server message. This needs an attached activity.
		int resId = getResources().getIdentifier("ER" + errCode, "string", getActivity().getPackageName());
		return (resId != 0) ? getString(resId) : "";
	}

}
