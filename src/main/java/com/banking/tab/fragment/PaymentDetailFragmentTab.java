/*
 * Shows scheduled bill payments in a sortable, tablet-layout list: either every payment or only
 * those for the payee named in the launching intent. init reads intent extras and any saved state,
 * then setupPaymentListView loads the payments from the session data store, filters them, attaches
 * funding accounts (requesting them when missing), builds the adapter and lets initSortAction sort
 * and wire the column headers. Header and row clicks arrive in onClick; a cancel click stores the
 * payment id and shows a dialog. cancelPayment then chains into a schedule refresh through
 * onPostRequest, which rebuilds the list. The request id, sort order and load-error flag are
 * static, so they are shared by every instance.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.activities.fragment.PaymentDetailFragment;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.model.request.beans.CancelPaymentInfoObj;
import com.banking.model.request.beans.FundingAccountsInfoObj;
import com.banking.model.request.beans.ScheduleInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.adapters.PaymentDetailAdapter;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Passes itself as the click listener to the column headers and to the adapter, so every click is
 * routed through the onClick override below.
 */
public class PaymentDetailFragmentTab extends PaymentDetailFragment {
    /**
     * Payment list view to display payment list
     */
    private ListView mPaymentListView;

    /**
     * Scheduler list of all payment
     */
    private List<Payment> mPaymentList;

    /**
     * Adapter of the payment list.
     */
    private PaymentDetailAdapter mPaymentAdapter;

    /**
     * KEY_IS_RESETTOFULL
     */
    public final static String KEY_IS_RESETTOFULL = "Reset To Full";

    /**
     * KEY_CURRENT_SELECTED_PAYMENT_ID
     */
    public final static String KEY_CURRENT_SELECTED_PAYMENT_ID = "Current Current Selected Payment";

    /**
     * KEY_CURRENT_SORTED_COLUMN_INDEX
     */
    public final static String KEY_CURRENT_SORTED_COLUMN_INDEX = "Current Sorted Column Index";

    /**
     * SORT_BY_SEND_ON
     */
    public static final int SORT_BY_SEND_ON = 0;

    /**
     * SORT_BY_DELIVER_BY
     */
    public static final int SORT_BY_DELIVER_BY = 1;

    /**
     * SORT_BY_PAYEE
     */
    public static final int SORT_BY_PAYEE = 2;

    /**
     * SORT_BY_CONFIRMATION_ID
     */
    public static final int SORT_BY_CONFIRMATION_ID = 3;

    /**
     * SORT_BY_AMOUNT
     */
    public static final int SORT_BY_AMOUNT = 4;

    /**
     * ASCENDING
     */
    public static final int ASCENDING = 0;

    /**
     * DESCENDING
     */
    public static final int DESCENDING = 1;

    /**
     * KEY_SHOW_FULL_PAYMENT
     */
    public static final String KEY_SHOW_FULL_PAYMENT = "Show full payment";

    /**
     * KEY_INT_CURRENT_SELECTED_PAYMENT_ID
     */
    public static final int KEY_INT_CURRENT_SELECTED_PAYMENT_ID = 10001;

    /**
     * REQUEST_SCHEDULE_PAYMENT_DETAIL
     */
    protected static final int REQUEST_SCHEDULE_PAYMENT_DETAIL = 1003;

    /**
     * Current ID for last scheduler request. This ID to detect right response
     * of sent request.
     */

    private static int mCurrentRequestId = -1;

    /**
     * Track selected payment id
     */
    private String mCurrentSelectedPaymentId;

    /**
     * Current Order to sort
     */
    private static int mCurrentOrder = DESCENDING;

    /**
     * ViewSchedulePayment Layout
     */
    private LinearLayout mFullScheduledListHeader;

    /**
     * mSortedColumnIndex
     */
    private int mSortedColumnIndex = SORT_BY_SEND_ON;

    /**
     * IsSinglePayeeMode
     */
    private boolean mIsSinglePaymentMode;

    /**
     * IsPostDateEnable
     */
    private boolean mIsPostDateEnable;

    /**
     * Indicate that this activity launch from payment
     */
    private boolean mIsCameFromPayment;
    /**
     * IsHasErrorInLoading
     */

    private static boolean mHasErrorInLoading;

