/*
 * Runs a mobile check-deposit screen where the user picks a deposit account, enters an amount,
 * photographs both sides of a check and submits them. Captures come back through onNewIntent,
 * where per-side image and error flags decide the row UI and whether Deposit is enabled. In the
 * isVertifyFlow() path a new front image is sent for processing as soon as it arrives. Otherwise
 * the front image is sent only when Deposit is pressed, and onPostRequest chains the deposit
 * request after it. Server replies arrive in onPostRequest, handleError and onErrorResponse, which
 * turn warnings and FRONT/BACK/BOTH errors into dialogs and error icons. Much of the flow state is
 * static so it outlives the fragment instance, and results that land while paused are parked until
 * onResume.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.banking.activities.CameraActivity;
import com.banking.activities.CheckDepositConfirmationActivity;
import com.banking.activities.ReviewSnapActivity;
import com.banking.adapters.TransferPopupAdapter;
import com.banking.analytics.IfsAppEvent;
import com.banking.analytics.TrackingHelper;
import com.banking.components.MoneyControl;
import com.banking.controller.IFSApplication;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.interfaces.TextChangeNotificationListener;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.RDCImageProcessDataContainer;
import com.banking.model.datacontainer.RDCRegistrationDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.model.request.beans.RDCFrontCheckInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.CurrencyUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.banking.utils.VertifyHardErrors;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Implements TextChangeNotificationListener so the MoneyControl can report typed amounts through
 * amountEntered, which checks them against the maximum deposit amount.
 */
