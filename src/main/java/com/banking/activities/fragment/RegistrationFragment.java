/*
 * Shows a registration web page in a WebView and turns the page's navigation into app actions.
 * URLs with the custom scheme are split into an action and a path, tel: links open the dialer, and
 * all other URLs load normally. The showMFA action carries a username and password, which start a
 * login: the encrypted username and the password are kept in fields and an auth token request is
 * sent. onPostRequest then routes by request type into the MFA screens or a plain login, and a
 * no-MFA error on the token request falls back to legacy login. The client's timeout handler is
 * cleared in onDestroy before the view is destroyed.
 */
package com.banking.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.request.beans.AuthTokenInfoObj;
import com.banking.model.request.beans.ClientCredentialInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.EncryptDecryptUtil;
import com.banking.utils.LoginUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * RegistrationFragment to show registration portal page.
 */
public class RegistrationFragment extends MFABaseFragment {

    private static final String LOG_TAG = "RegistrationFragment";

    // Registration scheme string which required for navigation in registration portal.
    private static final String REGISTRATION_URL_PREFIX = "intuitapp://";

    /**
     * Action names are matched case-sensitively against the first path segment after the prefix;
     * showMFA expects the username and password as the next two segments.
     */
    private static final String REGISTRATION_ACTION_MFA = "showMFA";
    private static final String REGISTRATION_ACTION_CONTACT = "showContact";
    private static final String REGISTRATION_ACTION_LOGIN = "showLogin";
    private static final String REGISTRATION_ACTION_CALL = "showCall";
    private static final String REGISTRATION_ACTION_ATM = "showATM";

    /**
     * Set by initiateLoginForNoMFA and read in onPostRequest for request type 1028; when true, the
     * decrypted username and the password are put into the login intent.
     */
    private boolean mIsLegacyFI;

    private WebView mRegistrationView;

    /**
     * Kept as a field so onDestroy can reach its timeout handler.
     */
    private WebViewClientImpl mWebViewClient;

