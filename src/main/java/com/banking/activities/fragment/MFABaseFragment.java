/*
 * Base for MFA screens. Each instance registers with the session data store as the listener under
 * MFA_LISTENER_KEY and uses the helpers here to start child screens, the login service and the
 * dummy service. A login event that arrives while the screen is in the background is deferred to
 * onResume; doLogin then opens the account details screen. Logging out from the header first asks
 * to start over, and confirming stops the dummy service and clears session data before the normal
 * logout.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.banking.activities.AccountDetailActivity;
import com.banking.adapters.MenuGridAdapter;
import com.banking.components.AppRater;
import com.banking.controller.MFAFragmentController;
import com.banking.interfaces.LoginServiceListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.services.LoginService;
import com.banking.services.MFADummyService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.AppConfig;
import com.banking.utils.DialogBuilder;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.SlideDrawerCreator;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public abstract class MFABaseFragment extends MFAFragmentController implements LoginServiceListener {

    /**
     * Static, so the deferred login is replayed by whichever MFA screen resumes next.
     */
    private static boolean mBoolHasPendingEvent = false; //set when login event happens in background
    private static boolean mIsMFALogedIn = false;
    /**
     * Every instance registers with the data store under this key. The listener keys are fixed
     * negative numbers, apart from each other and from the request ids (they count up from 1).
     */
    public static final long MFA_LISTENER_KEY = -2;

    public static final int MFA_TYPE_ADD_NUMBER = 1;
    public static final int MFA_TYPE_EDIT_NUMBER = 2;
    public static final int MFA_TYPE_RETRY_NUMBER = 3;
    public static final int MFA_SESSION_TIME_OUT = 112;
    /**
     * Dialog id routed through showDialog to onCreateDialog for the start-over prompt.
     */
    private final int DIALOG_START_OVER = 113;


    public static boolean isMFALogedIn() {
        return mIsMFALogedIn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionDataHolder.getDataStore().setListener(MFA_LISTENER_KEY, this);
    }

    protected static void setMFALogedIn(boolean isMFALogedIn) {
        mIsMFALogedIn = isMFALogedIn;
    }

    protected void setHeaderVisible() {
        setLogoutButtonVisibility(View.VISIBLE);
        setHeaderTitle(getString(R.string.mfa_secure_login));
    }

    /**
     * Default: start the child and finish this screen without clearing the back stack.
     */
    protected void startChildActivity(Intent intent) {
        startChildActivity(intent, true, false);
    }

    protected void startChildActivity(Intent intent, boolean finishThis) {
        startChildActivity(intent, finishThis, false);
    }

    protected void startChildActivity(Intent intent, boolean finishThis, boolean clearBackViewStack) {
        // When both flags are set, the screen's own data is cleared too. The back stack flags are
        // applied to the intent before it is started.
        if (clearBackViewStack) {
            clearBackViewStackForIntent(intent);
            if(finishThis){
                cleanUpScreenData();
            }
        }
        startActivity(intent);
        // pushToStack runs last, after startActivity and any finish().
        if (finishThis) {finish();}
        pushToStack();
    }

    protected void startDummyService() {
        handleDummyService(false);
    }

    protected void stopDummyService() {
        handleDummyService(true);
    }

    /**
     * One service handles both cases; the "KEY_KILL_SERVICE" extra tells it whether to stop (true)
     * or start (false).
     */
    private void handleDummyService(boolean stopService) {
        final Intent intent = new Intent();
        intent.putExtra("KEY_KILL_SERVICE", stopService);
        intent.setClass(getApplicationContext(), MFADummyService.class);
        this.startService(intent);
    }

    protected void startServiceForLogin(){
        startServiceForLogin(new Intent());
    }

    protected void startServiceForLogin(Intent intent){
        // Registers again in case another instance took the listener key since onCreate.
        SessionDataHolder.getDataStore().setListener(MFA_LISTENER_KEY, this);
        intent.setClass(getApplicationContext(), LoginService.class);
        this.startService(intent);
    }

    @Override
    public void setRunningReqId(int id) {
        switch (id) {
            // Request id 1018 changes the running loading dialog's text to the account-info
            // message; other ids leave it alone.
            case 1018:
                DialogBuilder.getDialogBuilder().changeDialogMessage(R.string.Loading_Ret_AccInfo_Message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared before doLogin so the replay runs once. The menu's log item is saved
        // as current and disabled.
        if (mBoolHasPendingEvent) {
            mBoolHasPendingEvent = false;
            doLogin();
        }
        SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId",
                R.drawable.icon_log);
        MenuGridAdapter.setCurrentDisabledButton(R.drawable.icon_log);
        super.onResume();
    }

    @Override
    public void doLogin() {
        // A login finishing in the background is deferred until onResume, where this method runs
        // again.
        if (isActivityInBackGround()) {
            mBoolHasPendingEvent = true;
            return;
        }
        removeDialogFromScreen();
        if (AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings")
                .equalsIgnoreCase("true")) {
            AppRater.getInstance(getApplicationContext())
                    .recordLoginEvent();
        }
        SlideDrawerCreator.arrangeDrawer();
        // logged in: the normal session time applies again (the MFA step may have shortened it)
        initAppLoginStatus();
        // MFA is marked done. Account list selection and update state are reset so the account
        // screen loads fresh.
        setMFALogedIn(false);
        SharedPreferencesUtils.putIntegerForKey("LIST_SELECTED_INDEX", 0);
        SharedPreferencesUtils.putBoolForKey("updateAcc", false);//start acc  list fresh
        Intent intent = new Intent(mAppContext,
                AccountDetailActivity.class);
        intent.putExtra("SHOW_LOADING_DIALOG", true);
        startActivity(intent);
        // A LoginFragment stays open; every other MFA screen finishes.
        if(! (this instanceof LoginFragment)){
            finish();
        }
        stopDummyService();
        cleanUpScreenData();
    }

    @Override
    public void onErrorResponse(Message msg) {
        switch (msg.arg1) {
            // Code 2008 carries the request id in arg2. An APP_ERROR whose code matches
            // R.string.mfa_invalid_state_handle ends the session; any other error falls through to
            // the default handling.
            case 2008:
                ErrorDataContainer errorDC = SessionDataHolder.getDataStore().getErrorData(msg.arg2);
                if (errorDC != null && errorDC.getErrorCode() != null
                        && errorDC.getErrorType().equalsIgnoreCase("APP_ERROR")
                        && errorDC.getErrorCode().equalsIgnoreCase(
                        Utils.getStringForId(R.string.mfa_invalid_state_handle))) {
                    sessionExpire();
                    break;
                }
                // otherwise fall through to the default handling
            default:
                super.onErrorResponse(msg);
                break;
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void cleanUpScreenData(){

    }

    @Override
    protected boolean handleLogoutEvent() {
        // Logout from the header only shows the start-over prompt; returning true marks the event
        // as handled.
        showDialog(DIALOG_START_OVER);
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_START_OVER) {
            return showStartOverDialog();
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void logoutApplication() {
        stopDummyService();
        // The dummy service is stopped and session data cleared before the superclass logout.
        cleanUpSessionData();
        super.logoutApplication();
    }

    private Dialog showStartOverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Utils.getStringForId(R.string.mfa_start_over_msg))
                .setTitle(Utils.getStringForId(R.string.AlertTitle_Are_you))
                .setPositiveButton(R.string.mfa_start_over, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logoutApplication();
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialogFromScreen();
                    }
                });
        return builder.create();
    }

    protected SessionTimeoutHandler mSessionTimeoutHandler;

    {
        // Runs in the instance initializer, so every subclass has the shared timeout handler
        // before any constructor body or lifecycle call.
        mSessionTimeoutHandler = SessionTimeoutHandler.getInstance();
    }

}
