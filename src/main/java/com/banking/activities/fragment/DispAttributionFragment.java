/*
 * Shows the Google Play services open source license text when Maps v2 is supported. Otherwise, on
 * first creation only, it picks one dialog from flags and the service result code kept in
 * LocationUtils. Every dialog path ends in goBackToPreviousScreen: the OK button of a message
 * dialog calls it directly, cancelling a Play services error dialog calls it, and dismissing one
 * sets a flag that onResume acts on. The back key also goes through the same navigation.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.controller.IFSFragmentController;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.LocationUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Shows the Google Play services open source license attribution when Google
 * Maps v2 is supported. Otherwise it displays a sorry or Google Play services
 * error message.
 */
public class DispAttributionFragment extends IFSFragmentController {

    /**
     * Dialog ids used only inside this class to pick a case in onCreateDialog; only their being
     * distinct matters.
     */
    private static final int DIALOG_NO_OPENGL = 10;
    private static final int DIALOG_NO_GOOGLE_SERVICE = 20;
    private static final int DIALOG_GMAPV2_NOT_SUPPORTED = 30;
    private static final int DIALOG_SERVICE_MISSING = 40;
    private static final int DIALOG_SERVICE_VERSION_UPDATE = 50;
    private static final int DIALOG_SERVICE_DISABLED = 60;
    private static final int DIALOG_SERVICE_INVALID = 70;

    /**
     * Set when a Play services error dialog is dismissed; the next onResume consumes it by leaving
     * the screen and clearing it.
     */
    private boolean mIsGoogleServiceErrorDialog = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.disp_attribution_common,
                null);

        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The logout button follows the session's login state.
        if (!SessionDataHolder.getDataStore().isLoggedIn()) {
            setLogoutButtonVisibility(View.GONE);
        } else {
            setLogoutButtonVisibility(View.VISIBLE);
        }

        TextView vAttributionText = (TextView) findViewById(R.id.attribution_text);

        if (LocationUtils.supportMapV2(getApplicationContext())) {
            String attributionText =
                    GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getActivity());
            vAttributionText.setText(attributionText);
        } else {
            // Dialogs are requested only on first creation, not when the fragment is rebuilt from
            // saved state.
            if (savedInstanceState == null) {
                // The checks run in a fixed order and the first match wins: missing OpenGL ES 2
                // first, then the specific service result codes, then the general service and Maps
                // v2 flags. If none match, no dialog is shown.
                if (!LocationUtils.mSupportES2) {
                    showDialog(DIALOG_NO_OPENGL);
                } else {
                    if (LocationUtils.mGoogleServiceCode == ConnectionResult.SERVICE_MISSING) {
                        showDialog(DIALOG_SERVICE_MISSING);
                    } else if (LocationUtils.mGoogleServiceCode == ConnectionResult.SERVICE_DISABLED) {
                        showDialog(DIALOG_SERVICE_DISABLED);
                    } else if (LocationUtils.mGoogleServiceCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                        showDialog(DIALOG_SERVICE_VERSION_UPDATE);
                    } else if (LocationUtils.mGoogleServiceCode == ConnectionResult.SERVICE_INVALID) {
                        showDialog(DIALOG_SERVICE_INVALID);
                    } else if (!LocationUtils.mHasGoogleService) {
                        showDialog(DIALOG_NO_GOOGLE_SERVICE);
                    } else if (!LocationUtils.mSupportGoogleMapV2) {
                        showDialog(DIALOG_GMAPV2_NOT_SUPPORTED);
                    } 
                }
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Leaving here, rather than in the dismiss listener, moves navigation to the next resume
        // after the error dialog closes.
        if(mIsGoogleServiceErrorDialog)
        {
            goBackToPreviousScreen();
            mIsGoogleServiceErrorDialog = false; 
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Back is always consumed and routed through the same navigation as the dialogs, so the
        // history handling in goBackToPreviousScreen applies.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBackToPreviousScreen();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_NO_OPENGL:
            // Both cases share one sorry message about Maps v2.
            case DIALOG_GMAPV2_NOT_SUPPORTED:

                dialog =
                        createMessageDialog(R.string.AlertTitle_Sorry,
                                R.string.AlertMessage_gmapv2);
                break;

            case DIALOG_NO_GOOGLE_SERVICE:
            case DIALOG_SERVICE_MISSING:
            case DIALOG_SERVICE_VERSION_UPDATE:
            case DIALOG_SERVICE_DISABLED:

                final int requestCode = 10;
                // Play services builds an error dialog for the stored result code; requestCode is
                // passed through to it.
                dialog =
                        GooglePlayServicesUtil.getErrorDialog(LocationUtils.mGoogleServiceCode,
                                getActivity(), requestCode);

                // When no error dialog is returned for the code, the plain sorry message is used
                // instead, so the user still gets a way out.
                if (dialog != null) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mIsGoogleServiceErrorDialog = true;
                        }
                    });

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            goBackToPreviousScreen();
                        }
                    });
                } else {
                    dialog =
                            createMessageDialog(R.string.AlertTitle_Sorry,
                                    R.string.AlertMessage_gmapv2);
                }

                break;

            case DIALOG_SERVICE_INVALID:
                dialog =
                        createMessageDialog(R.string.AlertTitle_Sorry,
                                R.string.AlertMessage_google_service_invalid);
                break;

            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    public Dialog createMessageDialog(int titleId, int messageId) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity());
        // Not cancelable and with a single OK button, so the only way out is the listener that
        // leaves the screen.
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.okStatus, new ButtonListener());
        builder.setTitle(titleId);
        builder.setMessage(messageId);

        return builder.create();
    }

    private final class ButtonListener implements android.content.DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            goBackToPreviousScreen();
        }
    }

    public void goBackToPreviousScreen() {
        /* navigate to previous screen */
        Bundle bundle = getActivity().getIntent().getExtras();

        // With intent extras, a logged-in user goes to AccountDetailActivity and a logged-out user
        // goes to MFABaseFragment.getPreviousIntent(). Without extras, nothing is started and the
        // screen simply finishes.
        if (isLoggedIn() && bundle != null) {
            Intent intent = new Intent(mAppContext, AccountDetailActivity.class);

            startActivity(intent);
            cleanUpActivity();
        } else if (!isLoggedIn() && bundle != null) {
            startActivity(MFABaseFragment.getPreviousIntent());
            cleanUpActivity();
        }

        // Runs on every path, so this screen always closes.
        finish();
    }
}