    /**
     * Holds the encrypted form of the username from showMFA; mPassword holds the password as
     * entered. initOOB sets both to null on every path it takes.
     */
    private String mUsername;
    private String mPassword;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.registration_fragment_layout, null);
        return mParentView;
    }

    /**
     * Disables zoom controls and password saving, enables JavaScript and installs the client that
     * intercepts navigation before the first URL is loaded.
     */
    @Override @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHeaderTitle(getString(R.string.registration_screen_title));

        // Reference of registration view.
        mRegistrationView = (WebView) findViewById(R.id.registration_view);
        mRegistrationView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mRegistrationView.setScrollbarFadingEnabled(true);

        WebSettings settings = mRegistrationView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        mWebViewClient = new WebViewClientImpl();
        mRegistrationView.setWebViewClient(mWebViewClient);

        //Remove the DI from FIID if any
        String fiid = Utils.getStringForId(R.string.fiid).replace("DI", "");

        //Load the registration URL using the value specified in fi_reg_url plus the FIID
        String url = Utils.getStringForId(R.string.fi_reg_url, fiid);

        // The FIID has every "DI" removed by replace, not only a leading one, so "DI1234" becomes
        // "1234" before it is put into fi_reg_url.
        mRegistrationView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Pending timeout runnables are removed first, because a late one would call stopLoading
        // on the WebView destroyed just below.
        super.onDestroy();
        if (mWebViewClient != null) {
            mWebViewClient.mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        mRegistrationView.removeAllViews();
        mRegistrationView.destroy();
    }

    private void doLogin(String username, String password) {

        // Dialog 102 is the same one shown while a page loads. The auth token response is handled
        // in onPostRequest under request type 1025, or in onErrorResponse.
        showDialog(102);

        mUsername = EncryptDecryptUtil.encryptString(username);
        mPassword = password;
        AuthTokenInfoObj authTokenInfoObj = LoginUtils.getAuthToken(mAppContext, getIntent(), mUsername, mPassword);
        sendRequest(authTokenInfoObj);
    }

    @Override
    public void onPostRequest() {
        // Dispatches on the session's current request type; any type other than 1025 and 1028 is
        // ignored.
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        switch (dataStore.getCurrentRequestType()) {

            //Auth token received: save the login preference, then start the MFA flow.
            case 1025:
                // A failed preference save shows a server error and stops here, so the MFA flow
                // never starts.
                if (!LoginUtils.saveUserLoginPreference(getIntent(), mUsername)) {
                    showDialogWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                } else {
                    initOOB();
                }
                break;

            case 1028:
                Intent intent = new Intent();
                if(mIsLegacyFI){
                    // mUsername is stored encrypted, so it is decrypted back to plain text for the
                    // intent.
                    intent.putExtra("username", EncryptDecryptUtil.decryptString(mUsername));
                    intent.putExtra("password", mPassword);
                }
                startServiceForLogin(intent);
                break;
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        // Only an error for request type 1025 with arg1 equal to 2008 is examined; arg2 selects
        // the stored error data.
        if(SessionDataHolder.getDataStore().getCurrentRequestType() == 1025 && msg.arg1 == 2008){

            ErrorDataContainer error =
                    SessionDataHolder.getDataStore().getErrorData(msg.arg2);

            // A trimmed code equal to errorcode_nomfa, ignoring case, continues login without MFA
            // in legacy mode and skips the default handling; every other error reaches super.
            if (null != error && null != (error.getErrorCode()) && error.getErrorCode().trim()
                    .equalsIgnoreCase(Utils.getStringForId(R.string.errorcode_nomfa))) {
                initiateLoginForNoMFA(mUsername, mPassword, true);
                return;
            }
        }

        super.onErrorResponse(msg);
    }

    /**
     * Initializes the MFA feature for the application.
     */
    private void initOOB() {
        // The MFA type and status checks ignore case. With type SECONDARY_AUTHENTICATION and
        // status ACCEPTED or OK the login service starts directly, and any other status does
        // nothing further; every other type logs in without MFA in non-legacy mode.
        MFADataContainer mfaDataContainer =
                (MFADataContainer) SessionDataHolder.getDataStore().getParseDataObj(MFADataContainer.class.getName());

        //Check whether secondary authentication applies
        if (mfaDataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {

            //Enable the remember device to true.
            SharedPreferencesUtils.putBoolForKey("rememberDevice", true);

            String mfaStatus = mfaDataContainer.getMFAStatus();
            if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                removeDialogFromScreen();

                //If DisplayNumberList have a value then go for user confirmation else add self enrollment.
                if (null != mfaDataContainer.getDisplayNumberList() && mfaDataContainer.getDisplayNumberList().size() > 0) {
                    startChildActivity(new Intent(mAppContext, MFAConfirmIdActivity.class), false);
                } else {
                    startChildActivity(new Intent(mAppContext, MFAAddChannelActivity.class), false);
                }

                startDummyService();
                // The password is dropped once the MFA screens take over, and the session timer
                // restarts with the MFA interval.
                mPassword = null;
                initSessionTimeOutTimer();
                setMFALogedIn(true);
            } else if (mfaStatus.equalsIgnoreCase("ACCEPTED")
                    || mfaStatus.equalsIgnoreCase("OK")) {
                startServiceForLogin();
            }
        } else {
            initiateLoginForNoMFA(mUsername, mPassword, false);
        }

        mUsername = null;
        mPassword = null;
    }

    /**
     * Description: Helper Method to restart session time out timer for MFA feature.
     */
    private void initSessionTimeOutTimer() {
        // The interval is set before the timer is cleared and scheduled, so the new timer runs
        // with the MFA interval.
        mSessionTimeoutHandler.setSessionTimeOutInterval(SessionTimeoutHandler.MFA_SESSION_TIME_OUT_INTERVAL);
        mSessionTimeoutHandler.cleanTimerValue();
        mSessionTimeoutHandler.scheduleTimer();
    }

    /**
     * initiateLoginForNoMFA is used to log in without MFA.
     * MFA will not available for no MFA FI and legacy FI.
     * @param username : Encoded username.
     * @param password : Entered password
     * @param isLegacyFI : Flag indicate legacy fi or not.
     */
    private void initiateLoginForNoMFA(String username, String password, boolean isLegacyFI) {
        // Stored so the later case 1028 in onPostRequest builds the same credential-bearing intent
        // as this method.
        mIsLegacyFI = isLegacyFI;
        // An already activated user goes straight to the login service. Otherwise the preference
        // is saved first; if that fails, an error is shown and no request is sent.
        if (LoginUtils.isAlreadyActivated(getIntent(), username)) {
            Intent intent = new Intent();
            if(isLegacyFI) {
                // The caller passes the encrypted username, so it is decrypted here; credentials
                // go into the intent or request only in legacy mode.
                intent.putExtra("username", EncryptDecryptUtil.decryptString(username));
                intent.putExtra("password", password);
            }
            startServiceForLogin(intent);
        } else {
            if (!LoginUtils.saveUserLoginPreference(getIntent(), username)) {
                showDialogWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            } else {
                ClientCredentialInfoObj clientCredentialInfoObj = new ClientCredentialInfoObj();
                if(isLegacyFI) {
                    clientCredentialInfoObj.setUserName(EncryptDecryptUtil.decryptString(username));
                    clientCredentialInfoObj.setPassword(password);
                }
                sendRequest(clientCredentialInfoObj, true);
            }
        }

    }

    /**
     * Helper inner class to wrap around web view
     */
    private class WebViewClientImpl extends WebViewClient {

        /**
         * True from onPageStarted until onPageFinished for real page loads; the delayed runnable
         * acts only while it is still true.
         */
        private boolean mIsTimeout = false;
        /**
         * In milliseconds, so a page has 60 seconds to finish.
         */
        private static final int URL_LOAD_TIMEOUT = 60000; // timeout for loading url
        private Handler mTimeoutHandler = new Handler();

        /*
         * (non-Javadoc)
         * 
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL; only URLs that are neither
            // the custom scheme nor tel: return false. Unknown actions are consumed silently.
            boolean ret = true;
            // Registration action URLs may carry credentials, so only their scheme is logged.
            Log.d(LOG_TAG, "shouldOverrideUrlLoading "
                    + (url.startsWith(REGISTRATION_URL_PREFIX) ? REGISTRATION_URL_PREFIX : url));
            if (url.startsWith(REGISTRATION_URL_PREFIX)) {
                url = url.substring(REGISTRATION_URL_PREFIX.length());
                final String action;
                if (url.contains("/")) {
                    int index = url.indexOf("/");
                    action = url.substring(0, index);
                    url = url.substring(index + 1);
                } else {
                    action = url;
                }

                if (action.equals(REGISTRATION_ACTION_MFA)) {
                    // "user1/pass1" splits into two parameters for doLogin. Fewer than two are
                    // ignored and extra segments are dropped; split drops trailing empty strings,
                    // so "user1/" gives only one.
                    String[] parameters = url.split("/");
                    if (parameters.length >= 2) {
                        doLogin(parameters[0], parameters[1]);
                    }
                } else if (action.equals(REGISTRATION_ACTION_CONTACT)) {
                    // The contact and ATM actions open their screen and then finish this screen;
                    // showLogin only finishes it.
                    Intent intent = new Intent(mAppContext, ContactUsActivity.class);
                    startActivity(intent);
                    finish();
                } else if (action.equals(REGISTRATION_ACTION_LOGIN)) {
                    finish();
                } else if (action.equals(REGISTRATION_ACTION_CALL)) {
                    // The call action is consumed without further handling.
                } else if (action.equals(REGISTRATION_ACTION_ATM)) {
                    Intent intent = new Intent(mAppContext, LocationActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call, and the page stays loaded.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                ret = false;
            }
            return ret;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String,
         * android.graphics.Bitmap)
         */
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Custom-scheme URLs are skipped because shouldOverrideUrlLoading consumes them
            // instead of loading a page.
            if (!url.startsWith(REGISTRATION_URL_PREFIX)) {
                showDialog(102);
                mIsTimeout = true;
                // Any earlier runnable is removed first, so the posted one acts only if
                // onPageFinished has not cleared mIsTimeout by the time it runs.
                mTimeoutHandler.removeCallbacksAndMessages(null);
                mTimeoutHandler.postDelayed(new Runnable() {

                    @Override public void run() {
                        // After 60 seconds with no onPageFinished, the dialog is removed, loading
                        // stops and a timeout message is shown.
                        if (mIsTimeout) {
                            removeDialog(102);
                            mRegistrationView.stopLoading();
                            showDialogWithMessage(R.string.AlertMessage_RegistrationTimeout, R.string.Dialog_Error_Msg_Title);
                        }
                    }
                }, URL_LOAD_TIMEOUT);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
         */
        @Override public void onPageFinished(WebView view, String url) {
            if (!url.startsWith(REGISTRATION_URL_PREFIX)) {
                // Clearing the flag leaves the posted runnable in the queue, but it does nothing
                // when it runs.
                mIsTimeout = false;
                removeDialog(102);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String,
         * java.lang.String)
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every error is logged, but a dialog appears only for a failing custom-scheme URL;
            // other load errors are only logged.
            Utils.log(LOG_TAG, "onReceivedError => " + description);
            if (failingUrl.startsWith(REGISTRATION_URL_PREFIX)) {
                showDialogWithMessage(description, R.string.Dialog_Error_Msg_Title);
            }
        }
    }
}
