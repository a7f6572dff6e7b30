/*
 * Screen where the user enters a mobile number as an MFA out-of-band channel and asks to be texted
 * or called. The intent's "activityType" extra picks the add, edit or retry layout. A text or call
 * click reads the phone field, validates it and sends an InitOOBwithNewDestInfoObj request built
 * around one ContactInfo. On success, onPostRequest updates the stored channel list for an edited
 * number and opens MFAPollStatusActivity; handleError turns a duplicate-number error into its own
 * dialog. Static fields carry the protocol, error text and request id from sending to these
 * callbacks, and cleanUpActivity resets them.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.activities.MFAPollStatusActivity;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.components.PhoneNumberEditText;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.InitOOBDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.datacontainer.common.ContactInfo;
import com.banking.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.AppConfig;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class MFAAddChannelFragment extends MFABaseFragment {
    /**
     * Static, so the value outlives this instance: set on each text or call click and read later
     * by onPostRequest and getNewId.
     */
    private static boolean mIsSmsProtocol = false;
    /**
     * Duplicate-number message, formatted with the number when the request is built, so
     * handleError can show it without re-reading the field.
     */
    private static String mStrErrorMessageId = null;
    protected static String mStrOriginalPhoneNumber;
    /**
     * Request type of the last request sent, used to look up its error data; -1 means nothing has
     * been sent since the last cleanup.
     */
    private static int mIntCurrentRequest = -1;
    /**
     * Default flag for the new ContactInfo: true unless the edit flow reads false or a missing
     * "isDefault" extra.
     */
    private boolean mIsDefault;
    /**
     * ID type of the number being edited; set only by the edit layout, so a null value means an
     * add or retry flow.
     */
    private String mStrIdType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_no_number_layout, null);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initScreen();
    }

    protected void initScreen() {
        // initCommon runs first because it reads the intent and may replace the header text before
        // the phone field is set up.
        initCommon();
        // Set the default value for phone layout.
        initPhone();
    }

    private void initPhone() {
        final PhoneNumberEditText phoneNumberEditText = (PhoneNumberEditText) findViewById(R.id.edt_mobile_number);
        phoneNumberEditText.requestFocus();
        phoneNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm;
                try {
                    // Enter hides the soft keyboard; if reading the event throws, the catch hides
                    // it anyway. Returning false leaves the default editor action in place.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
                }
                return false;
            }
        });

        final ImageButton clearButton = (ImageButton) findViewById(R.id.btn_clearNumber);

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneNumberEditText.clearText();
            }
        });

        // The field is also given the clear button so it can manage the button itself; the click
        // listener above only empties the text.
        phoneNumberEditText.setClearButton(clearButton);

        TextView footerText = (TextView) findViewById(R.id.web_footer_info);
        String smsNumber = Utils.getStringForId(R.string.mfa_contact_sms_number);
        String url = AppConfig.getConfig("fiMFATermsAndConditionsLink");

        // The terms link is appended only when configured; otherwise an empty string keeps the
        // footer to the call/text info alone.
        if (url != null && url.length() > 0) {
            url = Utils.getStringForId(R.string.mfa_display_for_hyperlink, url);
        }else{
            url = "";
        }

        // The SMS number fills two placeholders in the footer string; Html.fromHtml plus
        // LinkMovementMethod make any links in it clickable.
        String formatString = Utils.getStringForId(R.string.mfa_call_text_info, smsNumber, smsNumber) + url;
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
        footerText.setText(Html.fromHtml(formatString));
    }

    protected void initCommon() {
        setHeaderVisible();
        Button btnTextMe = (Button) findViewById(R.id.btn_textme);
        btnTextMe.setOnClickListener(this);

        Button btnCallMe = (Button) findViewById(R.id.btn_callme);
        btnCallMe.setOnClickListener(this);

        // Back navigation starts disabled; only the add and edit layouts turn it back on, and only
        // when their own extra is present.
        setIsAllowBackNavigation(false);
        mIsDefault = true;

        if (getIntent().hasExtra("activityType")) {
            switch (getIntent().getIntExtra("activityType", 0)) {
                case MFA_TYPE_ADD_NUMBER:
                    setAddNumberLayout();
                    break;
                case MFA_TYPE_EDIT_NUMBER:
                    setEditNumberLayout();
                    break;
                case MFA_TYPE_RETRY_NUMBER:
                    setTryAgainLayout();
                    break;
                default:
                    break;
            }
        }

        // Checked apart from the switch, so the "didn't get a response" header also appears when
        // "keyTryAgain" comes with another activity type. Here a missing icon view is tolerated.
        if (getIntent().hasExtra("keyTryAgain")) {

            final TextView headerText = (TextView) findViewById(R.id.txt_header_info);
            headerText.setText(Html.fromHtml(Utils.getStringForId(R.string.mfa_didnt_get_respose)));

            ImageView imageView = (ImageView) findViewById(R.id.header_image_icon);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Button click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // send request to init oob.
            case R.id.btn_textme:
                mIsSmsProtocol = true;
                sendRequestToAddNumber("SMS");
                break;

            // send request to init oob.
            case R.id.btn_callme:
                mIsSmsProtocol = false;
                sendRequestToAddNumber("VOICE");
                break;
            default: {
                super.onClick(v);
            }
        }
    }

    protected void setEditNumberLayout() {
        if (getIntent().hasExtra("phoneNumber")) {
            final EditText editText = (EditText) findViewById(R.id.edt_mobile_number);
            if (editText != null) {
                editText.setHint(Utils.getStringForId(R.string.mfa_enter_mobile));
            }
            // TO JUST SAVE IT
            String number = getIntent().getStringExtra("phoneNumber");
            mStrOriginalPhoneNumber = number;

            TextView headerTextView = (TextView) findViewById(R.id.txt_header_info);
            // Header shows the current number formatted. For the edit flow,
            // mStrOriginalPhoneNumber holds the incoming number until onPostRequest or onDestroy
            // overwrites it from the field.
            headerTextView.setText(Utils.getStringForId(R.string.mfa_update, Utils.formatPhoneNumber(number)));
            mIsDefault = getIntent().getBooleanExtra("isDefault", false);
            mStrIdType = getIntent().getStringExtra("keyIdType"); // ID type for
                                                                  // existing
                                                                  // phone
                                                                  // number.
            // Allow back navigation when UI is showed for editing Phone number
            // that was added.
            setIsAllowBackNavigation(true);
        }
    }

    protected void setTryAgainLayout() {
        if (getIntent().hasExtra("keyTryAgain")) {
            ((TextView) findViewById(R.id.txt_header_info)).setText(R.string.mfa_didnt_get_respose);
            // Unlike initCommon, this path does not null-check the icon view.
            ImageView imageView = (ImageView) findViewById(R.id.header_image_icon);
            imageView.setVisibility(View.VISIBLE);
            setIsAllowBackNavigation(false);
        }
    }

    protected void setAddNumberLayout() {
        if (getIntent().hasExtra("addNumbers")) {
            ((TextView) findViewById(R.id.txt_header_info)).setText(R.string.mfa_add_number);
            setIsAllowBackNavigation(true);
        }
    }

    protected void performValidationOnPhoneNumber(String displayNum, String originalNum, String protocol) {
        boolean isValid = false;

        // An empty or null raw number is rejected before validation. Otherwise the displayed text
        // must pass Utils.isValidPhoneNumber, and the raw number must not start with the
        // R.string.mfanumber555 prefix. Every rejection shows the same alert and logs
        // MFA_INVALID_NUMBER.
        if (originalNum != null && originalNum.length() > 0) {
            // returns true if the number is valid
            isValid = Utils.isValidPhoneNumber(displayNum);

            if (isValid && !originalNum.startsWith(Utils.getStringForId(R.string.mfanumber555))) {
                createContactInfoAndSendReq(protocol, originalNum);
            } else {
                showDialogWithMessage(R.string.mfa_alert_invalid_number, R.string.mfa_alert_title_oops,
                        R.string.mfa_try_again,Utils.getBuildResourceId(R.drawable.icon_dialog_alert));
                TrackingHelper.trackCustomAppState(IfsAppState.MFA_INVALID_NUMBER);
            }
        } else {
            showDialogWithMessage(R.string.mfa_alert_invalid_number, R.string.mfa_alert_title_oops,
                    R.string.mfa_try_again,Utils.getBuildResourceId(R.drawable.icon_dialog_alert));
            TrackingHelper.trackCustomAppState(IfsAppState.MFA_INVALID_NUMBER);
        }
    }

    /**
     * Invokes webservice to add number.
     *
     * @param protocol
     */
    protected void sendRequestToAddNumber(String protocol) {
        PhoneNumberEditText editText = (PhoneNumberEditText) findViewById(R.id.edt_mobile_number);

        // The raw string from the field goes into the request; the displayed text is only
        // validated.
        String originalNum = editText.getOriginalString();

        String displayNum = editText.getText().toString();

        performValidationOnPhoneNumber(displayNum, originalNum, protocol);
    }

    protected void createContactInfoAndSendReq(String protocol, String number) {

        // Builds one activated channel nicknamed from R.string.cellphone, with the chosen protocol
        // ("SMS" or "VOICE") and the raw number.
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setDefault(mIsDefault);
        contactInfo.setActivated(true);
        contactInfo.setNickname(Utils.getStringForId(R.string.cellphone));
        contactInfo.setProtocol(protocol);
        contactInfo.setContactInfo(number);
        // The error text is prepared now because handleError runs after the request, when the
        // field may no longer hold this number.
        mStrErrorMessageId = Utils.getStringForId(R.string.mfa_duplicate_number_msg1,
                Utils.formatPhoneNumber(number));
        if (mStrIdType != null) {
            contactInfo.setIDType(mStrIdType);
        }
        InitOOBwithNewDestInfoObj infoObj = new InitOOBwithNewDestInfoObj();
        infoObj.addContactInfo(contactInfo);
        // Saved before sending so handleError can fetch this request's error data from the data
        // store.
        mIntCurrentRequest = infoObj.getRequestType();
        sendRequest(infoObj);

    }

    @Override
    public void onPostRequest() {
        // Reads the number back from the field, replacing any number saved by the edit layout.
        setOrginalPhoneNumber();
        Intent intent = new Intent(mAppContext, MFAPollStatusActivity.class);
        intent.putExtra("phoneNumber", mStrOriginalPhoneNumber);
        intent.putExtra("keyProtocalStatus", mIsSmsProtocol);
        intent.putExtra("START_POLL_SERVICE", true);
        // Only the edit flow passes an ID type on. getNewId also rewrites the stored channel list
        // as a side effect.
        if (mStrIdType != null) {
            String id = getNewId();
            if (id != null) {
                intent.putExtra("keyIdType", id);
            }
        }

        startChildActivity(intent);
    }

    protected void setOrginalPhoneNumber() {
        PhoneNumberEditText editText = (PhoneNumberEditText) findViewById(R.id.edt_mobile_number);
        mStrOriginalPhoneNumber = editText.getOriginalString();
    }

    protected String getNewId() {
        // Reads the parsed response of the add request from the session data store; without one,
        // no ID is returned and nothing is replaced.
        InitOOBDataContainer initOOBDataContainer = (InitOOBDataContainer) SessionDataHolder.getDataStore()
                .getParseDataObj(InitOOBDataContainer.class.getName());
        if (initOOBDataContainer != null) {

            replaceEditedChannel(initOOBDataContainer);

            // An SMS request returns the SMS channel's ID type. Any other case, including an SMS
            // request whose response lacks an SMS channel, falls back to the call channel.
            if (mIsSmsProtocol && initOOBDataContainer.getSMSContactInfo() != null) {
                return initOOBDataContainer.getSMSContactInfo().getIDType();
            } else if (initOOBDataContainer.getCallContactInfo() != null) {
                return initOOBDataContainer.getCallContactInfo().getIDType();
            }
        }
        return null;
    }

    private void replaceEditedChannel(InitOOBDataContainer initOOBDataContainer) {
        if (initOOBDataContainer != null) {
            String oldNumber = getIntent().getStringExtra("phoneNumber");

            MFADataContainer container = (MFADataContainer) SessionDataHolder.getDataStore().getParseDataObj(
                    MFADataContainer.class.getName());
            // The old number is located by its position in the display list, so the new number
            // keeps the same slot.
            List<String> displayList = container.getDisplayNumberList();
            int index = displayList.indexOf(oldNumber);
            if (index != -1) {
                ContactInfo smsContactInfo = initOOBDataContainer.getSMSContactInfo();
                ContactInfo callContactInfo = initOOBDataContainer.getCallContactInfo();
                // Replace the edited display number with the newly added number.
                String newNumber = null;

                // The call channel's number is preferred. For example, a response holding both
                // channels uses the call channel's number for the display list.
                if (callContactInfo != null) {
                    newNumber = callContactInfo.getContactInfo();
                } else if (smsContactInfo != null) {
                    newNumber = smsContactInfo.getContactInfo();
                }

                if (newNumber != null) {
                    // Both returned channels are added before the old number's contact info is
                    // removed; either of them may be null.
                    container.getDisplayNumberList().set(index, newNumber);
                    container.addContactInfo(smsContactInfo);
                    container.addContactInfo(callContactInfo);
                    container.removeContactInfo(oldNumber);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Saves the field's current number before the view is destroyed, so the static copy holds
        // the last entered value.
        setOrginalPhoneNumber();
        super.onDestroy();
    }

    @Override
    public boolean handleError() {
        boolean callSuper = true;
        ErrorDataContainer errorDC = SessionDataHolder.getDataStore().getErrorData(mIntCurrentRequest);
        // Only an APP_ERROR whose code matches R.string.duplicate_number is handled here. For that
        // case the prepared message is shown and false is returned, meaning the caller's default
        // handling is skipped. Any other error returns true.
        if (errorDC != null && errorDC.getErrorCode() != null
                && errorDC.getErrorType().equalsIgnoreCase("APP_ERROR")
                && errorDC.getErrorCode().equalsIgnoreCase(Utils.getStringForId(R.string.duplicate_number))) {
            showDialogWithMessage(mStrErrorMessageId, R.string.mfa_alert_title_oops, R.string.AlertButton_OK,Utils.getBuildResourceId(R.drawable.icon_dialog_alert));
            callSuper = false;
        }
        return callSuper;
    }

    @Override
    public void cleanUpActivity() {
        // Resets the static state so a later screen instance does not inherit this one's protocol,
        // number or request id.
        mIsSmsProtocol = false;
        mStrOriginalPhoneNumber = null;
        mStrErrorMessageId = null;
        mIntCurrentRequest = -1;
        super.cleanUpActivity();
    }

}
