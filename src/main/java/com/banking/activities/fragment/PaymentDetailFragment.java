/*
 * Shows a single bill payment in one of two modes: as the detail view opened from the bill list,
 * or as the success screen after a payment. The mode is read from the intent on first creation and
 * kept in a static flag. getDataContainer, setMessageText, adaptScreen, onKeyDown and
 * cleanUpActivity all check that flag. init takes the payment at the stored index from the
 * session's scheduled-bill container, fills the dates, confirmation number, message and buttons,
 * and then lets adaptScreen hide or restyle parts for the mode. Cancelling goes through dialog 104
 * and cancelPayment, which sets mIntRequestType so that onPostRequest and handleError can route
 * the result.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.components.AppRater;
import com.banking.controller.BillPayBaseFragmentController;
import com.banking.interfaces.AppRaterDialogListener;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.ScheduledPaymentDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.CancelPaymentInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.FontUtils;
import com.banking.utils.AppConfig;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.CurrencyUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Date;
import java.util.List;

/**
 * This fragment handles Payment detail screen on all pages in the bills pay
 * session.
 */

public class PaymentDetailFragment extends BillPayBaseFragmentController
        implements AppRaterDialogListener {

    /**
     * Intent extra key marking that this screen was opened from the bill list screen
     */
    public static final String KEY_FROM_BILLSCREEN = "KEY_FROM_BILLSCREEN";

    /**
     * cancel transaction request
     */
    protected static final int REQUEST_CANCEL_PAYMENT = 1001;

    /**
     * boolean to check if it is from Billlist screen
     */
    protected static boolean mIsFromBillListScreen = false;

    /**
     * Variable holding the selected "Account From" name on this page
     */
    private static String mStrAccFrom;

    /**
     * Index of the selected payment
     */
    private static int mIntSelectedIndex = 0;

    /**
     * request type cancel payment
     */
    protected static int mIntRequestType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are ignored; the root is kept
        // in mParentView.
        mParentView = getLayoutInflater(inflater).inflate(
                R.layout.payment_detail_layout, null);

        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved bundle is passed on so that init can tell a first creation from a restore.
        init(savedInstanceState);
    }

    /**
     * Initialize views and data for use in this page
     *
     * @param savedInstanceState
     */
    protected void init(Bundle savedInstanceState) {

        /*-------------Initialize the inherited components--------------*/
        setLogoutButtonVisibility(View.VISIBLE);
        /*-------------Initialize the components specific to this page only--------------*/
        if (savedInstanceState == null) {
            // Boolean flag to determine if this screen is from bill screen
            mIntSelectedIndex = getIntent().getIntExtra("index", 0);
            // The mode depends only on whether the extra is present, not on its value; the index
            // defaults to 0. On a restore both statics keep their earlier values, because they are
            // read only when there is no saved bundle.
            mIsFromBillListScreen = getIntent().hasExtra(KEY_FROM_BILLSCREEN);
        }

        // In landscape the button row is inflated into ts_payments_button_land before any button
        // lookups below: include_2 in bill-list mode and include_1 otherwise.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.ts_payments_button_land);
            // this will change based on fromBillpay..
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mIsFromBillListScreen) {
                ll.addView(layoutInflater.inflate(
                        R.layout.payment_detail_include_2, null, false));
            } else {
                ll.addView(layoutInflater.inflate(
                        R.layout.payment_detail_include_1, null, false));
            }
        }


        if (mIsFromBillListScreen) {

            /* ---------- Set the header title ---------- */
            setHeaderTitle(getString(R.string.terminal_details_screen_title));
            /* ---------- Set the header title ---------- */

            /* ---------- Set Button Text ------------- */
            Button btnMakeAnother = (Button) findViewById(R.id.Btn_MakeAnotherPayment);
            // In bill-list mode the make-another button is relabeled to the plain make-payment
            // text.
            btnMakeAnother.setText(getString(R.string.Btn_Make_Payment));
        } else {
            setHeaderTitle(getString(R.string.terminal_success_screen_title));

        }
        // Get references to the fonts
        Typeface roboto = FontUtils.getFontForID(13);
        Typeface robotoBold = FontUtils.getFontForID(2);

        // Get references to the Views on this page

        TextView success = (TextView) findViewById(R.id.successText);
        TextView txtDate = (TextView) findViewById(R.id.Txt_Date);
        TextView txtDeliver = (TextView) findViewById(R.id.Txt_Deliverby);
        TextView txtConfirmationNumber = (TextView) findViewById(R.id.Txt_Conf);
        TextView txtMsg = (TextView) findViewById(R.id.payments_details);

        // Set the font for the multiple views
        success.setTypeface(robotoBold);
        txtDate.setTypeface(roboto);
        txtDeliver.setTypeface(roboto);
        txtConfirmationNumber.setTypeface(roboto);
        txtMsg.setTypeface(roboto);

        /* ---------- Get data and obtain views ---------- */

        // Get the payment list for this screen
        ScheduledBillDataContainer dataContainer = getDataContainer();
        // Nothing is filled when the container is missing or its list is empty; the stored index
        // must be inside the list, or get throws.
        if (dataContainer != null && !dataContainer.getPaymentList().isEmpty()) {

            List<Payment> billData = dataContainer.getPaymentList();

            // the selected payment
            Payment savedPayment = billData.get(mIntSelectedIndex);

            // Determine the source account for this payment
            mStrAccFrom = savedPayment.getAccountNickName();

            savedPayment.getAmount();

            // Model 1 shows both the send and delivery dates as a short month name and a day of
            // the month with no year. Model 2 puts the payment date in the delivery field and
            // hides the send-date row. Any other model leaves both date fields untouched.
            int billPayModelType = BillPayDateUtils.getBillPayModel();
            switch (billPayModelType) {
                case 1:
                    String paymentDate = savedPayment.getPaymentDate();
                    String deliveryDate = savedPayment
                            .getExpectedDeliveryDate();
                    Date paymentDateObj = DateTimeUtils
                            .convertDate(paymentDate);
                    Date deliveryDateObj = DateTimeUtils
                            .convertDate(deliveryDate);

                    String strDeliveryDate = DateTimeUtils.getFormattedDate(
                            deliveryDateObj, "MMM d");

                    String strPaymentDate = DateTimeUtils.getFormattedDate(
                            paymentDateObj, "MMM d");

                    txtDeliver.setText(strDeliveryDate);
                    txtDate.setText(strPaymentDate);
                    break;

                case 2:
                    String paymentDate2 = savedPayment.getPaymentDate();
                    Date paymentDateObj2 = DateTimeUtils.convertDate(paymentDate2);
                    String strPaymentDate2 = DateTimeUtils.getFormattedDate(
                            paymentDateObj2, "MMM d");
                    txtDeliver.setText(strPaymentDate2);
                    findViewById(R.id.sendDateParent).setVisibility(View.GONE);
                    break;
            }

            // The message and buttons are set after the dates, using the same selected payment.
            txtConfirmationNumber.setText(savedPayment.getConfirmationNumber());
            // Obtain views and set data accordingly
            setMessageText(savedPayment);
            setScreenButtons(savedPayment);

        }

        // The rating event is counted only on first creation in success mode, so a rotation or a
        // visit from the bill list does not count it again.
        if (savedInstanceState == null && !mIsFromBillListScreen) {
            showAppRatingDialog();
        }

        // The rater listener and context are attached on every init, including restores and
        // bill-list visits, whenever the enableAppRatings config reads "true" in any case.
        String enableAppraterStr = AppConfig.getConfig(
                R.bool.enable_apprater, "enableAppRatings");

        if ((enableAppraterStr != null)
                && enableAppraterStr.equalsIgnoreCase("true")) {
            AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
            AppRater.getInstance(mAppContext).setContext(getActivity());
        }

        // Runs last because it hides or restyles views that were filled above.
        adaptScreen();
    }

    /**
     * Set the title in the header
     */
    private void setHeader() {
        // Set the custom title
        // Get refrence to the title text view in the header
        TextView tvTitle = (TextView) findViewById(R.id.Txt_AppHeader);
        tvTitle.setText(R.string.Payment_details_screen_title);
        setLogoutButtonVisibility(View.VISIBLE);
    }

    /**
     * Generates a summary message with the given Transaction information
     *
     * @param payment Payment object containing current/previous payment information
     */

    private void setMessageText(final Payment payment) {
        // Set the Summary Message on the payment list

        // Set summary text
        String strPaymentStatus = payment.getPaymentStatus();
        // Every part starts empty, so a status or model that matches no case below leaves that
        // part of the message blank.
        String strMsg = "";
        String strParam1 = "";
        String strParam2 = "";
        String strParam3 = "";
        String strParam4 = payment.getPayeeName();
        String strTotalAmount = payment.getAmount();

        int billPayModelType = BillPayDateUtils.getBillPayModel();

        // IN_PROCESS and PENDING are treated alike, and SCHEDULED is checked on its own; all three
        // comparisons ignore case.
        boolean inProcess = strPaymentStatus.equalsIgnoreCase("IN_PROCESS")
                || strPaymentStatus.equalsIgnoreCase("PENDING");
        boolean scheduled = strPaymentStatus.equalsIgnoreCase("SCHEDULED");

        Date deliveryDateObj = null;
        if (mIsFromBillListScreen) {
            // In bill-list mode the parts are the formatted amount, a will-be or is-being phrase
            // chosen by status, a sent or delivered word chosen by model, and the payee.
            strParam1 = CurrencyUtils.formatCurrency(strTotalAmount);

            if (scheduled) {
                strParam2 = getString(R.string.ts_payments_will_be);
            } else if (inProcess) {
                strParam2 = getString(R.string.ts_payments_is_being);
            }

            switch (billPayModelType) {
                case 1:
                    strParam3 = getString(R.string.ts_payments_sent);
                    break;
                case 2:
                    strParam3 = getString(R.string.ts_payments_delivered);
                    break;
            }
            // The format arguments go in the order amount, status phrase, model word, payee.
            strMsg = String.format(
                    getString(R.string.payment_details_message), strParam1,
                    strParam2, strParam3, strParam4);
        } else {
            // In success mode the success state and bill-pay section are tracked each time this
            // message is built.
            TrackingHelper.trackCustomAppState(IfsAppState.BP_SUCCESS);
            TrackingHelper.trackAppSection(IfsAppSection.BILL_PAY);
            strParam1 = CurrencyUtils.formatCurrency(strTotalAmount);
            // Model 1 pairs "sent on" with the payment date, and model 2 pairs "delivered by" with
            // the expected delivery date; for any other model the date object stays null when it
            // is formatted.
            switch (billPayModelType) {
                case 1:
                    strParam2 = getString(R.string.ts_payments_sent_on);
                    deliveryDateObj = DateTimeUtils.convertDate(payment
                            .getPaymentDate());
                    break;
                case 2:

                    strParam2 = getString(R.string.ts_payments_delivered_by);
                    deliveryDateObj = DateTimeUtils.convertDate(payment
                            .getExpectedDeliveryDate());
                    break;
            }

            strParam3 = DateTimeUtils.getFormattedDate(deliveryDateObj,
                    "MMM d");

            strMsg = String.format(
                    getString(R.string.payment_success_message), strParam1,
                    strParam2,
                    strParam3,
                    strParam4);
        }
        TextView txtMsg = (TextView) findViewById(R.id.payments_details);
        // The message strings may carry HTML markup, which is rendered through Html.fromHtml.
        txtMsg.setText(Html.fromHtml(strMsg));
    }

    /**
     * Adjust the layout depending on which screen opened this one.
     */

    public void adaptScreen() {

        // In bill-list mode the go-to-summary button is hidden and the cancel button's left margin
        // is set to zero.
        if (mIsFromBillListScreen) {
            View goToSummary = findViewById(R.id.Btn_GotoSummary);
            goToSummary.setVisibility(View.GONE);

            Button cancelPayment = (Button) findViewById(R.id.Btn_CancelPayment);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cancelPayment
                    .getLayoutParams();
            lp.leftMargin = 0;

        } else {
            // Set the wattermark image
            ImageView imgWMark = (ImageView) findViewById(R.id.watermark);
            // In success mode the watermark is set, the payment details container is hidden and
            // the success heading is restyled.
            imgWMark.setBackgroundResource(R.drawable.icon_success_term);

            // Set the invisibility for payment details container
            View payContainer = findViewById(R.id.payment_details_container);
            payContainer.setVisibility(View.GONE);

            Typeface robotoBold = FontUtils.getFontForID(2);

            TextView text = (TextView) findViewById(R.id.successText);
            text.setText(R.string.ts_success_text);
            text.setTextAppearance(getActivity(),
                    R.style.ts_success_word_text);
            // The bold font is set after the text appearance, so the style's typeface does not
            // replace it.
            text.setTypeface(robotoBold);

        }
    }

    /**
     * Sets the title of the buttons as well as their listeners. Based on the
     * Action specified, certain buttons will be visible while others will not.
     *
     * @param payment Formatted as a Payment object
     */

    public void setScreenButtons(Payment payment) {
        Button btnCancelPay = (Button) findViewById(R.id.Btn_CancelPayment);
        // All three buttons share this fragment's onClick, which dispatches on the view id.
        btnCancelPay.setOnClickListener(this);

        Button btnMakeAnother = (Button) findViewById(R.id.Btn_MakeAnotherPayment);
        btnMakeAnother.setOnClickListener(this);

        Button txtGoToSummary = (Button) findViewById(R.id.Btn_GotoSummary);
        txtGoToSummary.setOnClickListener(this);

        String status = payment.getPaymentStatus();


        boolean inProcess = status.equalsIgnoreCase("IN_PROCESS")
                || status.equalsIgnoreCase("PENDING");

        // In-process and pending payments cannot be cancelled, so both the cancel button and its
        // message are hidden; otherwise only the button is made visible, and the message keeps its
        // layout visibility.
        if (inProcess) {
            btnCancelPay.setVisibility(View.GONE);
            TextView txtCancelPaymentMessage = (TextView) findViewById(R.id.txt_cancelPaymentMesssage);
            txtCancelPaymentMessage.setVisibility(View.GONE);
        } else {
            btnCancelPay.setVisibility(View.VISIBLE);

        }
    }

    /**
     * show appRating
     */
    public void showAppRatingDialog() {
        // When ratings are enabled, this attaches the listener and context and then registers and
        // records the EVENT_BILLPAY event with the rater.
        String enableAppraterStr = AppConfig.getConfig(
                R.bool.enable_apprater, "enableAppRatings");

        if ((enableAppraterStr != null)
                && enableAppraterStr.equalsIgnoreCase("true")) {
            AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
            AppRater.getInstance(mAppContext).setContext(getActivity());
            AppRater.getInstance(mAppContext).registerNewEvent(
                    "EVENT_BILLPAY");
            AppRater.getInstance(mAppContext).recordRatingEvent(
                    "EVENT_BILLPAY");
        }

    }

    @Override
    public boolean handleError() {
        // For any request other than a cancel, the funding account container is dropped from the
        // session, an error dialog is shown and false is returned; a cancel request returns true.
        if (REQUEST_CANCEL_PAYMENT != mIntRequestType) {
            SessionDataHolder dataStore = SessionDataHolder.getDataStore();
            dataStore.removeData(FundingAccountDataContainer.class.getName());
            showDialogWithMessage(R.string.AlertMessage_FundingAcc,
                    R.string.AlertTitle_Error);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Make-another and go-to-summary each clean up session data, open their target screen
            // and finish this one.
            case R.id.Btn_MakeAnotherPayment:
                cleanUpActivity();
                Intent intent = new Intent(mAppContext,
                        MakeNewPaymentActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.Btn_GotoSummary:
                cleanUpActivity();
                Intent intent1 = new Intent(mAppContext,
                        AccountDetailActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.Btn_CancelPayment:
                // Cancel only opens the confirmation dialog; the request is sent from its Yes
                // button.
                showDialog(104);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onPostRequest() {

        // Acts only after a cancel request. It clears the scheduled-bill container and opens the
        // bill-pay screen, and it resets the request type so that a later response is not treated
        // as a cancellation.
        if (REQUEST_CANCEL_PAYMENT == mIntRequestType) {
            cleanUpActivity();

            SessionDataHolder dataStore = SessionDataHolder.getDataStore();
            dataStore
                    .removeData(ScheduledBillDataContainer.class.getName());


            Intent intent = new Intent(mAppContext, BillPayActivity.class);
            startActivity(intent);
            finish();
            mIntRequestType = -1;
        }
    }

    /**
     * function to send request for cancelling the payment
     */
    protected void cancelPayment() {
        CancelPaymentInfoObj cancelPaymentInfoObj = new CancelPaymentInfoObj();

        ScheduledBillDataContainer dataContainer = getDataContainer();
        // With no container nothing is sent and the request type is left unchanged; the type is
        // set before sending so that the response handlers can see it.
        if (dataContainer != null) {
            cancelPaymentInfoObj.setPayment(dataContainer.getPaymentList()
                    .get(mIntSelectedIndex).getPaymentId());
            mIntRequestType = REQUEST_CANCEL_PAYMENT;

            sendRequest(cancelPaymentInfoObj);

        }
    }

    /**
     * This method is responsible for returning the right data container based
     * on whether this screen was opened from the bill list screen
     *
     * @return the scheduled bill data container, or null if none is stored
     */
    protected ScheduledBillDataContainer getDataContainer() {
        ScheduledBillDataContainer dataContainer = null;

        // Bill-list mode reads the entry under the ScheduledBillDataContainer key. Success mode
        // reads it under the ScheduledPaymentDataContainer key, so whatever is stored there must
        // still be castable to ScheduledBillDataContainer.
        if (mIsFromBillListScreen) {
            SessionDataHolder dataStore = SessionDataHolder.getDataStore();
            dataContainer = (ScheduledBillDataContainer) dataStore
                    .getParseDataObj(ScheduledBillDataContainer.class.getName());
        } else {
            SessionDataHolder dataStore = SessionDataHolder.getDataStore();
            dataContainer = (ScheduledBillDataContainer) dataStore
                    .getParseDataObj(ScheduledPaymentDataContainer.class
                            .getName());
        }

        return dataContainer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;

        // Back in bill-list mode returns to the bill-pay screen and returns false; in success mode
        // back is left to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mIsFromBillListScreen) {
            Intent intent = new Intent(mAppContext, BillPayActivity.class);
            startActivity(intent);
            finish();
            returnValue = false;

        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            // Id 1 is the rater's dialog and id 104 is the cancel confirmation; any other id goes
            // to the base class.
            case 1:
                dialog = AppRater.getInstance(mAppContext).getAppRaterDialog();
                break;
            case 104:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        getActivity());
                // The dialog cannot be dismissed with back; Yes removes it and then sends the
                // cancel request, and No only removes it.
                builder1.setMessage(
                        Utils.getStringForId(
                                R.string.bill_cancel_confirmation, Utils
                                        .getStringForId(R.string.logout_keyword)))
                        .setTitle(
                                Utils.getStringForId(R.string.AlertTitle_Confirmation))
                        .setCancelable(false)
                        .setPositiveButton(R.string.AlertButton_Yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        removeDialogFromScreen();
                                        cancelPayment();
                                    }
                                })
                        .setNegativeButton(R.string.AlertButton_No,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        removeDialogFromScreen();
                                    }
                                });
                dialog = builder1.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void passDialogToActivity(int dialogIndicator) {
        // Lets the rater show a dialog by id through this screen, for example id 1 for its own
        // prompt.
        showDialog(dialogIndicator);
    }

    @Override
    public void cleanUpActivity() {
        super.cleanUpActivity();

        // Only success mode drops the scheduled-bill container; bill-list mode keeps it for the
        // screen it came from.
        if (!mIsFromBillListScreen) {
            SessionDataHolder sessionDataHolder = SessionDataHolder
                    .getDataStore();
            sessionDataHolder
                    .removeData(ScheduledBillDataContainer.class.getName());
        }
    }

    @Override
    public void onDestroy() {

        String enableAppraterStr = AppConfig.getConfig(
                R.bool.enable_apprater, "enableAppRatings");

        if ((enableAppraterStr != null)
                && enableAppraterStr.equalsIgnoreCase("true")) {
            // The rater's handler is cleaned only when ratings are enabled, and this happens
            // before the base teardown.
            AppRater.getInstance(mAppContext).cleanHandler();
        }

        super.onDestroy();
    }
}