    /**
     * Registers this fragment as bill pay listener
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered under the same key that onPause removes, so bill pay callbacks reach this
        // fragment only while it is resumed.
        SessionDataHolder.getDataStore().setListener(BillPayFragmentTab.BILL_PAY_LISTENER_KEY, this);

    }

    /**
     * Unregisters the bill pay listener
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; without it callbacks could keep arriving while
        // the fragment is paused.
        SessionDataHolder.getDataStore().removeListener(BillPayFragmentTab.BILL_PAY_LISTENER_KEY);
    }

    /**
     * Inflates the layout of this fragment
     * 
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout is not attached to the container here; the
        // fragment keeps it in mParentView and returns it below.
        mParentView = getLayoutInflater(inflater).inflate(R.layout.payment_detail_layout_tab, null);
        // Sets background to the whole activity.
        if (PlatformUtils.useAppColorBackgroundXMLForDevice()) {
            // The app-colour background is applied only on devices for which PlatformUtils reports
            // this; other devices keep the layout's own background.
            mParentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kindle_accounts_background));
        }
        return mParentView;
    }

    /**
     * This method was called when activity was started.
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    protected void init(final Bundle savedInstanceState) {
        // Read once per init. It decides whether the send-on header is shown, which column is
        // sorted by default, and which date getBillPaymentDate returns.
        mIsPostDateEnable = BillPayDateUtils.isPostDateModel();
        // Checked that this activity nay be started by Bill Pay
        mIsCameFromPayment = (getIntent().hasExtra("IS COME FROM BILL PAY"));

        // Single-payee mode starts from the intent extra that names the payee to filter on; on
        // restore it is replaced by the saved flag below.
        mIsSinglePaymentMode = (getIntent().hasExtra("PAYEE ID FOR DETAIL"));
        // Depends on mIsCameFromPayment, so it must run after that flag has been read from the
        // intent.
        setHeaderLeftSoftHandling();

        // A null bundle means a fresh start, so defaults are chosen; otherwise the sort column,
        // selected payment and single-payee flag are restored.
        if (savedInstanceState == null) {
            // Default column: payee when opened from a payment; deliver-by in the post-date model;
            // send-on otherwise.
            if (mIsCameFromPayment) {
                mSortedColumnIndex = SORT_BY_PAYEE;
            } else {
                if (mIsPostDateEnable) {
                    mSortedColumnIndex = SORT_BY_DELIVER_BY;

                } else {
                    mSortedColumnIndex = SORT_BY_SEND_ON;
                }
            }
            // An empty id means no cancel target has been picked yet.
            mCurrentSelectedPaymentId = "";
            // mCurrentOrder is static, so a fresh start has to reset it here; a restore keeps
            // whatever static value is still in memory.
            mCurrentOrder = ASCENDING;
            // Also static, so clearing it here stops an earlier instance's load failure from
            // blocking the funding account request.
            mHasErrorInLoading = false;
        } else {
            // getInt yields 0 when the key is missing, which equals SORT_BY_SEND_ON.
            mSortedColumnIndex = savedInstanceState.getInt(KEY_CURRENT_SORTED_COLUMN_INDEX);
            mCurrentSelectedPaymentId = savedInstanceState.getString(KEY_CURRENT_SELECTED_PAYMENT_ID);
            // The saved flag is false once the user has tapped the header to show the full list,
            // so the restored screen does not fall back to the intent's single-payee filter.
            mIsSinglePaymentMode = savedInstanceState.getBoolean(KEY_IS_RESETTOFULL);
        }

        // Runs after the restore so the "view full list" header matches the restored single-payee
        // flag.
        setHeaderRightSoftHandling();

        // Must run after mIsPostDateEnable is set, because it shows or hides a header based on
        // that flag.
        handleDeliverDateModel();

        // When there are no payments to show, this finishes the screen and opens BillPayActivity
        // instead.
        setupPaymentListView();

        setLogoutButtonVisibility(View.VISIBLE);

    }

    /**
     * In landscape the back label reads Payment or Payees, depending on where the screen was
     * opened from; in portrait -1 is passed on unchanged.
     */
    private void setHeaderLeftSoftHandling() {
        int strId = -1;
        if (Utils.isLandcape()) {
            if (mIsCameFromPayment) {
                strId = R.string.Payment;
            } else {
                strId = R.string.Payees;
            }
        }
        setSoftBackNavigationText(strId);
    }

    /**
     * Clearing both cached objects makes setupPaymentListView reload the payments from the data
     * store. The caller clears mIsSinglePaymentMode first, so the payee filter is skipped on that
     * reload.
     */
    private void resetToFullListView() {
        mPaymentList = null;
        mPaymentAdapter = null;
        setHeaderRightSoftHandling();
        setupPaymentListView();
    }