public class DepositCheckFragment extends RDCBaseFragmentController implements TextChangeNotificationListener {
    public static final String ITEM_SELECTED = "ITEM_SELECTED";
    public static final int RDC_CURRENT_ACTIVITY_KEY = 5001;
    /**
     * Values for sIntNotificationForDepositScreen that record which deferred result onResume must
     * replay; -1 means nothing is pending.
     */
    private static final int ALLOW_RESPONSE = 1001;
    private static final int ALLOW_ERROR = 1002;
    /**
     * Dialog ids passed to showDialog and handled in onCreateDialog and onPrepareDialog; ids not
     * handled here fall through to the base class.
     */
    private static final int DIALOG_SHOW_AMOUNT_MISSMATCH_ERROR = 108;
    private static final int DIALOG_SHOW_ERRORS = 1000;
    private final static int DIALOG_ALERT_MESSAGE = 1001;
    public static final String KEY_CONFIRMATION_DATA = "KEY_CONFIRMATION_DATA";
    /**
     * Bundle keys used by onSaveInstanceState and read back in onActivityCreated to restore the
     * per-instance flags.
     */
    private static final String KEY_AMOUNT_ENTERED = "KEY_AMONNT_ENTERED";
    private static final String KEY_FRONT_HAS_ERROR = "KEY_FRONT_HAS_ERROR";
    private static final String KEY_BACK_HAS_ERROR = "KEY_BACK_HAS_ERROR";
    private static final String KEY_FRONT_IMAGE_CLICKED = "KEY_FRONT_IMAGE_CLICKED";
    private static final String KEY_BACK_IMAGE_CLICKED = "KEY_BACK_IMAGE_CLICKED";
    /**
     * Compared case-insensitively with ErrorDataContainer.getStatusMessage() to decide whether the
     * front, the back or both sides are marked in error.
     */
    private static final String FRONT = "FRONT";
    private static final String BACK = "BACK";
    private static final String BOTH = "BOTH";
    private static final String KEY_SELECTED_ACCOUNT_ID = "KEY_SELECTED_ACCOUNT_ID";
    private static final String KEY_FRONT_IS_CLEARED = "KEY_FRONT_IS_CLEARED";
    private static final String KEY_BACK_IS_CLEARED = "KEY_BACK_IS_CLEARED";
    /**
     * Request type of the last request sent. It is reset to -1 once a response is handled, and
     * code compares it with 1016 to pick the front-image branch.
     */
    private static int sCurrentRequest;
    /**
     * Set by handleError and cleared after a clean front capture or a non-vertify front response;
     * stopWaitingForResponse reads it to choose the flag passed to the base class.
     */
    private static boolean sHasUserError = false;
    /**
     * Raw warning messages from the last response, walked in step with sWarningCodes by
     * handleWarning.
     */
    private static List<String> sWarningMessage;
    /**
     * Two-element amount-mismatch warning: element 0 is the text shown in the dialog, element 1 is
     * the amount read from the picture, offered as a replacement amount.
     */
    private static List<String> sAmountWarning;
    /**
     * Hard capture error per side, taken from the camera or review intent; its
     * mStrUserErrorMessage takes precedence over the server message in validateDepositCheck.
     */
    private static VertifyHardErrors sFrontHardErrorType;
    private static VertifyHardErrors sBackHardErrorType;
    /**
     * Maximum deposit amount as text, parsed with Float.parseFloat by amountEntered and
     * validateDepositCheck; filled in setUpScreen.
     */
    private static String sMaxAmount;
    private static String sAccountId;
    private static String sAccountName;
    private static String sAccountNumber;
    private static String sRDCAccountNumber;
    private static String sServerErrorFront;
    private static String sServerErrorBack;
    /**
     * Error text and title parked by handleNetworkError while paused and shown by onResume.
     */
    private static String sServerErrorOnPause;
    /**
     * Bulleted, newline-separated warnings for the dialog; null means no general warning dialog is
     * needed.
     */
    private static String sWarningMessageForDisplay;
    /**
     * The same warnings joined with ", " for the review screen; startReviewActivity prefers it
     * over the front server error.
     */
    private static String sWarningMessageForReviewScreen;
    /**
     * True once a front response or front error has been seen. It decides the retry path in
     * sendFrontImageProcessRequest and whether onNewIntent resends an unchanged front image.
     */
    private static boolean sIsFrontImageResponseRecieved;
    private static int sIntNotificationForDepositScreen;
    private static boolean sIsActivityInPaused;
    private static int sErrorTitleId;
    private static List<String> sWarningCodes;
    private static String sStrAlertMessageText;
    /**
     * Kept static so setUpScreen leaves the check rows visible after the fragment is recreated.
     */
    private static boolean sIsFrontCheckRowVisible = false;
    private static boolean sIsBackCheckRowVisible = false;
    /**
     * Index into mDepositAccountList; -1 means no account is chosen, which validateDepositCheck
     * rejects.
     */
    private int mLastSelectedPosition = -1;
    /**
     * On a fresh screen both error flags start true, so the Deposit button stays disabled until a
     * side has a clean capture.
     */
    private boolean mHasErrorsFront;
    private boolean mHasErrorsBack;
    private boolean mHasFrontImage;
    private boolean mHasBackImage;
    private boolean mIsAmountEnterd;
    /**
     * Set when the camera or review screen returns with no bitmap for that side, meaning the user
     * cleared the picture.
     */
    private boolean mHasClearedFrontImage;
    private boolean mHasClearedBackImage;
    private View mCheckBackRow;
    private View mCheckFrontRow;
    private View mDepositAccountRow;
    private View mDepositAmountRow;
    private ScrollView mCheckDepositLayout;
    private ImageView mFrontCheckCameraImage;
    private ImageView mBackCheckCameraImage;
    private View mFrontCheckImageHolder;
    private View mBackCheckImageHolder;
    private TextView mMaxAmountView;
    private MoneyControl mMoneyControl;
    private Button mCancelButton;
    private Button mDepositButton;
    private View mCheckFrontErrorView;
    private View mCheckBackErrorView;
    private View mCheckBackSeperatorView;
    private View mCheckFrontSeperatorView;
    private View mHeaderRow;
    /**
     * Side reported by the last intent from the camera or review screen, either
     * REQUEST_CHECK_FRONT or REQUEST_CHECK_BACK.
     */
    private int mIntCheckSide;
    private List<Account> mDepositAccountList;
    private View mNoDepositLayout;
    /**
     * Deposit runs only after validateDepositCheck passes. In the non-vertify flow the front image
     * is sent first and onPostRequest chains the deposit request. In the vertify flow the front
     * was already processed on capture, so the deposit request goes out directly.
     */
    private final View.OnClickListener mDepositListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateDepositCheck()) {
                TrackingHelper.trackCustomEvents(IfsAppEvent.RDC_DEPOSIT_CHECK);
                if (!isVertifyFlow()) {
                    showDialog(102);
                    sendFrontImageProcessRequest();
                } else {
                    sendDepositCheckRequest(false);
                }
            }
        }
    };
    private final View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDialog(207);
        }
    };
    /**
     * In the vertify flow, once any image is captured, the account cannot be changed here; an
     * alert offers to keep it or start a new session instead.
     */
    private final View.OnClickListener mDepositAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((isVertifyFlow() && (mHasFrontImage || mHasBackImage))) {
                sStrAlertMessageText = Utils.getStringForId(R.string.AlertMessage_ChangeAccount);
                showDialog(DIALOG_ALERT_MESSAGE);
            } else {
                showAccountsDialog();
                validateAndEnableCheckFrontRow();
            }
        }
    };
    /**
     * Returns false so the touch is not consumed and still reaches the view; it is only used to
     * refresh front-row visibility.
     */
    private final View.OnTouchListener mGlobalTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            validateAndEnableCheckFrontRow();
            return false;
        }
    };
    /**
     * Blocked the same way as the account row in the vertify flow. Otherwise an empty field is set
     * to 0.00 before the control gets focus and the soft keyboard.
     */
    private final View.OnClickListener mDepositAmountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isVertifyFlow() && (mHasFrontImage || mHasBackImage)) {
                sStrAlertMessageText = Utils.getStringForId(R.string.AlertMessage_ChangeAmount);
                showDialog(DIALOG_ALERT_MESSAGE);
            } else {
                String amount = mMoneyControl.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    mMoneyControl.setAmount("0.00");
                }
                mMoneyControl.requestFocus();
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mMoneyControl, 0);
                validateAndEnableCheckFrontRow();
            }
        }
    };
    /**
     * Routes taps on the amount control through the amount row, so the vertify-flow block applies
     * to both.
     */
    private final View.OnClickListener mMoneyControlListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mDepositAmountRow.performClick();
        }
    };
    /**
     * Returning false leaves the IME action unconsumed, so the keyboard keeps its default Done
     * behaviour.
     */
    private final TextView.OnEditorActionListener mMoneyControlEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateAndEnableCheckFrontRow();
            }
            return false;
        }
    };
    private final View.OnClickListener mCheckFrontListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            performFrontCheckClick();
        }
    };
    private final View.OnClickListener mCheckBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            performBackCheckClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in mParentView, which the base class exposes.
        mParentView = getLayoutInflater(inflater).inflate(R.layout.check_deposit_layout, null);
        return mParentView;
    }

    /**
     * cacheViews must run before anything touches the views. With no deposit accounts only the
     * empty layout is shown and setUpScreen is skipped, so no listeners are wired.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeaderTitle(getString(R.string.Title_deposit_check));
        setLogoutButtonVisibility(View.VISIBLE);
        cacheViews();
        mMoneyControl.clearFocus();
        mDepositAccountList = getDepositAccounts();
        if(mDepositAccountList.size() <= 0) {
            showNoDepositLayout();
        } else {
            // A fresh start resets every flag and picks the account saved in the vault. A restored
            // start reads the saved flags with the same defaults.
            if (null == savedInstanceState) {
                mHasFrontImage = false;
                mHasBackImage = false;
                mHasErrorsFront = true;
                mHasErrorsBack = true;
                mIsAmountEnterd = false;
                sStrAlertMessageText = null;
                mLastSelectedPosition = getPostionForID(mDepositAccountList);
                if (mMoneyControl != null) {
                    mMoneyControl.clearfield();
                }
                mHasClearedFrontImage = false;
                mHasClearedBackImage = false;
            } else {
                mHasBackImage = savedInstanceState.getBoolean(KEY_BACK_IMAGE_CLICKED, false);
                mHasFrontImage = savedInstanceState.getBoolean(KEY_FRONT_IMAGE_CLICKED, false);
                mHasErrorsFront = savedInstanceState.getBoolean(KEY_FRONT_HAS_ERROR, true);
                mHasErrorsBack = savedInstanceState.getBoolean(KEY_BACK_HAS_ERROR, true);
                mIsAmountEnterd = savedInstanceState.getBoolean(KEY_AMOUNT_ENTERED, false);
                // getInt returns 0 when the key is missing, which selects the first account.
                mLastSelectedPosition = savedInstanceState.getInt(ITEM_SELECTED);
                mHasClearedFrontImage = savedInstanceState.getBoolean(KEY_FRONT_IS_CLEARED, false);
                mHasClearedBackImage = savedInstanceState.getBoolean(KEY_BACK_IS_CLEARED, false);
            }
            setUpScreen();
        }
    }

    /**
     * While paused the completion is only recorded for onResume. Otherwise the base class gets
     * false when a 1016 request ended in a user error, and true in every other case.
     */
    @Override
    public void stopWaitingForResponse() {
        if (sIsActivityInPaused) {
            sIntNotificationForDepositScreen = ALLOW_RESPONSE;
        } else {
            sIntNotificationForDepositScreen = -1;
            if (sCurrentRequest == 1016 && sHasUserError) {
                super.stopWaitingForResponse(false);
            } else {
                super.stopWaitingForResponse(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sIsActivityInPaused = true;
    }

    /**
     * Replays a result parked during the pause through the superclass methods, so it is not
     * deferred again, and resets the marker to -1.
     */
    @Override
    public void onResume() {
        super.onResume();
        sIsActivityInPaused = false;
        if (sIntNotificationForDepositScreen == ALLOW_RESPONSE) {
            super.stopWaitingForResponse();
            sIntNotificationForDepositScreen = -1;
        } else if (sIntNotificationForDepositScreen == ALLOW_ERROR) {
            super.handleNetworkError(sServerErrorOnPause, sErrorTitleId);
            sIntNotificationForDepositScreen = -1;
        }
        validateAndEnableCheckFrontRow();
    }

    /**
     * Only instance flags and the selected position are saved; the static fields and images live
     * outside the Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_BACK_IMAGE_CLICKED, mHasBackImage);
        outState.putBoolean(KEY_FRONT_IMAGE_CLICKED, mHasFrontImage);
        outState.putBoolean(KEY_FRONT_HAS_ERROR, mHasErrorsFront);
        outState.putBoolean(KEY_BACK_HAS_ERROR, mHasErrorsBack);
        outState.putBoolean(KEY_AMOUNT_ENTERED, mIsAmountEnterd);
        outState.putInt(ITEM_SELECTED, mLastSelectedPosition);
        outState.putBoolean(KEY_FRONT_IS_CLEARED, mHasClearedFrontImage);
        outState.putBoolean(KEY_BACK_IS_CLEARED, mHasClearedBackImage);
        super.onSaveInstanceState(outState);
    }

    /**
     * The camera and review screens return here. KEY_CHECK_SIDE defaults to the front. A stored
     * bitmap for the side means a capture; no bitmap means the user cleared that side.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIntCheckSide = intent.getIntExtra("KEY_CHECK_SIDE", REQUEST_CHECK_FRONT);
        if (getImageBitmapData(mIntCheckSide) != null) {
            // KEY_IMAGE_PROCESSED defaults to true. A new front image needs evaluation again and
            // drops its old server error.
            boolean isNewImage = intent.getBooleanExtra("KEY_IMAGE_PROCESSED", true);
            if (mIntCheckSide == REQUEST_CHECK_FRONT) {
                mHasClearedFrontImage = false;
                mHasErrorsFront = intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if ((isNewImage)) {
                    setDoEvaluation(true);
                    sServerErrorFront = null;
                }

                // The front is processed again (vertify flow only) when the capture has no error
                // and it is either new or still has no response. For example, an unchanged image
                // whose response has already arrived is not resent.
                if (!(mHasErrorsFront) && ((isNewImage) || (!sIsFrontImageResponseRecieved))) {
                    sAmountWarning = null;
                    if (isVertifyFlow()) {
                        sendFrontImageProcessRequest();
                    }
                    sHasUserError = false;
                    sFrontHardErrorType = null;
                } else {
                    sFrontHardErrorType = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                }
                // The back UI is redrawn after the front because both setters recompute the
                // Deposit button state.
                mHasFrontImage = true;
                setFrontCheckUI();
                if (mHasBackImage) {
                    setBackCheckUI();
                }
            } else {
                mHasClearedBackImage = false;
                // A new back image marks both evaluation and upload for the deposit request,
                // whereas a new front image only marks evaluation.
                if (isNewImage) {
                    setDoUpload(true);
                    setDoEvaluation(true);
                    sServerErrorBack = null;
                }
                mHasErrorsBack = intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (mHasErrorsBack) {
                    sBackHardErrorType = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    sBackHardErrorType = null;
                }
                mHasBackImage = true;
                setBackCheckUI();
            }
        } else {
            // Cleared side: the row goes back to the camera placeholder, the image and error flags
            // drop, and Deposit is disabled until both sides are captured again.
            if (mIntCheckSide == REQUEST_CHECK_FRONT) {
                mHasClearedFrontImage = true;
                mCheckFrontRow.setVisibility(View.VISIBLE);
                mFrontCheckImageHolder.setVisibility(View.VISIBLE);
                mFrontCheckImageHolder.setBackgroundDrawable(null);
                mFrontCheckImageHolder.setBackgroundColor(Color.TRANSPARENT);
                mFrontCheckCameraImage.setVisibility(View.VISIBLE);
                mCheckFrontErrorView.setVisibility(View.GONE);
                mHasFrontImage = false;
                mHasErrorsFront = false;
                mDepositButton.setEnabled(false);
            } else {
                mHasClearedBackImage = true;
                mCheckBackRow.setVisibility(View.VISIBLE);
                mBackCheckImageHolder.setVisibility(View.VISIBLE);
                mBackCheckImageHolder.setBackgroundDrawable(null);
                mBackCheckImageHolder.setBackgroundColor(Color.TRANSPARENT);
                mBackCheckCameraImage.setVisibility(View.VISIBLE);
                mCheckBackErrorView.setVisibility(View.GONE);
                mHasBackImage = false;
                mHasErrorsBack = false;
                mDepositButton.setEnabled(false);
            }
        }
    }

    /**
     * Builds the front request from the selected account, the typed amount, the RDC session id,
     * the vertify flag and the Base64 front image. A retry, meaning a front image exists and a
     * response was already received, uses the one-argument sendRequest; any other case passes true
     * as the second argument. Afterwards the front error and all warning state are cleared, and
     * sCurrentRequest records the type so onPostRequest and validateDepositCheck can recognise the
     * front branch.
     */
    private void sendFrontImageProcessRequest() {
        RDCFrontCheckInfoObj checkInfoObject = new RDCFrontCheckInfoObj();
        Utils.log("sendFrontImageProcessRequest", "" + sAccountId);
        checkInfoObject.setAccountId(sAccountId);
        checkInfoObject.setAmount(mMoneyControl.getText().toString());
        checkInfoObject.setRDCSessionId(getRDCSessionOnId());
        checkInfoObject.setRDCAccountValue(sRDCAccountNumber);
        checkInfoObject.setIsVertify(isVertifyFlow());
        setImageDataOnDataObject(checkInfoObject, REQUEST_CHECK_FRONT);
        /** If retrying the front image **/
        if (mHasFrontImage && sIsFrontImageResponseRecieved) {
            sendRequest(checkInfoObject);
            sAmountWarning = null;
        } else {

            sendRequest(checkInfoObject, true);
        }
        // The front error flag is cleared here; handleFrontError sets it again if the server
        // reports a failure.
        mHasErrorsFront = false;
        sCurrentRequest = checkInfoObject.getRequestType();
        sAmountWarning = null;
        sWarningMessage = null;
        sFrontHardErrorType = null;
        sWarningMessageForDisplay = null;
        sWarningMessageForReviewScreen = null;
    }

    /**
     * Only the back image is attached here. The evaluation and upload flags set in onNewIntent,
     * handleError and handleWarning control what the server redoes.
     */
    private void sendDepositCheckRequest(boolean sendInBackground) {
        RDCDepositCheckInfoObj checkInfoObject = new RDCDepositCheckInfoObj();
        checkInfoObject.setAccountId(sAccountId);
        checkInfoObject.setRDCAccountValue(sRDCAccountNumber);
        checkInfoObject.setAmount(mMoneyControl.getText().toString());
        checkInfoObject.setDoEvaluation(isDoEvaluation());
        checkInfoObject.setDoUpload(isDoUpload());
        checkInfoObject.setRDCSessionId(getRDCSessionOnId());
        checkInfoObject.setRDCAccountValue(sRDCAccountNumber);
        // This compiles only because RDCDepositCheckInfoObj is a subtype of RDCFrontCheckInfoObj,
        // the parameter type of setImageDataOnDataObject.
        setImageDataOnDataObject(checkInfoObject, REQUEST_CHECK_BACK);
        if (sendInBackground) {
            sendRequest(checkInfoObject, true);
        } else {
            sendRequest(checkInfoObject);
        }
        sCurrentRequest = checkInfoObject.getRequestType();
        sWarningMessage = null;
    }

    /**
     * In the vertify flow the stored bitmap for the side is re-encoded as PNG before Base64.
     * Otherwise the stored byte data for that side is Base64-encoded as it is.
     */
    private void setImageDataOnDataObject(RDCFrontCheckInfoObj rdcCheckInfoObj, int checkSide) {
        Bitmap bmp = getImageBitmapData(checkSide);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (isVertifyFlow()) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            rdcCheckInfoObj.setImageData(new String(Base64.encodeBase64(byteArray)));
        } else {
            Utils.log("Length", " Length" + getImageByteData(checkSide).length);
            rdcCheckInfoObj.setImageData(new String(Base64.encodeBase64(getImageByteData(checkSide))));
        }
        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Mirrors stopWaitingForResponse: while paused the error text and title are kept for onResume
     * instead of being shown.
     */
    @Override
    public void handleNetworkError(String errorString, int titleId) {
        if (sIsActivityInPaused) {
            sServerErrorOnPause = errorString;
            sErrorTitleId = titleId;
            sIntNotificationForDepositScreen = ALLOW_ERROR;
        } else {
            super.handleNetworkError(errorString, titleId);
            sIntNotificationForDepositScreen = -1;
        }
    }

    /**
     * Marks a user error so both images are evaluated and uploaded again, then shows the error.
     */
    @Override
    public boolean handleError() {
        // Marking both evaluation and upload means the next deposit request redoes both images
        // after a user error.
        setDoEvaluation(true);
        setDoUpload(true);
        sHasUserError = true;
        showError();
        return true;
    }

    /**
     * Only arg1 2008 is inspected, with the error looked up by arg2. A FRONT error while no front
     * image is shown returns without calling the superclass, so nothing is displayed.
     */
    @Override
    protected void onErrorResponse(Message message) {
        if (message.arg1 == 2008) {
            ErrorDataContainer errorDataContainer = (ErrorDataContainer) SessionDataHolder
                    .getDataStore().getErrorData(message.arg2);
            if (errorDataContainer != null) {
                String status = errorDataContainer.getStatusMessage();
                if (status != null) {
                    if (status.equalsIgnoreCase(FRONT)) {
                        if (!mHasFrontImage) {
                            return;
                        } else {
                            handleFrontError(errorDataContainer);
                        }
                    } else if (status.equalsIgnoreCase(BACK)) {
                        handleBackError(errorDataContainer);
                    } else if (status.equalsIgnoreCase(BOTH)) {
                        handleFrontError(errorDataContainer);
                        handleBackError(errorDataContainer);
                    }
                }
            }
        }
        super.onErrorResponse(message);
    }

    /**
     * For a 1016 request the front is always marked in error, even with no error container.
     * Otherwise the status picks the side. A null status with error code 30033 clears the amount
     * field instead.
     */
    private void showError() {
        ErrorDataContainer errorDataContainer = (ErrorDataContainer) SessionDataHolder.getDataStore().getErrorData(sCurrentRequest);
        if (sCurrentRequest == 1016) {
            handleFrontError(errorDataContainer);
        } else {
            if (errorDataContainer != null) {
                String status = errorDataContainer.getStatusMessage();
                if (status != null) {
                    if (status.equalsIgnoreCase(FRONT)) {
                        handleFrontError(errorDataContainer);
                    } else if (status.equalsIgnoreCase(BACK)) {
                        handleBackError(errorDataContainer);
                    } else if (status.equalsIgnoreCase(BOTH)) {
                        handleFrontError(errorDataContainer);
                        handleBackError(errorDataContainer);
                    }
                } else if (errorDataContainer.getErrorCode() != null && errorDataContainer.getErrorCode().equalsIgnoreCase("30033")) {
                        mMoneyControl.clearfield();
                }
            }
        }
    }

    /**
     * Also marks the front response as received, so the next front send takes the retry path. The
     * message is kept for the review screen and validateDepositCheck.
     */
    private void handleFrontError(ErrorDataContainer errorDataContainer) {
        mHasErrorsFront = true;
        sIsFrontImageResponseRecieved = true;
        if (errorDataContainer != null) {
            sServerErrorFront = errorDataContainer.getErrorMessage();
        }
        showErrorIcon(REQUEST_CHECK_FRONT);
    }

    private void handleBackError(ErrorDataContainer errorDataContainer) {
        mHasErrorsBack = true;
        if (errorDataContainer != null) {
            sServerErrorBack = errorDataContainer.getErrorMessage();
        }
        showErrorIcon(REQUEST_CHECK_BACK);
    }

    /**
     * Walks codes and messages in step, stopping at the shorter list. The errorcode30011 message
     * is held in temp until errorcode300111 pairs it with the picture amount, so that order is
     * required. Any other message goes to both display strings. Example: codes [A, B] with
     * messages [a, b] give "• a\n• b\n" and "a, b".
     */
    private void handleWarning() {
        setDoEvaluation(false);
        setDoUpload(false);
        sWarningMessageForDisplay = "";
        sWarningMessageForReviewScreen = null;
        int amountErrorCount = 0;
        Iterator<String> codeIterator = sWarningCodes.iterator();
        Iterator<String> messageIterator = sWarningMessage.iterator();
        String temp = null;
        while (codeIterator.hasNext() && messageIterator.hasNext()) {
            String code = codeIterator.next();
            String message = messageIterator.next();
            if (code.equalsIgnoreCase(Utils.getStringForId(R.string.errorcode30011))) {
                amountErrorCount += 1;
                temp = message;
            } else if (code.equalsIgnoreCase(Utils.getStringForId(R.string.errorcode300111))) {
                amountErrorCount += 1;
                sAmountWarning = new ArrayList<String>();
                sAmountWarning.add(temp);
                sAmountWarning.add(message);
            } else {
                sWarningMessageForDisplay += ("\u2022 " + message + "\n");
                if (sWarningMessageForReviewScreen == null) {
                    sWarningMessageForReviewScreen = message;
                } else {
                    sWarningMessageForReviewScreen += (", " + message);
                }
            }
        }
        // Both amount codes and nothing else, as in codes [30011, 300111] with two messages, leave
        // only the amount dialog. With a third message the count is 2 but the size is 3, so only
        // that message stays listed. A single amount code is shown as an RDC_Amount line placed
        // first.
        if (amountErrorCount == 2 && sWarningMessage.size() == 2) {
            sWarningMessageForDisplay = null;
        } else if (amountErrorCount == 1) {
            sWarningMessageForDisplay = "\u2022 " + Utils.getStringForId(R.string.RDC_Amount) + "\n" + sWarningMessageForDisplay;
            if(sWarningMessageForReviewScreen == null) {
                sWarningMessageForReviewScreen = Utils.getStringForId(R.string.RDC_Amount);
            } else {
                sWarningMessageForReviewScreen = Utils.getStringForId(R.string.RDC_Amount) + ", " + sWarningMessageForReviewScreen;
            }
        }
    }

    /**
     * Any warnings are parsed before either branch so the dialogs have their text. A 1016 response
     * records receipt when registration is OK or the flow is not vertify, and the non-vertify flow
     * then sends the deposit. A deposit response succeeds only on ACCEPTED or HELD_FOR_REVIEW with
     * a non-empty confirmation number.
     */
    @Override
    public void onPostRequest() {
        SessionDataHolder dataHolder = SessionDataHolder.getDataStore();
        RDCImageProcessDataContainer container = (RDCImageProcessDataContainer) dataHolder.getParseDataObj(RDCImageProcessDataContainer.class.getName());
        if (container != null) {
            sWarningMessage = container.getWarningMessage();
            if (sWarningMessage != null && sWarningMessage.size() > 0) {
                sWarningCodes = container.getWarningCodes();
                handleWarning();
            }
            String registerStatus = container.getRegisterStatus();
            String depositStatus = container.getDepositStatus();
            if (sCurrentRequest == 1016) {
                checkForWarningMessage();
                sServerErrorFront = null;
                if (((registerStatus != null && registerStatus.equalsIgnoreCase(Utils.getStringForId(R.string.okStatus))) || !isVertifyFlow())) {
                    sIsFrontImageResponseRecieved = true;
                }
                if (!isVertifyFlow()) {
                    sHasUserError = false;
                    sCurrentRequest = -1;
                    sendDepositCheckRequest(false);
                }
            } else {
                // A non-vertify deposit that returns warnings shows them instead of finishing.
                if ((isVertifyFlow() || sWarningMessage == null || sWarningMessage.size() <= 0)) {
                    boolean state = (depositStatus != null && (depositStatus.equalsIgnoreCase("ACCEPTED") || depositStatus.equalsIgnoreCase("HELD_FOR_REVIEW")));

                    if (state && container.getConfirmationNumber() != null && container.getConfirmationNumber().length() > 0) {
                        startConfirmationActivity(container);
                        finish();
                    } else {
                        showDialogWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                    }
                } else {
                    checkForWarningMessage();
                }
                sServerErrorBack = null;
            }
        }
        // Resetting to -1 clears the pending mark that validateDepositCheck tests for 1016.
        sCurrentRequest = -1;
    }

    /**
     * The amount-mismatch dialog takes priority; the general warning list is reached later through
     * showRemainingSoftWarning. Returns whether a dialog was shown.
     */
    private boolean checkForWarningMessage() {
        boolean shown = true;
        if (sAmountWarning != null) {
            showDialog(DIALOG_SHOW_AMOUNT_MISSMATCH_ERROR);
        } else if (sWarningMessageForDisplay != null) {
            showDialog(DIALOG_SHOW_ERRORS);
        }else {
            shown = false;
        }
        return shown;
    }

    /**
     * The confirmation extras are, in order, the account name, the masked account number, the
     * amount and the confirmation number. The amount is read before cleanUpActivity clears the
     * screen state.
     */
    private void startConfirmationActivity(RDCImageProcessDataContainer container) {
        Intent intent = new Intent(getApplicationContext(), CheckDepositConfirmationActivity.class);
        String[] confirmation = {sAccountName, sAccountNumber, mMoneyControl.getText().toString(), container.getConfirmationNumber()};
        intent.putExtra(KEY_CONFIRMATION_DATA, confirmation);
        cleanUpActivity();
        startActivity(intent);
    }

    /**
     * While accounts exist, Back is consumed and a keep-going prompt is shown. With no accounts
     * the key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mDepositAccountList.size() > 0) {
            showDialogWithMessage(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Never returns null: a missing container, detail container or list each yield an empty list,
     * and a list that is found is copied into a new ArrayList.
     */
    private ArrayList<Account> getDepositAccounts() {
        ArrayList<Account> list = null;
        RDCRegistrationDataContainer registrationDataContainer = ((RDCRegistrationDataContainer) SessionDataHolder.getDataStore()
                .getParseDataObj(RDCRegistrationDataContainer.class.getName()));
        if (registrationDataContainer != null) {
            AccountDetailsDataContainer accDetailDC = registrationDataContainer.getAccountDetailsDataContainer();
            if (accDetailDC != null) {
                List<Account> accList = accDetailDC.getList();
                if (accList != null) {
                    list = new ArrayList<Account>(accList);
                }
            }
        }
        return list == null ? new ArrayList<Account>() : list;
    }


    /**
     * Both strings are parsed as floats. Example: max "2500.00" and amount "3000.00" show a toast,
     * return false and hide the front row if no front image exists yet. Otherwise the error is
     * cleared and mIsAmountEnterd is true only for amounts above 0. The max label is always shown.
     */
    @Override
    public boolean amountEntered(String amount) {
        float maxAmount = Float.parseFloat(sMaxAmount.trim());
        float enteredAmount = Float.parseFloat(amount.trim());
        boolean resetText = true;
        if (maxAmount < enteredAmount) {
            Toast toast = Toast.makeText(getApplicationContext(), Utils.getStringForId(R.string.RDC_exceed_max_amount), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            resetText = false;
            if (!mHasFrontImage) {
                mCheckFrontRow.setVisibility(View.GONE);
            }
        } else {
            mMoneyControl.setError(null);
            mIsAmountEnterd = enteredAmount > 0.00 ? true : false;
        }
        if (mMaxAmountView != null) {
            mMaxAmountView.setVisibility(View.VISIBLE);
        }
        return resetText;
    }

    /**
     * Fills the amount-mismatch dialog from the current sAmountWarning and typed amount. One
     * button adopts the picture amount and resends the front request; the other keeps the typed
     * amount and moves on to the remaining soft warnings.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_SHOW_AMOUNT_MISSMATCH_ERROR:

                TextView textView = (TextView) dialog.findViewById(R.id.Txt_warning);
                textView.setText(sAmountWarning.get(0));
                Button btnFromPicture = (Button) dialog.findViewById(R.id.btn_fromPicture);
                btnFromPicture.setText(Utils.convertFormatOfMoney(sAmountWarning.get(1)) + " " + Utils.getStringForId(R.string.btn_fromPicture));

                btnFromPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialogFromScreen();
                        mMoneyControl.setAmount(sAmountWarning.get(1));
                        sendFrontImageProcessRequest();
                        setDoEvaluation(true);
                    }
                });

                Button btnAmountEntered = (Button) dialog.findViewById(R.id.btn_fromEntered);

                btnAmountEntered.setText(Utils.convertFormatOfMoney(mMoneyControl.getText().toString()) + " " + Utils.getStringForId(R.string.btn_fromEntered));

                btnAmountEntered.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialogFromScreen();
                        showRemainingSoftWarning();
                    }
                });

        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any dialog already on screen is removed before a new one is built.
        removeDialogFromScreen();
        Dialog dialog;
        switch (id) {
            case DIALOG_SHOW_AMOUNT_MISSMATCH_ERROR:

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rdc_dialog, null);
                builder.setView(v).setCancelable(false);
                builder.setTitle(Utils.getStringForId(R.string.AlertTitle_Confirmation));
                dialog = builder.create();
                break;

            // The warning text is read from sWarningMessageForDisplay when this dialog is created.
            // Its only button opens the front review screen with the current front error state.
            case DIALOG_SHOW_ERRORS:

                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rdc_almost_there_dailog_layout, null);
                TextView txtView = (TextView) view.findViewById(R.id.Txt_can_see);
                txtView.setText(Utils.getStringForId(R.string.RDC_can_you_read));
                TextView txtView1 = (TextView) view.findViewById(R.id.Txt_components);
                txtView1.setText(sWarningMessageForDisplay);
                AlertDialog.Builder lBuilder = new AlertDialog.Builder(getActivity());
                lBuilder.setView(view);
                lBuilder.setTitle(Utils.getStringForId(R.string.RDC_Almost_there)).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                        .setPositiveButton(R.string.Look_at, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                removeDialogFromScreen();
                                startReviewActivity(REQUEST_CHECK_FRONT, mHasErrorsFront, sFrontHardErrorType);
                            }
                        });
                dialog = lBuilder.create();
                break;

            // Shown when an account or amount change is blocked in the vertify flow. Start Over
            // calls startRdcSession, while the other button only dismisses.
            case DIALOG_ALERT_MESSAGE:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setMessage(sStrAlertMessageText).setTitle(Utils.getStringForId(R.string.AlertTitle_Need_to))
                        .setPositiveButton(R.string.AlertButton_NotChange, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                removeDialogFromScreen();
                            }
                        })
                        .setNegativeButton(R.string.AlertButton_StartOver, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                removeDialogFromScreen();
                                startRdcSession();
                            }

                        });
                dialog = alertBuilder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
            }
        return dialog;
        }

    /**
     * Shows the general warning list once the user keeps the typed amount, if there is one.
     */
    private void showRemainingSoftWarning() {
        if (sWarningMessageForDisplay != null) {
            showDialog(DIALOG_SHOW_ERRORS);
        }
    }

    /**
     * A retake result resets that side to the camera placeholder. The cleared flag stays false
     * because the image is being retaken, not cleared. Other request codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_REVIEW_PICTURE) {

            switch (resultCode) {

                case REVIEW_RESULT_FRONT_RETAKE_PICTURE:
                    mHasFrontImage = false;
                    mHasErrorsFront = false;
                    mHasClearedFrontImage = false;
                    mFrontCheckCameraImage.setVisibility(View.VISIBLE);
                    mFrontCheckImageHolder.setBackgroundDrawable(null);
                    mFrontCheckImageHolder.setBackgroundColor(Color.TRANSPARENT);
                    break;

                case REVIEW_RESULT_BACK_RETAKE_PICTURE:
                    mHasBackImage = false;
                    mHasErrorsBack = false;
                    mHasClearedBackImage = false;
                    mBackCheckCameraImage.setVisibility(View.VISIBLE);
                    mBackCheckImageHolder.setBackgroundDrawable(null);
                    mBackCheckImageHolder.setBackgroundColor(Color.TRANSPARENT);
                    break;
                }
            } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * KEY_IMAGE_PROCESSED tells whether the side already has its picture. On the front, soft warnings
     * take precedence over a server error, so only one of them is passed.
     */
    private void startReviewActivity(int checkSide, boolean hasError, VertifyHardErrors vertifyErrorType) {
        Intent intent = new Intent(getApplicationContext(), ReviewSnapActivity.class);
        intent.putExtra("KEY_CHECK_SIDE", checkSide);
        intent.putExtra("KEY_IMAGE_PROCESSED", checkSide == REQUEST_CHECK_FRONT ? mHasFrontImage : mHasBackImage);
        intent.putExtra("KEY_CHECK_ERROR", hasError);
        intent.putExtra("KEY_VERTIFY_ERRORS", vertifyErrorType);
        if (checkSide == REQUEST_CHECK_FRONT) {
            if (sWarningMessageForReviewScreen != null) {
                intent.putExtra("KEY_SOFT_ERRORS", sWarningMessageForReviewScreen);
            } else if (sServerErrorFront != null) {
                intent.putExtra("KEY_SERVER_ERRORS", sServerErrorFront);
            }
        } else if (checkSide == REQUEST_CHECK_BACK) {
            if (sServerErrorBack != null) {
                intent.putExtra("KEY_SERVER_ERRORS", sServerErrorBack);
            }
        }
        startActivityForResult(intent, REQUEST_REVIEW_PICTURE);
    }

    /**
     * Checks run in order: account chosen, amount at least the transfer_min_amount resource,
     * amount at most the maximum, both images present, then front error, pending front request and
     * back error. For each side with an error, the hard error message is preferred, then the
     * server message, then a generic network message. Returns true only when every check passes.
     */
    private boolean validateDepositCheck() {
        boolean valid = false;
        if (mLastSelectedPosition == -1) {
            showDialogWithMessage(R.string.RDCAlertMessage_select_account, R.string.Dialog_Information_Title);
        } else {
            float maxAmount = Float.parseFloat(sMaxAmount.trim());
            // Float.parseFloat needs the control to hold numeric text here.
            float enteredAmount = Float.parseFloat(mMoneyControl.getText().toString().trim());
            if (enteredAmount < Float.parseFloat(Utils.getStringForId(R.string.transfer_min_amount))) {
                showDialogWithMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
            } else if (enteredAmount > maxAmount) {
                showDialogWithMessage(Utils.getStringForId(R.string.Invalid_max_ammount_filled, Utils.convertFormatOfMoney(sMaxAmount)), R.string.Dialog_Information_Title);
            } else if (mHasFrontImage && mHasBackImage) {
                if (mHasErrorsFront) {
                    String messageToDisplay;
                    if (sFrontHardErrorType != null) {
                        messageToDisplay = sFrontHardErrorType.mStrUserErrorMessage;
                    } else {
                        messageToDisplay = sServerErrorFront;
                    }
                    if (TextUtils.isEmpty(messageToDisplay)) {
                        showDialogWithMessage(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                    } else {
                        showDialogWithMessage(messageToDisplay, R.string.AlertTitle_Error);
                    }
                } else if (sCurrentRequest == 1016) {
                    showDialogWithMessage(R.string.RDCAlertMessage_front_processing, R.string.Dialog_Information_Title);
                } else if (mHasErrorsBack) {
                    String messageToDisplay;
                    if (sBackHardErrorType != null) {
                        messageToDisplay = sBackHardErrorType.mStrUserErrorMessage;
                    } else {
                        messageToDisplay = sServerErrorBack;
                    }
                    if (TextUtils.isEmpty(messageToDisplay)) {
                        showDialogWithMessage(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                    } else {
                        showDialogWithMessage(messageToDisplay, R.string.AlertTitle_Error);
                    }
                } else {
                    valid = true;
                }
            } else {
                showDialogWithMessage(R.string.RDCAlertMessage_front_back_image, R.string.Dialog_Information_Title);
            }
        }
        return valid;
    }

    @Override
    public void logoutApplication() {
        cleanUpActivity();
        super.logoutApplication();
    }

    /**
     * Clears both image stores and the static flow state in addition to the base cleanup.
     * startConfirmationActivity and logoutApplication call it.
     */
    @Override
    public void cleanUpActivity() {
        super.cleanUpActivity();
        clearAllBitmapData();
        clearAllByteData();
        cleanStaticData();
    }

    /**
     * Static so it can run without an instance. sAccountId, sAccountName, sAccountNumber,
     * sMaxAmount, sCurrentRequest, sWarningMessage and sWarningCodes are not reset here.
     */
    public static void cleanStaticData() {
        sHasUserError = false;
        sWarningMessageForDisplay = null;
        sWarningMessageForReviewScreen = null;
        sAmountWarning = null;
        sFrontHardErrorType = null;
        sBackHardErrorType = null;
        sServerErrorFront = null;
        sServerErrorBack = null;
        sIsFrontImageResponseRecieved = false;
        sIntNotificationForDepositScreen = -1;
        sRDCAccountNumber = null;
        sStrAlertMessageText = null;
        sIsFrontCheckRowVisible = false;
        sIsBackCheckRowVisible = false;
    }

    /**
     * Falls back to the description when the nickname is empty. The number is masked before it is
     * kept, and the confirmation screen shows that masked form.
     */
    private void setAccountInformation(int position) {
        Account account = mDepositAccountList.get(position);
        sAccountId = account.getAcctIdentifier();
        sAccountName = account.getNickName();
        if (TextUtils.isEmpty(sAccountName)) {
            sAccountName = account.getDescription();
        }
        sAccountNumber = account.getDisplayAccNumber();
        sAccountNumber = Utils.maskAccountNumber(sAccountNumber);
        sRDCAccountNumber = account.getRDCAccountValue();
        mLastSelectedPosition = position;
    }

    /**
     * Sets the error icon from the current side flag, so it must be called after the flag changes.
     */
    private void showErrorIcon(int checkSide) {
        switch (checkSide) {
            case REQUEST_CHECK_FRONT:
                if (mHasErrorsFront) {
                    mCheckFrontErrorView.setVisibility(View.VISIBLE);
                } else {
                    mCheckFrontErrorView.setVisibility(View.GONE);
                }
                break;
            case REQUEST_CHECK_BACK:
                if (mHasErrorsBack) {
                    mCheckBackErrorView.setVisibility(View.VISIBLE);
                } else {
                    mCheckBackErrorView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void cacheViews() {
        mCheckBackRow = findViewById(R.id.check_deposit_back_row);
        mCheckFrontRow = findViewById(R.id.check_deposit_front_row);
        mDepositAmountRow = findViewById(R.id.check_deposit_amount_row);
        mDepositAccountRow = findViewById(R.id.check_deposit_to_row);
        mMoneyControl = (MoneyControl) findViewById(R.id.check_deposit_amount_ctrl);
        mMaxAmountView = (TextView) findViewById(R.id.check_deposit_max_limit);
        mCancelButton = (Button) findViewById(R.id.check_deposit_cancel_button);
        mDepositButton = (Button) findViewById(R.id.check_deposit_ok_button);
        mFrontCheckImageHolder = findViewById(R.id.check_deposit_front_image_holder);
        mBackCheckImageHolder = findViewById(R.id.check_deposit_back_image_holder);
        mFrontCheckCameraImage = (ImageView) findViewById(R.id.check_deposit_front_image);
        mBackCheckCameraImage = (ImageView) findViewById(R.id.check_deposit_back_image);
        mCheckFrontErrorView = findViewById(R.id.check_deposit_front_row_error);
        mCheckBackErrorView = findViewById(R.id.check_deposit_back_row_error);
        mCheckBackSeperatorView = findViewById(R.id.check_deposit_back_seperator);
        mCheckFrontSeperatorView = findViewById(R.id.check_deposit_front_seperator);
        mHeaderRow = findViewById(R.id.AppHeader);
        mCheckDepositLayout = (ScrollView) findViewById(R.id.check_deposit_scroll_layout);
        mNoDepositLayout = findViewById(R.id.no_deposit_layout);
    }

    /**
     * Rows are only made INVISIBLE, which keeps their layout space, unless the static flags
     * remember them as shown. The maximum comes from registration, with the deposit_max_amount
     * resource as fallback. Camera icons are tinted with the accent colour, and restored images
     * are redrawn front first because the front reveals the back row.
     */
    private void setUpScreen() {

        if (!sIsFrontCheckRowVisible) {
            mCheckFrontRow.setVisibility(View.INVISIBLE);
        }

        if (!sIsBackCheckRowVisible) {
            mCheckBackRow.setVisibility(View.INVISIBLE);
        }

        validateAndEnableCheckFrontRow();
        mHeaderRow.setOnTouchListener(mGlobalTouchListener);
        mCheckBackRow.setOnClickListener(mCheckBackListener);
        mCheckFrontRow.setOnClickListener(mCheckFrontListener);
        mDepositAmountRow.setOnClickListener(mDepositAmountListener);
        mMoneyControl.setOnClickListener(mMoneyControlListener);
        mCheckDepositLayout.setOnTouchListener(mGlobalTouchListener);
        mDepositAccountRow.setOnClickListener(mDepositAccountListener);
        mMoneyControl.setOnEditorActionListener(mMoneyControlEditorListener);
        mMoneyControl.setTextChangeNotificationListener(this);
        RDCRegistrationDataContainer rdcContainer = (RDCRegistrationDataContainer) SessionDataHolder.getDataStore().getParseDataObj(
                RDCRegistrationDataContainer.class.getName());
        if (rdcContainer != null) {
            sMaxAmount = rdcContainer.getMaxDepositAmount();
        }
        if (TextUtils.isEmpty(sMaxAmount)) {
            sMaxAmount = Utils.getStringForId(R.string.deposit_max_amount);
        }
        String maxAmount = Utils.getStringForId(R.string.Txt_Max_amount, Utils.convertFormatOfMoney(sMaxAmount));
        mMaxAmountView.setText(maxAmount);
        mCancelButton.setOnClickListener(mCancelListener);
        mDepositButton.setOnClickListener(mDepositListener);
        IFSApplication app = (IFSApplication) mAppContext;
        int color = app.colContainer.getActionBarAccentColor();
        mFrontCheckCameraImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mBackCheckCameraImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        if (mDepositAccountList.size() > 0) {
            setAccountInformation(mLastSelectedPosition);
            populateAccountInformation(mDepositAccountList.get(mLastSelectedPosition), mLastSelectedPosition);
        }
        if (mHasFrontImage) {
            setFrontCheckUI();
            if (mHasBackImage) {
                setBackCheckUI();
            }
        }
    }

    /**
     * Shows the front bitmap in place of the camera icon. A tap on it needs an amount above 0. The
     * back row is revealed and remembered statically, and Deposit is enabled only when both sides
     * are clean.
     */
    private void setFrontCheckUI() {
        mFrontCheckImageHolder.setVisibility(View.VISIBLE);
        mFrontCheckCameraImage.setVisibility(View.GONE);
        mFrontCheckImageHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Float.parseFloat(mMoneyControl.getText().toString().trim()) > 0.0f) {
                    performFrontCheckClick();
                } else {
                    showDialogWithMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
                }
            }
        });
        showErrorIcon(REQUEST_CHECK_FRONT);
        BitmapDrawable checkFrontDrawable = new BitmapDrawable(getImageBitmapData(REQUEST_CHECK_FRONT));
        mFrontCheckImageHolder.setBackgroundDrawable(checkFrontDrawable);
        mCheckBackRow.setVisibility(View.VISIBLE);
        mCheckBackSeperatorView.setVisibility(View.VISIBLE);
        sIsBackCheckRowVisible = true;
        if (isEnableDepositButtonAllowed()) {
            mDepositButton.setEnabled(true);
        } else {
            mDepositButton.setEnabled(false);
        }
    }

    /**
     * Same as setFrontCheckUI for the back, without the amount check on tap and without revealing
     * another row.
     */
    private void setBackCheckUI() {
        mBackCheckImageHolder.setVisibility(View.VISIBLE);
        mBackCheckCameraImage.setVisibility(View.GONE);
        mBackCheckImageHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBackCheckClick();
            }
        });
        showErrorIcon(REQUEST_CHECK_BACK);
        BitmapDrawable checkBackDrawable = new BitmapDrawable(getImageBitmapData(REQUEST_CHECK_BACK));
        mBackCheckImageHolder.setBackgroundDrawable(checkBackDrawable);
        if (isEnableDepositButtonAllowed()) {
            mDepositButton.setEnabled(true);
        } else {
            mDepositButton.setEnabled(false);
        }
    }

    /**
     * Both images captured and neither side in error; any other state keeps Deposit disabled.
     */
    private boolean isEnableDepositButtonAllowed() {
        return mHasFrontImage && mHasBackImage && !mHasErrorsFront && !mHasErrorsBack;
    }

    /**
     * Returns the index whose account identifier equals the id saved in the vault. Example: a
     * match at index 2 returns 2. With no saved id or no match, it returns 0, the first account.
     */
    private int getPostionForID(List<Account> depositAccountList) {
        final String accountId = SecureVaultUtils.getInstance().getNameValueFromVault(KEY_SELECTED_ACCOUNT_ID);
        if (accountId != null) {
            for (int i = 0; i < depositAccountList.size(); i++) {
                Account account = depositAccountList.get(i);
                Utils.log("RDC Secure", "account.getAccountType() " + account.getAcctIdentifier());
                Utils.log("RDC Secure", "accID " + accountId);
                if (account.getAcctIdentifier().equals(accountId)) {
                    Utils.log("RDC Secure", "Account ID Matched = " + i);
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Picking an account stores it, redraws the account lines and saves its id in the vault, so
     * the next screen preselects it through getPostionForID.
     */
    private void showAccountsDialog() {
        String title = getString(R.string.Spn_depositInto);
        final Dialog dialog = new Dialog(getActivity(), R.style.transfer_popup);
        dialog.setContentView(R.layout.transfer_popup_layout);
        ListView list = (ListView) dialog.findViewById(R.id.list);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
        View dialogSeperator = dialog.findViewById(R.id.seperator);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        IFSApplication app = (IFSApplication) mAppContext;
        dialogTitle.setText(title);
        dialogTitle.setBackgroundDrawable(app.colContainer.getDialogHeaderColor());
        dialogSeperator.setBackgroundColor(app.colContainer.getActionBarAccentColor());
        TransferPopupAdapter adapter = new TransferPopupAdapter(getActivity(), R.id.tr_acc_amount, mDepositAccountList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The Account is read from the row view's tag, while setAccountInformation indexes
                // the list by position.
                Account account = (Account) view.getTag();
                setAccountInformation(position);
                populateAccountInformation(account, (int) id);
                SecureVaultUtils.getInstance().putNameValueInVault(KEY_SELECTED_ACCOUNT_ID, sAccountId);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // Copies the window attributes, then forces full width and content height before showing.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Fills three lines by account category. For DEPOSIT, example: available "0.00" and current
     * "120.50" show the formatted current balance, and joint owners add the holder name. A LOAN
     * shows the due date as "MMM d" and the next payment or current balance. A CROSS_USER_ACCOUNT
     * shows only the linked label.
     */
    private void populateAccountInformation(Account account, int position) {

        TextView topLine = (TextView) this.findViewById(R.id.check_deposit_top_line);
        TextView middleLine = (TextView) this.findViewById(R.id.check_deposit_middle_line);
        TextView bottomLine = (TextView) this.findViewById(R.id.check_deposit_bottom_line);

        String category = account.getCategory();
        String nextPayment = account.getNextPayment();
        String currentBalance = account.getCurrentBalance();
        String availableBalance = account.getAvailableBalance();
        String lastStatementBalance = account.getLastStateMentBal();
        String jointName = account.getPrimaryHolderName();
        String dueDate = account.getDueDate();
        String ownershipType = account.getOwnershipType();

        topLine.setText(account.getNickName());

        middleLine.setVisibility(View.GONE);

        if ("DEPOSIT".equalsIgnoreCase(category)) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType) && !TextUtils.isEmpty(jointName)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(jointName);
            }
            bottomLine.setText(CurrencyUtils.formatCurrency(!TextUtils.isEmpty(availableBalance) && !availableBalance.equals("0.00") ? availableBalance : currentBalance));

        } else if ("LOAN".equalsIgnoreCase(category) && !account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {

            if (!TextUtils.isEmpty(dueDate)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(getString(R.string.due_prefix) + DateTimeUtils.dateDisplayFormat(dueDate, "MMM d"));
            }
            bottomLine.setText(CurrencyUtils.formatCurrency(!TextUtils.isEmpty(nextPayment) ? nextPayment : currentBalance));
        } else if ("LOAN".equalsIgnoreCase(category) && account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {

            // The middle line depends on which of next payment and statement balance exist. If
            // both are empty, the statement-balance message is used with an empty value.
            if (!TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(lastStatementBalance)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(this.getString(R.string.Tranfer_min_due_of_message), nextPayment, lastStatementBalance));
            } else if (TextUtils.isEmpty(nextPayment)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(this.getString(R.string.Tranfer_stmt_bal_message), lastStatementBalance));
            } else if (TextUtils.isEmpty(lastStatementBalance)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(this.getString(R.string.Tranfer_min_due_message), nextPayment));
            }
            bottomLine.setText(CurrencyUtils.formatCurrency(currentBalance));
        } else if ("INVESTMENT".equalsIgnoreCase(category)) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(jointName);
            }
            bottomLine.setText(CurrencyUtils.formatCurrency(currentBalance));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(category)) {
            middleLine.setVisibility(View.GONE);
            bottomLine.setText(this.getString(R.string.Transfer_linked));
        }
        mLastSelectedPosition = position;
    }

    /**
     * Hides the front row when no positive amount has been flagged or the text is empty. When the
     * flag is set but the text parses to 0 or less, visibility is left unchanged.
     */
    private void validateAndEnableCheckFrontRow() {
        String amount = mMoneyControl.getText().toString();
        if (!mIsAmountEnterd || TextUtils.isEmpty(amount)) {
            mCheckFrontRow.setVisibility(View.INVISIBLE);
            mCheckFrontSeperatorView.setVisibility(View.INVISIBLE);
            sIsFrontCheckRowVisible = false;
        } else {
            Float enteredAmount = Float.parseFloat(amount);
            if (enteredAmount > 0.00) {
                mCheckFrontRow.setVisibility(View.VISIBLE);
                mCheckFrontSeperatorView.setVisibility(View.VISIBLE);
                sIsFrontCheckRowVisible = true;
            }
        }
    }

    /**
     * Opens the camera only when the typed amount is above 0. The non-vertify flow also passes
     * compression quality, maximum pixel width and image format from registration. A back capture
     * also gets the front frame as the ints left, top, right, bottom.
     */
    private void snapPicture(final int checkSide) {
        String amount = mMoneyControl.getText().toString().trim();
        float maxAmount = 0.0f;
        if (!TextUtils.isEmpty(amount)) {
            maxAmount = Float.parseFloat(amount);
        }
        if (maxAmount > 0.0f) {
            Intent intent = new Intent(mAppContext, CameraActivity.class);
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_IS_VERTIFY", isVertifyFlow());
            intent.putExtra("KEY_TIMER_TIME_LAPSED", SessionTimeoutHandler.getInstance().getTimerTimeLapsed());
            if (!isVertifyFlow()) {
                RDCRegistrationDataContainer registrationDataContainer = ((RDCRegistrationDataContainer) SessionDataHolder.getDataStore().getParseDataObj(
                        RDCRegistrationDataContainer.class.getName()));
                if (registrationDataContainer != null) {
                    intent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", registrationDataContainer.getCompressionQuality());
                    intent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(registrationDataContainer.getImageMaxPixelWidth()));
                    intent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", registrationDataContainer.getImageFormat());
                }
            }
            if (checkSide == REQUEST_CHECK_BACK) {
                int[] rect = { RDCBaseFragmentController.WindowParam.rectFront.left, RDCBaseFragmentController.WindowParam.rectFront.top,
                        RDCBaseFragmentController.WindowParam.rectFront.right, RDCBaseFragmentController.WindowParam.rectFront.bottom };
                intent.putExtra("KEY_RECT_CHECK", rect);
            }
            startActivityForResult(intent, REQUEST_CAMERA_ACTIVITY);
        } else {
            showDialogWithMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
        }
    }
    /**
     * Hides the form and both buttons and shows the no-account message on its own.
     */
    private void showNoDepositLayout() {
        mCancelButton.setVisibility(View.GONE);
        mDepositButton.setVisibility(View.GONE);
        mCheckDepositLayout.setVisibility(View.GONE);
        TextView primary = (TextView) findViewById(R.id.no_data_line_1);
        TextView secondary = (TextView) findViewById(R.id.no_data_line_2);
        primary.setVisibility(View.GONE);
        secondary.setText(Utils.getStringForId(R.string.no_account_found));
        mNoDepositLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A clean front image opens review; a missing image or one in error goes straight back to the
     * camera.
     */
    private void performFrontCheckClick() {
        if (mHasFrontImage && (!mHasErrorsFront)) {
            startReviewActivity(REQUEST_CHECK_FRONT, mHasErrorsFront, sFrontHardErrorType);
        } else {
            snapPicture(REQUEST_CHECK_FRONT);
        }
    }

    /**
     * Same rule as performFrontCheckClick, applied to the back side.
     */
    private void performBackCheckClick() {
        if (mHasBackImage && (!mHasErrorsBack)) {
            startReviewActivity(REQUEST_CHECK_BACK, mHasErrorsBack, sBackHardErrorType);
        } else {
            snapPicture(REQUEST_CHECK_BACK);
        }
    }

}
