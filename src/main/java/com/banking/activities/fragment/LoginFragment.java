/*
 * Drives the login screen: it sets up the user id and password fields, the save-user-id switch and
 * an optional sign-up link, then on a login tap or Enter key checks both fields and sends the
 * auth-token request. Replies arrive through onPostRequest and onErrorResponse, which branch on
 * the data store's current request type: 1025 leads to initOOB, which either opens an
 * identity-confirmation or add-channel screen or falls to initiateLoginForNoMFA, and 1028 starts
 * the login service. The typed credentials wait in static fields between performLogin and those
 * callbacks, and cleanUpScreenData clears them.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.RegistrationActivity;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.components.EditTextMasking;
import com.banking.components.Switch;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.request.beans.ClientCredentialInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.AppPreferences;
import com.banking.utils.EncryptDecryptUtil;
import com.banking.utils.LoginUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class LoginFragment extends MFABaseFragment {

	/**
	 * Preference key for the switch state, written by performLogin and read back in
	 * initScreenForPhone.
	 */
	protected static final String KEY_SAVE_USER_OR_NOT = "save";

	protected EditTextMasking mEdTxtUserId;
	private EditText mEdTxtPasswd;

	protected Button mBtnLogin;
	private Switch mSwitchControl;

	/**
	 * Mirrors the switch, written only by mRemeberCBListener; decides whether performLogin stores
	 * the user id and whether onNewIntent clears the field.
	 */
	protected boolean mIsCheck;

	private View mLoginBox;
	private View mSignupLayout;
	private TextView mSignupLink;
	private View mLoginBoxLayout;
	private TextView mSaveUserIdText;


	/**
	 * Static, so shared by every instance; set true only after performLogin sends a request and
	 * reset by handleError, onErrorResponse and onPostRequest, so the Enter key cannot send a
	 * second request meanwhile.
	 */
	private static boolean sLoginInProgress = false;
	/**
	 * Set by initiateLoginForNoMFA and read when request 1028 completes, to decide whether the
	 * credentials ride along in the login intent.
	 */
	private static boolean sIsLegacyFI;
	/**
	 * Holds the password as typed, while sUserName holds the user id after
	 * EncryptDecryptUtil.encryptString; both are set in performLogin and nulled in
	 * cleanUpScreenData, and the password also once the MFA flow starts.
	 */
	private static String sPassword;
	private static String sUserName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.login_layout, null);
		return mParentView;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initScreen(savedInstanceState);
		// Reset the remembered device flag only on a fresh start, not when the screen is recreated
		if(savedInstanceState == null){
			SharedPreferencesUtils.putBoolForKey("rememberDevice", false);
		}
	}

	/**
	 * What this method does? This method initializes the screen elements for
	 * the Login screen.
	 */
	protected void initScreen(Bundle savedInstanceState) {
		// Order matters: the phone step creates the switch that isCheckBoxFocused reads, and the
		// common step loads the saved user id, so setEditFieldFocus must run after both.
		initScreenForPhone(savedInstanceState);
		initScreenCommon(savedInstanceState);

		setEditFieldFocus();
	}

	/*
	 * initialization of the views if screen is for the phone
	 */
	private void initScreenForPhone(Bundle savedInstanceState) {
		IFSApplication application = (IFSApplication) mAppContext;

		mLoginBox = findViewById(R.id.login_box);
		mLoginBox.setBackgroundDrawable(application.colContainer.getLoginBoxBackgroundColor());
		mSwitchControl = (Switch) findViewById(R.id.login_save_userid_switch);
		// The listener is attached before setChecked, so a stored true reaches mIsCheck through
		// it; a stored false changes nothing and mIsCheck keeps its default false.
		mSwitchControl.setOnCheckedChangeListener(mRemeberCBListener);

		mSwitchControl.setChecked(SharedPreferencesUtils.getBoolForKey(KEY_SAVE_USER_OR_NOT));
	}

	/*
	 * Initialization of the common views
	 */
	public void initScreenCommon(Bundle savedInstanceState) {
		setIsAllowBackNavigation(true);
		// check for the restart flag
		if (getIntent().hasExtra("keyRestartGroup")) {
			// clear list of activity Ids
			mListActivityId.clear();
		}

		mEdTxtUserId = (EditTextMasking) findViewById(R.id.Edt_UserId);
		mEdTxtUserId.setHint(Utils.getStringForId(R.string.Username));
		mEdTxtPasswd = (EditText) findViewById(R.id.Edt_Password);
		mEdTxtPasswd.setTypeface(Typeface.DEFAULT);
		mEdTxtPasswd.setTransformationMethod(new PasswordTransformationMethod());

        // The optional limit must be a decimal integer, since parseInt throws otherwise; for
        // example "16" caps the password at 16 characters.
        String maxLength = Utils.getStringForId(R.string.password_maxlength);
        if (maxLength != null) {
            // setFilters replaces any filters the field had with this single length filter.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(maxLength));
            mEdTxtPasswd.setFilters(filterArray);
        }

		// The editor action only hides the keyboard; the login itself is started by the key
		// listener below.
		mEdTxtPasswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return passwordFieldEditorAction(v, actionId, event);
			}
		});
		mEdTxtPasswd.setOnKeyListener(mEdTxtPasswdKeyListener);

		mSaveUserIdText = (TextView) findViewById(R.id.login_save_userid_text);
		if (mSaveUserIdText != null) {
			mSaveUserIdText.setText(Utils.getStringForId(R.string.save_userid, Utils.getStringForId(R.string.Username)));
		}

		mBtnLogin = (Button) findViewById(R.id.Btn_Login);
		mBtnLogin.setOnClickListener(mLoginClickListener);

		// Fills in the saved user id and handles a timeout intent before the sign-up views are set
		// up.
		setUpLogin(savedInstanceState, getIntent());

		// The sign-up link exists only in the single-pane layout.
		if (!IFSActivityController.isDualPan()) {
			mSignupLayout = findViewById(R.id.sign_up_layout);
			mSignupLink = (TextView) findViewById(R.id.sign_up_link);
			if (Utils.getBoolForId(R.bool.enable_registration)) {
				mSignupLayout.setVisibility(View.VISIBLE);
				mSignupLink.setOnClickListener(mSignupClickListener);
			} else {
				mSignupLayout.setVisibility(View.GONE);
				// Without the sign-up block, landscape screens get the login box recentred by
				// positionLoginBox.
				if (Configuration.ORIENTATION_LANDSCAPE == mAppContext.getResources().getConfiguration().orientation) {
					positionLoginBox();
				}
			}
		}
	}

    private void positionLoginBox() {
    	// Converts 60dp and 300dp to pixels for this screen; at a density of 2.0 they become 120
    	// and 600 pixels.
    	DisplayMetrics matrix = mAppContext.getResources().getDisplayMetrics();
    	int MARGIN_TOP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, matrix);
    	int LOGIN_BOX_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, matrix);

    	mLoginBoxLayout = findViewById(R.id.login_box_layout);
    	// The outer layout fills its FrameLayout parent so the fixed-width box can be centred in
    	// it, 60dp below the top edge.
    	FrameLayout.LayoutParams layoutlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	mLoginBoxLayout.setLayoutParams(layoutlp);
    	RelativeLayout.LayoutParams loginboxlp = new RelativeLayout.LayoutParams(LOGIN_BOX_WIDTH, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	loginboxlp.addRule(RelativeLayout.CENTER_IN_PARENT);
    	loginboxlp.setMargins(0, MARGIN_TOP, 0, 0);
    	mLoginBox.setLayoutParams(loginboxlp);
    }



	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A null bundle makes setUpLogin reload the saved user id every time, after which
		// cleanUpScreenData drops the old credentials and any open dialog is removed.
		setUpLogin(null, intent);
		cleanUpScreenData();
		removeDialogFromScreen();

		if (!mIsCheck) {
			// With saving switched off, the user id that setUpLogin just loaded is wiped again.
			mEdTxtUserId.setText("");
		}
		mEdTxtPasswd.setText("");
		setEditFieldFocus();

		mListActivityId.clear();
        // Re-enables the button that an earlier performLogin may have left disabled, and resets
        // the remembered-device flag as a fresh start does.
        if (mBtnLogin != null) {
            mBtnLogin.setEnabled(true);
        }
        SharedPreferencesUtils.putBoolForKey("rememberDevice", false);
	}

	/**
	 * The event is null when the soft keyboard sends an action, so getKeyCode throws and the catch
	 * hides the keyboard anyway; returning false leaves the action to default handling.
	 */
	protected boolean passwordFieldEditorAction(TextView v, int actionId, KeyEvent event) {
		try {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// hide the soft key
				imm.hideSoftInputFromWindow(mEdTxtUserId.getWindowToken(), 0);
			}
		} catch (Exception ex) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// hide the soft key
			imm.hideSoftInputFromWindow(mEdTxtUserId.getWindowToken(), 0);
		}
		return false;
	}

	private void setEditFieldFocus() {
		// check whether userid has value
		String userid = mEdTxtUserId.getOriginalString();
		// check whether check box is focused
		// Remove requestFocus on username if it has value
		if (!TextUtils.isEmpty(userid) && isCheckBoxFocused()) {
			// set focus to password field
			mEdTxtPasswd.requestFocus();
		} else {
			mEdTxtUserId.requestFocus();
		}
	}

	protected boolean isCheckBoxFocused() {
		// Returns the switch's checked state, not its focus.
		return mSwitchControl.isChecked();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stores the login icon's resource id as the currently selected menu entry.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icon_log);
	}

	private void setUpLogin(Bundle savedInstanceState, Intent intent) {
		setIsLoggedIn(false);

		getWindow().setSoftInputMode(241);

		String userId = EncryptDecryptUtil.getStringForKey("username");

		// Only a fresh setup fills the field, so a recreated screen keeps what it had.
		if (!TextUtils.isEmpty(userId) && savedInstanceState == null) {
			mEdTxtUserId.setNotToClear();
			mEdTxtUserId.setMaskedText(userId);
		}

		setMFALogedIn(false);
		// The extra is removed so handling the same intent again cannot repeat the dialog; posting
		// at the front of the queue puts the inactivity dialog ahead of other pending messages on
		// this thread.
		if (intent != null && intent.hasExtra("timeout") && intent.getBooleanExtra("timeout", false)) {
			intent.removeExtra("timeout");
			Handler mSessionTimeOutDialogHandler = new Handler();
			mSessionTimeOutDialogHandler.postAtFrontOfQueue(new Runnable() {

				@Override
				public void run() {
					showDialogWithMessage(R.string.AlertMessage_InActivity, R.string.AlertTitle_InActivity);
				}
			});
			mListActivityId.clear();
			SharedPreferencesUtils.putBoolForKey("FORCE_LOGOUT", false);
		}
	}

	/**
	 * The content view is made unclickable during performLogin and made clickable again once it
	 * returns; the disabled login button is what keeps a repeat tap away until a reply re-enables
	 * it.
	 */
	private final View.OnClickListener mLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Disable the content view while logging in, so that user
			// cannot click again.
            View view = getWindow().getDecorView().findViewById(android.R.id.content);
            if (view != null) {
                view.setClickable(false);
            }
            // The view with id dummy1 is hidden on every device except a Kindle Fire.
            if (!PlatformUtils.checkKindleFire()) {
                TextView vDummy1 = (TextView) v.getRootView().findViewById(R.id.dummy1);
                if (vDummy1 != null) {
                    vDummy1.setVisibility(View.GONE);
                }
            }
			performLogin();

            if (view != null) {
                view.setClickable(true);
            }

		}
	};

	protected void performLogin() {
		// Each branch that sends nothing re-enables the button; after a send it stays disabled
		// until one of the response callbacks runs.
		mBtnLogin.setEnabled(false);

		String rUserName = mEdTxtUserId.getOriginalString();
		sUserName = EncryptDecryptUtil.encryptString(rUserName);
		sPassword = mEdTxtPasswd.getText().toString();

		// The saved user id is updated or blanked before validation, so even an attempt with empty
		// fields changes the stored value.
		if (mIsCheck) {
			EncryptDecryptUtil.putStringForKey("username", rUserName);
		} else {
			EncryptDecryptUtil.putStringForKey("username", "");
		}

		SharedPreferencesUtils.putBoolForKey(KEY_SAVE_USER_OR_NOT, mIsCheck);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// hide the soft key
		imm.hideSoftInputFromWindow(mBtnLogin.getWindowToken(), 0);

		if (TextUtils.isEmpty(rUserName)) {
			mBtnLogin.setEnabled(true);
			// Flag 2 is SHOW_FORCED, so the keyboard reopens on the empty user id field; the
			// password branch below does the same for its field.
			imm.toggleSoftInputFromWindow(mEdTxtUserId.getWindowToken(), 2, 0);
			mEdTxtUserId.requestFocus();
		} else if (TextUtils.isEmpty(sPassword)) {
			mBtnLogin.setEnabled(true);
			imm.toggleSoftInputFromWindow(mEdTxtPasswd.getWindowToken(), 2, 0);
			mEdTxtPasswd.requestFocus();
		} else {
			AppPreferences.copyUID(rUserName, sUserName);
			sendRequest(LoginUtils.getAuthToken(mAppContext, getIntent(), sUserName, sPassword));
			// Set only after the request is sent, so a failed validation leaves Enter free to try
			// again.
			sLoginInProgress = true;
		}

	}

	@Override
	public boolean handleError() {
		mBtnLogin.setEnabled(true);
		sLoginInProgress = false;
		cleanUpScreenData();
		return true;
	}

	@Override
	public void onErrorResponse(Message msg) {
		mBtnLogin.setEnabled(true);
		sLoginInProgress = false;
		// Request 1025 failing with arg1 2008 and the configured no-MFA error code is handled as a
		// legacy login, with isLegacyFI true, and the base error handling is skipped.
		if (SessionDataHolder.getDataStore().getCurrentRequestType() == 1025 && msg.arg1 == 2008) {
			ErrorDataContainer errorDC = SessionDataHolder.getDataStore().getErrorData(msg.arg2);
			if (errorDC != null && errorDC.getErrorCode() != null && errorDC.getErrorCode().trim().equalsIgnoreCase(Utils.getStringForId(R.string.errorcode_nomfa))) {
				initiateLoginForNoMFA(sUserName, sPassword, true);
				return;
			}
		}
		super.onErrorResponse(msg);
	}

	@Override
	public void onPostRequest() {
		mBtnLogin.setEnabled(true);
		sLoginInProgress = false;
		SessionDataHolder dataHolder = SessionDataHolder.getDataStore();
		switch (dataHolder.getCurrentRequestType()) {
		case 1025:
			// The login preference must be saved for user 1025's reply to go on; if saving fails a
			// backend error dialog shows and initOOB is not reached.
			if(!LoginUtils.saveUserLoginPreference(getIntent(), sUserName)){
				showDialogWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
				break;
			}
			initOOB();
			break;
		case 1028:
			Intent intent = new Intent();
			// Credentials are attached only for a legacy login, with the user id passed back
			// through decryptString.
			if(sIsLegacyFI){
				intent.putExtra("username", EncryptDecryptUtil.decryptString(sUserName));
				intent.putExtra("password", sPassword);
			}
			startServiceForLogin(intent);
			break;
		default:
			break;
		}
	}

	private void initOOB() {
		// The parsed MFA container from the 1025 reply chooses the path: a required secondary
		// check opens a confirmation screen, an accepted or OK status starts the login service,
		// and a non-secondary MFA type goes to initiateLoginForNoMFA.
		MFADataContainer container = (MFADataContainer) SessionDataHolder.getDataStore().getParseDataObj(MFADataContainer.class.getName());
		if (container.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
			SharedPreferencesUtils.putBoolForKey("rememberDevice", true);
			String mfaStatus = container.getMFAStatus();
			// Secondary authentication still required
			if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
				removeDialogFromScreen();
				// starts the confirm identity flow.
				if(container.getDisplayNumberList()!=null && container.getDisplayNumberList().size()>0){
					TrackingHelper.trackCustomAppState(IfsAppState.MFA_NUMBER_ON_FILE);
					startChildActivity(new Intent(mAppContext, MFAConfirmIdActivity.class), false);
				}
				else{
					TrackingHelper.trackCustomAppState(IfsAppState.MFA_NO_PHONE);
					startChildActivity(new Intent(mAppContext, MFAAddChannelActivity.class), false);
				}
				startDummyService();
				// Once the MFA screen is started the password is dropped and the MFA session timer
				// starts.
				mEdTxtPasswd.setText("");
				sPassword = null;
				initSessionTimeOutTimer();
				setMFALogedIn(true);
			} else if (mfaStatus.equalsIgnoreCase("ACCEPTED") || mfaStatus.equalsIgnoreCase("OK")) {
				startServiceForLogin();
			}
		} else { // MFA not enabled on the FI
			initiateLoginForNoMFA(sUserName, sPassword, false);
		}
	}

	private void initiateLoginForNoMFA(String username, String password, boolean isLegacyFI){
		sIsLegacyFI = isLegacyFI;
		// An already activated user goes straight to the login service; others must first save the
		// login preference and then send a client-credential request.
		if(LoginUtils.isAlreadyActivated(getIntent(), username)){
			Intent intent = new Intent();
			if(isLegacyFI){
				intent.putExtra("username", EncryptDecryptUtil.decryptString(username));
				intent.putExtra("password", password);
			}
			startServiceForLogin(intent);
		}
		else{
			if(!LoginUtils.saveUserLoginPreference(getIntent(), username)){
				showDialogWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
				return;
			}
			ClientCredentialInfoObj clientCredential = new ClientCredentialInfoObj();
			// Only the legacy path sends the user id and password in the credential object;
			// otherwise it goes out empty.
			if(isLegacyFI){
				clientCredential.setUserName(EncryptDecryptUtil.decryptString(username));
				clientCredential.setPassword(password);
			}
			sendRequest(clientCredential, true);
		}
	}

	private void initSessionTimeOutTimer() {
		// The timer is cleared before scheduling, so the MFA interval always counts from now.
		mSessionTimeoutHandler.setSessionTimeOutInterval(SessionTimeoutHandler.MFA_SESSION_TIME_OUT_INTERVAL);
		mSessionTimeoutHandler.cleanTimerValue();
		mSessionTimeoutHandler.scheduleTimer();
	}

	@Override
	protected void cleanUpScreenData() {
		// Static credentials and the password field are cleared before the base cleanup runs.
		sPassword = null;
		sUserName = null;
		mEdTxtPasswd.setText("");
		super.cleanUpScreenData();
	}

	@Override
	public void stopWaitingForResponse() {
		int reqId = SessionDataHolder.getDataStore().getCurrentRequestType();
		// Both login request types, 1025 and 1028, use the overload that takes false; every other
		// type uses the default.
		if (reqId == 1025 || reqId == 1028) {
			super.stopWaitingForResponse(false);
		} else {
			super.stopWaitingForResponse();
		}
	}

	private final CompoundButton.OnCheckedChangeListener mRemeberCBListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mIsCheck = isChecked;
		}
	};

	private final View.OnKeyListener mEdTxtPasswdKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean retval = false;

			// One Enter press delivers both a down and an up event; after the first has sent a
			// request the flag makes the second a no-op. Enter is consumed either way.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (!sLoginInProgress) {
					performLogin();
				}
				retval = true;
			}

			return retval;
		}
	};

	private final View.OnClickListener mSignupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Registration starts as a separate activity rather than as a child activity.
			Intent intent = new Intent(mAppContext, RegistrationActivity.class);
			startActivity(intent);
		}
	};
}