    /**
     * In single-payee mode the header is inflated only on the first call, then shown and given a
     * click handler that switches to the full list. In full mode it is hidden, if it has been
     * created at all.
     */
    private void setHeaderRightSoftHandling() {
        if (mIsSinglePaymentMode) {
            if (mFullScheduledListHeader == null) {
                // The inflated layout goes into the right header container, so the findViewById
                // that follows can find its viewScheduledHeaderLayout.
                addViewHeaderRightContainer(LayoutInflater.from(getApplicationContext()).inflate(R.layout.paymentdetail_header_layout, null));
                mFullScheduledListHeader = (LinearLayout) findViewById(R.id.viewScheduledHeaderLayout);
            }
            mFullScheduledListHeader.setVisibility(View.VISIBLE);
            // Clearing the flag before the reset is required; otherwise
            // prepareScheduledPaymentList would filter again and the header would stay visible.
            mFullScheduledListHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsSinglePaymentMode = false;
                    resetToFullListView();
                }
            });
        } else if (mFullScheduledListHeader != null) {
            // Hiding rather than removing keeps the view cached, so a later switch back to
            // single-payee mode can reuse it.
            mFullScheduledListHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Finishing this screen keeps it off the back stack once the user is sent to the bill pay
     * screen.
     */
    private void launchPayeeActivity() {
        Intent intent = new Intent(mAppContext, BillPayActivity.class);
        startActivity(intent);
        finish();
        return;
    }

    /**
     * This method is used to set the UI for activity
     */
    private void setupPaymentListView() {
        // The cached list is reused unless it is null, which happens on the first call and after
        // the reset paths (resetToFullListView, request type 1009, the schedule refresh).
        if (mPaymentList == null) {
            ScheduledBillDataContainer dataContainer = (ScheduledBillDataContainer) SessionDataHolder.getDataStore().getParseDataObj(ScheduledBillDataContainer.class.getName());

            if (dataContainer != null) {
                // The list must be set before fillFundingAccountObj runs, because that method
                // loops over mPaymentList. If the data store has no schedule container, the list
                // stays null.
                mPaymentList = prepareScheduledPaymentList(dataContainer);
                fillFundingAccountObj();
            }
        }
        mPaymentListView = (ListView) findViewById(R.id.paymentdetailList);
        // A missing or empty list leaves the screen. For example, cancelling the only remaining
        // payment makes the refreshed list empty, and the user lands on BillPayActivity.
        if (mPaymentList == null || mPaymentList.size() <= 0) {
            launchPayeeActivity();
        } else {
            // The adapter is created only when the reset paths have cleared it, so a plain
            // re-setup keeps the same adapter.
            if (mPaymentAdapter == null) {
                mPaymentAdapter = new PaymentDetailAdapter(getApplicationContext(), 0, mPaymentList);
            }
            // The adapter is told the sorted column before it is attached, so the rows draw that
            // column as sorted.
            mPaymentAdapter.setCurrentSortedItem(mSortedColumnIndex);
            mPaymentListView.setAdapter(mPaymentAdapter);
            // Row and cancel-button clicks from the adapter come back to onClick in this fragment.
            mPaymentAdapter.setOnClickListener(this);
            mPaymentAdapter.notifyDataSetChanged();
        }
        // Runs even after the screen has been left, but sortColumn does nothing then, because its
        // guard needs a non-empty list and an adapter.
        initSortAction();
    }

    /**
     * In full mode the container's list is returned as given. In single-payee mode only exact
     * payee id matches are kept: for payments with payee ids A, B, A and the extra A, two payments
     * remain.
     */
    private List<Payment> prepareScheduledPaymentList(final ScheduledBillDataContainer dataContainer) {
        List<Payment> paymentListForPayee = new ArrayList<Payment>();
        List<Payment> paymentList = dataContainer.getPaymentList();
        if (mIsSinglePaymentMode) {
            // The extras exist here, because single-payee mode only starts from this same extra.
            String payeeID = getIntent().getExtras().getString("PAYEE ID FOR DETAIL");
            for (Payment tempData : paymentList) {
                if (tempData.getPayeeId().equals(payeeID)) {
                    paymentListForPayee.add(tempData);
                }
            }
            paymentList = paymentListForPayee;
        }
        return paymentList;
    }

    /**
     * Shows the send on column only when the post date model is disabled
     */
    private void handleDeliverDateModel() {
        // The send-on header is hidden in the post-date model, although initSortAction still
        // attaches its click listener.
        LinearLayout sendByView = (LinearLayout) findViewById(R.id.sendOnHeaderLayout);
        if (mIsPostDateEnable) {
            sendByView.setVisibility(View.GONE);
        } else {
            sendByView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves some data for future retrieving
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are the ones init reads back when it is given a non-null bundle.
        outState.putInt(KEY_CURRENT_SORTED_COLUMN_INDEX, mSortedColumnIndex);
        outState.putString(KEY_CURRENT_SELECTED_PAYMENT_ID, mCurrentSelectedPaymentId);
        // KEY_IS_RESETTOFULL holds the single-payee flag, so tapping "view full list" survives
        // recreation.
        outState.putBoolean(KEY_IS_RESETTOFULL, mIsSinglePaymentMode);
    }

    /**
     * Remember current sort type and call sort action
     */
    private void initSortAction() {
        // Passing false reapplies the current column and order without flipping the order, for
        // example after the list has been rebuilt.
        sortColumn(mSortedColumnIndex, false);

        final LinearLayout payeeHeaderLayout = (LinearLayout) findViewById(R.id.payeeHeaderLayout);
        final LinearLayout sendOnHeaderLayout = (LinearLayout) findViewById(R.id.sendOnHeaderLayout);
        final LinearLayout deliverByHeaderLayout = (LinearLayout) findViewById(R.id.deliverByHeaderLayout);
        final LinearLayout confirmationHeaderLayout = (LinearLayout) findViewById(R.id.confirmationHeaderLayout);
        final LinearLayout amountHeaderLayout = (LinearLayout) findViewById(R.id.AmountHeaderLayout);

        // Each header click reaches onClick, which maps the view id to its column constant.
        payeeHeaderLayout.setOnClickListener(this);
        sendOnHeaderLayout.setOnClickListener(this);
        deliverByHeaderLayout.setOnClickListener(this);
        confirmationHeaderLayout.setOnClickListener(this);
        amountHeaderLayout.setOnClickListener(this);
    }

    /**
     * On click item action
     */
    @Override
    public void onClick(final View v) {
        // Header clicks sort and toggle the order; a click on a row's date area expands or
        // collapses that row; the cancel button records the payment and asks for confirmation; any
        // other view goes to the parent class.
        switch (v.getId()) {
            case R.id.sendOnHeaderLayout:
                sortColumn(SORT_BY_SEND_ON, true);
                break;
            case R.id.deliverByHeaderLayout:
                sortColumn(SORT_BY_DELIVER_BY, true);
                break;
            case R.id.payeeHeaderLayout:
                sortColumn(SORT_BY_PAYEE, true);
                break;
            case R.id.confirmationHeaderLayout:
                sortColumn(SORT_BY_CONFIRMATION_ID, true);
                break;
            case R.id.AmountHeaderLayout:
                sortColumn(SORT_BY_AMOUNT, true);
                break;
            case R.id.sendOnParentLayout:
            case R.id.deliverByParentLayout:
                // The row position comes from the clicked view's tag.
                final int itemPosition = (Integer) v.getTag();
                int exandableItemposition = itemPosition;
                // Only one row is expanded at a time. With row 2 expanded, tapping row 2 gives -1
                // (all collapsed), while tapping row 5 expands row 5 instead.
                if (mPaymentAdapter.getExandableItemposition() == itemPosition) {
                    exandableItemposition = -1;
                }
                mPaymentAdapter.setExandableItemposition(exandableItemposition);
                mPaymentAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_cancelEmptyView:
                // The id from the button's tag is kept in a field, so cancelPayment can still use
                // it after the dialog, and onSaveInstanceState can save it.
                mCurrentSelectedPaymentId = (String) v.getTag(R.id.btn_cancelEmptyView);
                // Ask for confirmation before cancelling the payment
                this.showDialog(104);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * If funding accounts are cached, each payment gets the first account whose id matches its
     * own, ignoring case. If they are not cached and no load error has been recorded, a request is
     * sent; a completion of type 1007 then calls this method again to do the matching.
     */
    private void fillFundingAccountObj() {

        FundingAccountDataContainer container = (FundingAccountDataContainer) SessionDataHolder.getDataStore().getParseDataObj(FundingAccountDataContainer.class.getName());
        if (container != null) {
            List<FundingAccount> fundingAccountList = container.getList();
            // Payments with no matching account keep whatever funding account object they already
            // had.
            for (Payment tempData : mPaymentList) {
                for (FundingAccount tempFundData : fundingAccountList) {
                    if (tempFundData.getFundingAccId().equalsIgnoreCase(tempData.getFundingAccountId())) {
                        tempData.setFundingAccountObj(tempFundData);
                        break;
                    }
                }
            }
        } else if (!mHasErrorInLoading) {
            // The single request is wrapped as a one-item inner list inside the outer request list
            // that sendBillRequest takes.
            List<List<BillPayBaseInfoObj>> requestList = new ArrayList<List<BillPayBaseInfoObj>>();
            List<BillPayBaseInfoObj> parallelRequest = new ArrayList<BillPayBaseInfoObj>();
            parallelRequest.add(new FundingAccountsInfoObj());
            requestList.add(parallelRequest);
            // Sets the progress message shown while the request runs; processAllRequestComplete
            // removes it.
            setStatusMessageId(R.string.Please_wait);
            // The intent extra selects the two-argument sendBillRequest with true; otherwise the
            // one-argument form is used.
            if (!getIntent().hasExtra("KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT")) {
                this.sendBillRequest(requestList);
            } else {
                this.sendBillRequest(requestList, true);
            }
        }

    }

    /**
     * Handle error message
     */
    @Override
    public void onErrorResponse(final Message msg) {
        super.onErrorResponse(msg);
        // The error code is taken from arg2 of the message.
        final int errorCode = msg.arg2;
        // The flag stops fillFundingAccountObj from asking again and makes the positive dialog
        // button leave the screen. It is static, so it lasts until a fresh init clears it.
        if (1007 == errorCode) {
            mHasErrorInLoading = true;
        }
    }

    /**
     * Unless the failed request was a payment cancellation, drops the cached funding accounts and shows an error
     * 
     * @return boolean if true Parent class will handle its dialog as well, if false parent class will not handle the error dialog
     */
    @Override
    public boolean handleError() {
        boolean result;
        // Read from the static id that cancelPayment and refreshPaymentDetailData set; after a
        // refresh it is back to -1.
        final int currentRequestType = mCurrentRequestId;
        // Any request that is not the cancellation (1001) drops the cached funding accounts and
        // shows this screen's own error dialog. It returns false so the parent class shows no
        // dialog of its own; for a cancellation it returns true and leaves the dialog to the
        // parent.
        if (1001 != currentRequestType) {
            // With the container gone, the next fillFundingAccountObj will request the accounts
            // again, unless a load error has been flagged.
            SessionDataHolder.getDataStore().removeData(FundingAccountDataContainer.class.getName());

            this.showDialogWithMessage(R.string.AlertMessage_FundingAcc, R.string.AlertTitle_Error);
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onPositiveDialogButtonClick(final int dialogId) {
        super.onPositiveDialogButtonClick(dialogId);
        // After a recorded load error, confirming the dialog leaves the screen the same way the
        // back key does.
        if (mHasErrorInLoading) {
            handleBackKeyEvent();
        }
    }

    /**
     * Handles when all ordered requests are compete
     */
    @Override
    protected void processAllRequestComplete() {
        // Clears progress message
        removeDialogFromScreen();
    }

    /**
     * Handle when one request is comleted
     * 
     * @param requestType
     *            {@link Integer}
     */
    @Override
    protected void processSingleRequestComplete(final int requestType) {
        // Type 1009 rebuilds the whole list from the data store. Type 1007 attaches funding
        // accounts to the current payments and redraws them.
        if (requestType == 1009) {
            mPaymentList = null;
            mPaymentAdapter = null;
            setupPaymentListView();
        } else if (requestType == 1007) {
            fillFundingAccountObj();
            // The adapter may still be null here if no list has been built yet.
            if (mPaymentAdapter != null) {
                mPaymentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates request and sends it to the server.
     */
    @Override
    protected void cancelPayment() {
        final CancelPaymentInfoObj cancelPaymentInfoObj = new CancelPaymentInfoObj();
        // Uses the id stored when the cancel button was clicked.
        cancelPaymentInfoObj.setPayment(mCurrentSelectedPaymentId);

        // Cancel payment request
        mCurrentRequestId = 1001;
        // The id is set to 1001 just before sending, so stopWaitingForResponse, handleError and
        // onPostRequest treat this response as a cancellation.
        this.sendRequest(cancelPaymentInfoObj);
    }

    /**
     * Refresh Data
     */
    private void refreshPaymentDetailData() {
        ScheduleInfoObj objRequestCreator = new ScheduleInfoObj();
        // Marks the refresh, so onPostRequest rebuilds the list when the refresh completes.
        mCurrentRequestId = REQUEST_SCHEDULE_PAYMENT_DETAIL;
        this.sendRequest(objRequestCreator, true);
    }

    /**
     * Stops waiting for response.
     * 
     * @param removeProgress
     *            Whether the progress must be removed
     */
    @Override
    protected void stopWaitingForResponse(final boolean removeProgress) {
        // During a cancellation the progress is kept regardless of the argument, because
        // onPostRequest immediately sends the refresh request.
        if (mCurrentRequestId == 1001) {
            super.stopWaitingForResponse(false);
        } else {
            super.stopWaitingForResponse(removeProgress);
        }
    }

    /**
     * Performs next step of application when the request completed in success or error.
     */
    @Override
    public void onPostRequest() {
        // This chains the steps: the cancellation (1001) finishing sends a refresh (1003), and the
        // refresh finishing rebuilds the list. Since this runs on success or error, a refresh
        // follows even a failed cancellation.
        if (mCurrentRequestId == 1001) {
            refreshPaymentDetailData();
        } else if (mCurrentRequestId == REQUEST_SCHEDULE_PAYMENT_DETAIL) {
            // Resetting to -1 keeps later, unrelated completions from rebuilding the list again.
            mCurrentRequestId = -1;
            mPaymentList = null;
            mPaymentAdapter = null;
            setupPaymentListView();
        }
    }

    // #############################################End of list refreshing
    // method##################################################//

    /**
     * Toggle current order ASC to DESC and otherwise
     */
    private void toggleCurrentOrder() {
        // Only the two order constants are swapped; any other value is left as it is.
        if (mCurrentOrder == ASCENDING) {
            mCurrentOrder = DESCENDING;
        } else {
            if (mCurrentOrder == DESCENDING) {
                mCurrentOrder = ASCENDING;
            }
        }
    }

    // #############################################Sort account
    // method##################################################//

    /**
     * Sort scheduler account with given column index
     * 
     * @param columnIndex
     *            The column index
     * @param toggleOrder
     *            Flag to indicate that order must be toggled
     */
    private void sortColumn(final int columnIndex, final boolean toggleOrder) {
        // Sorting needs a non-empty list and an adapter; otherwise nothing changes, not even the
        // stored column.
        if (mPaymentList != null && mPaymentList.size() > 0 && mPaymentAdapter != null) {
            if (toggleOrder) {
                // A new column gets a default order: descending for amount, ascending for the
                // rest. Tapping the sorted column again flips it. For example, payee ascending,
                // then tap payee gives descending, tap amount gives descending, tap send-on gives
                // ascending.
                if (mSortedColumnIndex != columnIndex) {
                    if (columnIndex == SORT_BY_AMOUNT) {
                        mCurrentOrder = DESCENDING;
                    } else {
                        mCurrentOrder = ASCENDING;
                    }
                } else {
                    toggleCurrentOrder();
                }
            }
            mSortedColumnIndex = columnIndex;
            mPaymentAdapter.setCurrentSortedItem(mSortedColumnIndex);
            // Sorting changes row positions, so any expanded row is collapsed.
            mPaymentAdapter.setExandableItemposition(-1);
            ImageView payeeSortArrow = (ImageView) findViewById(R.id.payeeViewArrow);
            ImageView sendOnSortArrow = (ImageView) findViewById(R.id.sendOnViewArrow);
            ImageView deliverBySortArrow = (ImageView) findViewById(R.id.deliverViewArrow);
            ImageView confirmationSortArrow = (ImageView) findViewById(R.id.confirmationViewArrow);
            ImageView balanceSortArrow = (ImageView) findViewById(R.id.balanceViewArrow);
            // All five arrows are hidden first, so only the arrow of the chosen column is visible
            // afterwards.
            payeeSortArrow.setVisibility(View.GONE);
            sendOnSortArrow.setVisibility(View.GONE);
            deliverBySortArrow.setVisibility(View.GONE);
            balanceSortArrow.setVisibility(View.GONE);
            confirmationSortArrow.setVisibility(View.GONE);

            switch (columnIndex) {

                case SORT_BY_SEND_ON: {
                    setSortButton(sendOnSortArrow);
                    sortBySendOn();
                    break;
                }
                case SORT_BY_DELIVER_BY: {
                    setSortButton(deliverBySortArrow);
                    sortByDeliverBy();
                    break;
                }
                case SORT_BY_PAYEE: {
                    setSortButton(payeeSortArrow);
                    sortByPayee();
                    break;
                }
                case SORT_BY_CONFIRMATION_ID: {
                    setSortButton(confirmationSortArrow);
                    sortByConfirmationId();
                    break;
                }
                case SORT_BY_AMOUNT: {
                    setSortButton(balanceSortArrow);
                    sortByAmount();
                    break;
                }
                // An unknown index leaves every arrow hidden and the list unsorted, although that
                // index has already been stored as the sorted column.
                default:
                    break;
            }
        }
    }

    /**
     * Display sort button
     * 
     * @param imageView
     *            imageView
     */
    private void setSortButton(final ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        // Ascending shows account_details_sort_arrow, and descending shows the _up variant.
        if (mCurrentOrder == ASCENDING) {
            imageView.setImageResource(R.drawable.account_details_sort_arrow);
        } else {
            imageView.setImageResource(R.drawable.account_details_sort_arrow_up);
        }
    }

    /**
     * Get send by/send on date by model
     * 
     * @param payment
     *            Payment
     * @param billModel
     *            Model: 1 for the send on date, 2 for the expected delivery date
     * @return Send on date or send by date
     */
    private Date getBillPaymentDate(final Payment payment, final int billModel) {
        // In the post-date model the payment date is used whatever billModel is. Otherwise 1
        // selects the payment date, 2 the expected delivery date, and any other value leaves the
        // string empty.
        String paymentDate = "";
        if (mIsPostDateEnable) {
            paymentDate = payment.getPaymentDate();
        } else {
            switch (billModel) {
                case 1:
                    paymentDate = payment.getPaymentDate();
                    break;
                case 2:
                    paymentDate = payment.getExpectedDeliveryDate();
                    break;
                default:
                    break;
            }
        }

        // The fallback below means the comparators never get a null Date, so compareTo cannot
        // throw here.
        Date date = DateTimeUtils.convertDate(paymentDate);
        // An unreadable date sorts as DUMMY_DATE, as in Utils.compareByDate.
        return date != null ? date : new Date(Utils.DUMMY_DATE);
    }

    /**
     * Sort by sent date
     */
    private void sortBySendOn() {
        // Payment status is compared first, so status groups always stay together, and the date
        // order applies only inside a group. Order is chosen by swapping the operands, not by
        // negating the result. In descending order, a payment dated Mar 5 and one dated Mar 1 give
        // Mar1.compareTo(Mar5) < 0, so Mar 5 comes first.
        mPaymentAdapter.sort(new Comparator<Payment>() {
            public int compare(final Payment object1, final Payment object2) {
                int value1 = object1.compareByPaymentStatus(object2);
                if (value1 == 0) {
                    final Payment objComp1;
                    final Payment objComp2;
                    if (mCurrentOrder == DESCENDING) {
                        objComp1 = object1;
                        objComp2 = object2;
                    } else {
                        objComp1 = object2;
                        objComp2 = object1;
                    }

                    final Date cal1 = getBillPaymentDate(objComp1, 1);
                    final Date cal2 = getBillPaymentDate(objComp2, 1);
                    // With operands swapped for ascending order, the earlier date comes first
                    // instead.
                    value1 = cal2.compareTo(cal1);

                    if (value1 == 0) {
                        // On equal dates the payee name breaks the tie, in the same direction as
                        // the dates.
                        value1 = comparePayeeName(objComp1, objComp2);
                    }
                    if (value1 == 0) {
                        // The amount tie-break receives the operands reversed. In descending date
                        // order, amounts 10 and 20 compare as compare(10, 20) < 0, so 10 comes
                        // first.
                        value1 = compareAmount(objComp2, objComp1);
                    }
                }
                return value1;
            }
        });
    }

    /**
     * Parses both amounts as doubles and returns compare(second, first), so the larger amount of
     * the first argument sorts first: for ("100", "25"), 100 comes before 25. A null amount or any
     * parse failure counts as equal.
     */
    private int compareAmount(Payment objComp1, Payment objComp2) {
        int value = 0;
        try {
            if (objComp1.getAmount() != null && objComp2.getAmount() != null) {
                final double amt1 = Double.parseDouble(objComp1.getAmount());
                final double amt2 = Double.parseDouble(objComp2.getAmount());
                value = Double.compare(amt2, amt1);
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * The nickname is used when present, otherwise the payee name. Comparison ignores case and is
     * reversed (name2 against name1), so with (Zed, Adam) Zed sorts first. If either name is null,
     * the two count as equal.
     */
    private int comparePayeeName(final Payment objComp1, final Payment objComp2) {
        String name1 = objComp1.getPayeeNickName();
        if (name1 == null) {
            name1 = objComp1.getPayeeName();
        }
        String name2 = objComp2.getPayeeNickName();
        if (name2 == null) {
            name2 = objComp2.getPayeeName();
        }
        int value1 = 0;
        if (name1 != null && name2 != null) {
            value1 = name2.compareToIgnoreCase(name1);
        }

        return value1;
    }

    /**
     * Sort by delivered date
     */
    private void sortByDeliverBy() {
        // Same structure as the send-on sort, but it reads dates with billModel 2, which is the
        // expected delivery date unless the post-date model is on.
        mPaymentAdapter.sort(new Comparator<Payment>() {
            public int compare(final Payment object1, final Payment object2) {
                int value1 = object1.compareByPaymentStatus(object2);
                if (value1 == 0) {
                    final Payment objComp1;
                    final Payment objComp2;
                    if (mCurrentOrder == DESCENDING) {
                        objComp2 = object2;
                        objComp1 = object1;
                    } else {
                        objComp2 = object1;
                        objComp1 = object2;
                    }
                    final Date cal1 = getBillPaymentDate(objComp1, 2);
                    final Date cal2 = getBillPaymentDate(objComp2, 2);
                    value1 = cal2.compareTo(cal1);

                    if (value1 == 0) {
                        value1 = comparePayeeName(objComp1, objComp2);
                    }
                    if (value1 == 0) {
                        value1 = compareAmount(objComp2, objComp1);
                    }
                }
                return value1;
            }
        });
    }

    /**
     * Sort by payee name
     */
    private void sortByPayee() {
        // Names come first. In descending order, the reversed name compare puts Zed before Adam;
        // ascending swaps the operands, so Adam comes first.
        mPaymentAdapter.sort(new Comparator<Payment>() {
            public int compare(final Payment object1, final Payment object2) {
                int value1 = object1.compareByPaymentStatus(object2);
                if (value1 == 0) {
                    final Payment objComp1;
                    final Payment objComp2;
                    if (mCurrentOrder == DESCENDING) {
                        objComp1 = object1;
                        objComp2 = object2;
                    } else {
                        objComp1 = object2;
                        objComp2 = object1;
                    }
                    value1 = comparePayeeName(objComp1, objComp2);

                    // Equal names fall back to the date returned by getBillPaymentDate, then to
                    // the amount compare.
                    if (value1 == 0) {
                        final Date cal1;
                        final Date cal2;
                        if (mIsPostDateEnable) {
                            cal1 = getBillPaymentDate(objComp1, 2);
                            cal2 = getBillPaymentDate(objComp2, 2);
                        } else {
                            cal1 = getBillPaymentDate(objComp1, 1);
                            cal2 = getBillPaymentDate(objComp2, 1);
                        }
                        value1 = cal2.compareTo(cal1);
                    }
                    if (value1 == 0) {
                        value1 = compareAmount(objComp2, objComp1);
                    }
                }
                return value1;
            }
        });
    }

    /**
     * Sort Payment
     */
    private void sortByConfirmationId() {
        // Confirmation numbers are compared ignoring case, with operands reversed as in the name
        // compare. Ties, including a null number on either side, fall back to the date and then
        // the payee name; no amount tie-break is used.
        mPaymentAdapter.sort(new Comparator<Payment>() {

            public int compare(final Payment object1, final Payment object2) {
                int value1 = object1.compareByPaymentStatus(object2);
                if (value1 == 0) {

                    final Payment objComp1;
                    final Payment objComp2;
                    if (mCurrentOrder == DESCENDING) {
                        objComp1 = object1;
                        objComp2 = object2;
                    } else {
                        objComp1 = object2;
                        objComp2 = object1;
                    }

                    String confId = objComp1.getConfirmationNumber();
                    String confId2 = objComp2.getConfirmationNumber();
                    value1 = 0;
                    if (confId != null && confId2 != null) {
                        value1 = confId2.compareToIgnoreCase(confId);
                    }

                    if (value1 == 0) {
                        final Date cal1;
                        final Date cal2;
                        if (mIsPostDateEnable) {
                            cal1 = getBillPaymentDate(objComp1, 2);
                            cal2 = getBillPaymentDate(objComp2, 2);
                        } else {
                            cal1 = getBillPaymentDate(objComp1, 1);
                            cal2 = getBillPaymentDate(objComp2, 1);
                        }
                        value1 = cal2.compareTo(cal1);
                    }
                    if (value1 == 0) {
                        value1 = comparePayeeName(objComp1, objComp2);
                    }

                }
                return value1;
            }
        });
    }

    /**
     * Sort Payment
     */
    private void sortByAmount() {
        // In descending order, compareAmount(o1, o2) puts 100 before 25; ascending swaps the
        // operands, so 25 comes first.
        mPaymentAdapter.sort(new Comparator<Payment>() {

            public int compare(final Payment object1, final Payment object2) {
                int value1 = object1.compareByPaymentStatus(object2);
                if (value1 == 0) {

                    final Payment objComp1;
                    final Payment objComp2;
                    if (mCurrentOrder == DESCENDING) {
                        objComp1 = object1;
                        objComp2 = object2;
                    } else {
                        objComp1 = object2;
                        objComp2 = object1;
                    }

                    value1 = compareAmount(objComp1, objComp2);

                    // Equal amounts, including unparseable ones, fall back to the date and then
                    // the payee name.
                    if (value1 == 0) {
                        final Date cal1;
                        final Date cal2;
                        if (mIsPostDateEnable) {
                            cal1 = getBillPaymentDate(objComp1, 2);
                            cal2 = getBillPaymentDate(objComp2, 2);
                        } else {
                            cal1 = getBillPaymentDate(objComp1, 1);
                            cal2 = getBillPaymentDate(objComp2, 1);
                        }
                        value1 = cal2.compareTo(cal1);
                    }
                    if (value1 == 0) {
                        value1 = comparePayeeName(objComp1, objComp2);
                    }
                }
                return value1;
            }
        });
    }

    /**
     * onKeyDown
     * 
     * @param keyCode
     *            keyCode
     * @param event
     *            event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final boolean result;
        // The key code is read from the event rather than the keyCode parameter. The back key
        // always goes through handleBackKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            result = handleBackKeyEvent();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Coming from a payment, the screen reopens SchedulePaymentActivity with the payee details
     * copied from this screen's intent. Otherwise it opens BillPayActivity. Both paths finish this
     * screen and return false.
     */
    private boolean handleBackKeyEvent() {
        if (mIsCameFromPayment) {
            // The extras exist here, since mIsCameFromPayment is true only when the intent had a
            // particular extra.
            Bundle payeeeBundle = getIntent().getExtras();
            Intent intent = new Intent(mAppContext, SchedulePaymentActivity.class);
            intent.putExtra("payeeAcc", payeeeBundle.getString("payeeAcc"));
            intent.putExtra("payeeName", payeeeBundle.getString("payeeName"));
            // The payee id that the next screen expects as payeeId comes from the same extra used
            // for single-payee filtering.
            intent.putExtra("payeeId", payeeeBundle.getString("PAYEE ID FOR DETAIL"));
            intent.putExtra("payeeLastTransactionDate", payeeeBundle.getString("payeeLastTransactionDate"));
            intent.putExtra("payeeLastTransactionAmount", payeeeBundle.getString("payeeLastTransactionAmount"));
            intent.putExtra("Defualt Funding Account", payeeeBundle.getString("Defualt Funding Account"));
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mAppContext, BillPayActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}
