/*
 * Drives the tablet screen that schedules a bill payment to one payee: an amount from a money
 * control, a day from a business-date calendar and a funding account from a spinner feed a
 * confirmation popup, and onPostRequest then shows a success popup. Setup runs from init in a
 * fixed order: base common setup, then tab state (restored from the saved bundle when there is
 * one), then the calendar, any pending popup and the payee's scheduled and recent payment lists.
 * Most state, such as the selected date, funding account fields and payee id, lives in inherited
 * fields shared with the base fragment, whose hooks this class overrides. mCurrentPopUpId records
 * which popup is open so it survives recreation. Funding accounts and scheduled payments come from
 * the session data store, and the fragment is registered as its listener between onResume and
 * onPause.
 */
package com.banking.tab.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.banking.activities.BillPayActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.fragment.SchedulePaymentFragment;
import com.banking.components.AppRater;
import com.banking.components.PRSpinner;
import com.banking.interfaces.AppRaterDialogListener;
import com.banking.interfaces.SpinnerSelectionListener;
import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.model.request.beans.ScheduleInfoObj;
import com.banking.services.FundingAccountService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.adapters.FundingAccountAdapterTab;
import com.banking.tab.adapters.SchedulePaymentDetailTabAdapter;
import com.banking.tab.components.CalculatorControl;
import com.banking.tab.components.MoneyControlTab;
import com.banking.tab.components.calendarcontrol.CalendarControl;
import com.banking.tab.components.calendarcontrol.interfaces.OnDateChangedNotification;
import com.banking.tab.components.calendarcontrol.interfaces.OnErrorNotification;
import com.banking.tab.interfaces.MoneyControlTabListener;
import com.banking.utils.AppConfig;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements MoneyControlTabListener to hear amount edits through handleOnKeyDown, and
 * AppRaterDialogListener so the rating component can have this screen show a dialog by id through
 * passDialogToActivity.
 */
public class SchedulePaymentFragmentTab extends SchedulePaymentFragment implements MoneyControlTabListener,AppRaterDialogListener
{
     
    /**
     * Sorts payments with the earliest date first.
     */
    public static final int ASCENDING = 0;

    /**
     * Sorts payments with the latest date first.
     */
    public static final int DESCENDING = 1;
    
    /**
     * Intent extra key that showPaymentDetailActivity sets to true when it opens the payment
     * detail screen.
     */
    public static final String IS_COME_FROM_BILL_PAY = "IS COME FROM BILL PAY";
    
    /**
     * Extra key that showPaymentDetailActivity adds only when no funding account container is in
     * the session store yet.
     */
    public static final String KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT = "KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT";
    
    public static final String KEY_PAYEE_POSITION = "payee position";
    
    /**
     * Extra key carrying mStrPayeeId to the payment detail screen.
     */
    public static final String PAYEE_ID_FOR_DETAIL = "PAYEE ID FOR DETAIL";
 
    /**
     * Static, so the default funding account name read from the launch intent on a fresh start is
     * still held after the fragment is recreated. It is read only when there is no saved state,
     * and it is passed to the funding account adapter and to the detail screen.
     */
    private static  String mDefaultFundinAccountStr;
	
	private CalendarControl mCalenderControl;
	
	/**
	 * Popup states kept in mCurrentPopUpId: none, success (after the request) or confirmation
	 * (before it). The value is saved under CURRENT_POP_ID so that showPopup can reopen the same
	 * popup after recreation.
	 */
	private static final int NO_POPUP = 0;
	
	private static final int SUCCESS_POPUP = 1;
	
	private static final int CONFIRMATION_POPUP = 2;
	
	private static final String CURRENT_POP_ID = "CURRENT_POP_ID";
	
	private int mCurrentPopUpId;
	
	private MoneyControlTab mEditAmount;
	
	private static final String CURRENT_ENTERED_BILL_AMOUNT = "CURRENT ENTERED BILL AMOUNT";
	
	private static final String KEY_IS_CANCEL_SHOWING = "KEY_IS_CANCEL_SHOWING";
	
	private Button mBtnTransferView;
	
	private View mPopupParentView;
	
	private ViewSwitcher mViewSwitcher;
	
	/**
	 * Amount text as entered. getAmountString refreshes it on the schedule click,
	 * onSaveInstanceState saves it, and the popups show it formatted as money.
	 */
	private String mBillAmount;
	
	/**
	 * True when the fragment starts with a popup id other than NO_POPUP, meaning a popup was open
	 * before recreation. invokePopupWindow then waits for layout before it shows the window.
	 */
	private boolean mIsPopUpShowing;
	
	private PopupWindow mPopUpWindow;
	
	/**
	 * Whether the header cancel control is shown. A date, account or amount edit sets it, and
	 * resetAllData clears it.
	 */
	private boolean mIsCancelShowing;
	
	/**
	 * Last completed payment amount for the payee, read from the launch intent together with the
	 * date below. handleRecentPaymentList shows the row only when both are non-empty.
	 */
	private String mPayeeRecentPayment;
	
	private String mPayeeRecentPaymentDate;
	
	private LinearLayout mCancelButtonLayout;
	
	protected static final int REQUEST_SCHEDULE_PAYMENT_DETAIL = 1003;
	
	/**
	 * Read once from BillPayDateUtils in initTab. It selects the calendar's post-date mode and
	 * decides whether the prompt asks for a deliver date or a send date.
	 */
	private boolean mIsPostDateEnabled;
	
	/**
	 * Set by showSuccessDialog, so the switch to the success view fades only when it follows a
	 * live request and not when a restored success popup is rebuilt. showSuccessMessagePopup
	 * resets it after use.
	 */
	boolean mIsAnimationRequired = false;
	
	@Override
	protected void init(Bundle savedInstanceState)
	{
	    // Keeps the soft keyboard hidden while the screen opens; setupMoneyControl sets the same
	    // mode again.
	    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    // Order matters here. initTab restores mCurrentPopUpId and mIsPostDateEnabled and creates
	    // the cancel control, and initScreen uses all three when it builds the calendar and
	    // reopens a popup.
	    initCommon(savedInstanceState);
		initTab(savedInstanceState);
		initScreen();
		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) 
	{
	    // Inflated with no parent container and kept in the inherited mParentView.
	    mParentView = getLayoutInflater(inflater).inflate(R.layout.shedule_payment_layout_tab, null);
        // On some devices a fixed drawable replaces the layout's own background.
        if(PlatformUtils.useAppColorBackgroundXMLForDevice())
        {
            mParentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kindle_accounts_background));
        }
        return mParentView;
    }
	
	
	@Override
	public void onResume()
	{
	    super.onResume();
	    // Records the bill pay menu icon as the current menu selection in shared preferences.
	    SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icons_bil_72_tab);
	    // The fragment registers for bill pay and funding account callbacks only while resumed.
	    // onPause removes both keys, so a paused fragment receives neither.
	    SessionDataHolder.getDataStore().setListener(BillPayFragmentTab.BILL_PAY_LISTENER_KEY, this);
	    SessionDataHolder.getDataStore().setListener(FundingAccountService.FUNDING_ACCOUNT_LISTENER_KEY, this);
	}
	
	@Override
	public void onPause()
	{
	    super.onPause();
	    SessionDataHolder.getDataStore().removeListener(BillPayFragmentTab.BILL_PAY_LISTENER_KEY);
	    SessionDataHolder.getDataStore().removeListener(FundingAccountService.FUNDING_ACCOUNT_LISTENER_KEY);
	}
	
	private void initTab(Bundle savedInstanceState)
	{
	    mIsPostDateEnabled = BillPayDateUtils.isPostDateModel();
	    setupMoneyControl();
		// On a fresh start the default funding account comes from the launch intent and the amount
		// field is cleared. On recreation the popup id, amount text and cancel flag come from the
		// bundle, and the amount is written back into the field.
		if(savedInstanceState == null)
        {
		    mDefaultFundinAccountStr =  getIntent().getExtras().getString("Defualt Funding Account");
            mCurrentPopUpId = NO_POPUP;
            mBillAmount = "";
            mEditAmount.clearfield();
        }
        else
        {
            mCurrentPopUpId = savedInstanceState.getInt(CURRENT_POP_ID);
            mBillAmount = savedInstanceState.getString(CURRENT_ENTERED_BILL_AMOUNT);
            mIsCancelShowing = savedInstanceState.getBoolean(KEY_IS_CANCEL_SHOWING);
            mEditAmount.setText(mBillAmount);
        }
        
		// The recent payment amount and date are read from the intent on every start, whether or
		// not there is saved state.
		mPayeeRecentPayment = getIntent().getExtras().getString("payeeLastTransactionAmount");
		mPayeeRecentPaymentDate = getIntent().getExtras().getString("payeeLastTransactionDate");
		// Any saved popup id marks a popup as already open, which makes invokePopupWindow defer
		// showing it until layout.
		if(mCurrentPopUpId == NO_POPUP)
		{
		    mIsPopUpShowing = false;
		}
		else
		{
		    mIsPopUpShowing = true;
		}
		// The payee account number is masked once here, and later displays use this masked value.
		mStrToAccNumber = Utils.maskAccountNumber(mStrToAccNumber);
		// addCancelButton runs after the cancel flag is restored, so the header control starts
		// with the right visibility.
		handleXLargeScreenLayout();
		addCancelButton();
		setLogoutButtonVisibility(View.VISIBLE);
	}
	
	private void handleXLargeScreenLayout()
	{
	    TextView dateHeader = (TextView)findViewById(R.id.txt_dateHeader);
	    TextView amountHeader = (TextView)findViewById(R.id.txt_amountHeader);
	    
	    // The date and amount headers show only when the CheckForxLarge resource lookup returns
	    // non-null, so their text is set only in that case.
	    String isXLargeStr  = Utils.getStringForId(R.string.CheckForxLarge);
        if(isXLargeStr != null)
        { 
            dateHeader.setText(R.string.DateHeader);
            amountHeader.setText(R.string.AmountHeader);
            dateHeader.setVisibility(View.VISIBLE );
            amountHeader.setVisibility(View.VISIBLE);
        }
        else
        {
            dateHeader.setVisibility(View.GONE);
            amountHeader.setVisibility(View.GONE);
        }
	}
	
	private void initScreen()
	{
	    // The calendar is built first, then any recorded popup is reopened, then both payment
	    // lists are filled. resetAllData reuses this whole sequence.
	    initCalenderControl();
	    showPopup();
	    handleScheduledPaymentList();
        handleRecentPaymentList();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) 
    {
	    // The field's current text is copied before saving, so an amount typed since the last
	    // click is kept.
	    mBillAmount = mEditAmount.getText().toString();
        // Save UI state changes to the savedInstanceState.
	    outState.putInt(CURRENT_POP_ID, mCurrentPopUpId);
	    outState.putString(CURRENT_ENTERED_BILL_AMOUNT, mBillAmount);
	    outState.putBoolean(KEY_IS_CANCEL_SHOWING, mIsCancelShowing);
        super.onSaveInstanceState(outState);
        
    }
	
	/**
	 * to initiate MoneyControl 
	 */
	private void setupMoneyControl()
	{
	    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        CalculatorControl  controlTab = (CalculatorControl)findViewById(R.id.moneyControlTab);
        // The amount field is looked up once and reused on later calls.
        if(mEditAmount == null)
        {
            mEditAmount = (MoneyControlTab)findViewById(R.id.tfrAmntEditTxt);
        }
        mEditAmount.setMoneyControlListener(this);
        controlTab.setActionButtonListener(this);
        controlTab.setActionButtonText(Utils.getStringForId(R.string.billpay_SchedulePayment));
        // The calculator's maximum input length comes from configuration under billPayMaxAmount.
        controlTab.setMaxLength(AppConfig.getConfig(R.string.billpay_max_amount, "billPayMaxAmount"));
        mBtnTransferView = (Button) findViewById(R.id.btn_SchedulePayment);
        // The separate schedule button may be missing from the layout, so it is wired only when
        // found. onClick treats it the same as btn_Transfer.
        if (mBtnTransferView != null)
        {
            mBtnTransferView.setText(Utils.getStringForId(R.string.billpay_SchedulePayment));
            mBtnTransferView.setOnClickListener(this);
        }
        
        
	}
	
	/**
	 * To Send service request for scheduling payment.
	 * @param requestList
	 */
	@Override
	protected void sendAllRequest(List<List<BillPayBaseInfoObj>> requestList )
	{
	    sendBillRequest(requestList, true);
	}
	
	@Override
	protected void initBusinessDate()
	{
	    // The calendar gets the business dates map first. A default date is selected only when
	    // getDefaultBusinessDate finds one.
	    mCalenderControl.setBusinessDates(BillPayDateUtils.getBusinessDatesMap());
	    Date businessDate = getDefaultBusinessDate();
	    if(businessDate != null)
	    {
	        mCalenderControl.setSelectedDate(businessDate);
	    }
	    
	}
	
	/**
	 * To initiate calender control
	 */
	private void initCalenderControl()
	{
	    TextView selectDateView = (TextView)findViewById(R.id.selectDateView);
	    if(selectDateView != null)
	    {
	        // In the post-date model the prompt asks for a deliver date; otherwise it asks for a
	        // send date.
	        if(mIsPostDateEnabled)
	        {
	            selectDateView.setText(R.string.billpay_Selectdeliverdate);
	        }
	        else
	        {
	            selectDateView.setText(R.string.billpay_Selectsenddate);
	        }
	        
	    }
	    
	    final ProgressBar calendarProgressBar = (ProgressBar)findViewById(R.id.calendarProgress);
	    final RelativeLayout calendarBodyLayout = (RelativeLayout)findViewById(R.id.greylayout);
	    
	    mCalenderControl = (CalendarControl)findViewById(R.id.calendarControl);
	    mCalenderControl.setPostDateModel(mIsPostDateEnabled);
	    mCalenderControl.setOnDateChangedNotification(new OnDateChangedNotification() 
	    {
            @Override
            public void OnDateChange(int event, Calendar calender, int messageId) 
            {
                // Event 0 is a date change; message id -1 means the date is valid
                if(event == 0)
                {
                    // Stores the chosen day as epoch milliseconds in mSelectedDate. onClick checks
                    // this value against -1 before it schedules anything.
                    mSelectedDate = calender.getTime().getTime();
                    
                    // A message id other than -1 is turned into text and kept as the date error;
                    // -1 clears the error.
                    if(messageId != -1)
                    {
                        setDateErrorString(Utils.getStringForId(messageId));
                    }
                    else
                    {
                        setDateErrorString(null);
                    }
                }
                // Any calendar event, not only a date change, makes the cancel control visible.
                mIsCancelShowing = true;
                handleCancelButtonVisibility();
            }
        });
	    
	    mCalenderControl.setOnErrorNotificationListner(new OnErrorNotification() 
	    {
            @Override
            public void OnValidationFail(int messageID) 
            {
                // Validation failures are shown at once in an information dialog.
                showDialogWithMessage(Utils.getStringForId(messageID),R.string.Dialog_Information_Title);
                
            }
        });
	    
	    // While the business dates map is still null, a progress bar replaces the calendar body.
	    // processAllRequestComplete calls this method again, and it takes the other branch if the
	    // map has been loaded by then.
	    if(BillPayDateUtils.getBusinessDatesMap() == null)
	    {
	        calendarProgressBar.setVisibility(View.VISIBLE);
	        calendarBodyLayout.setVisibility(View.GONE);
	    }
	    else
	    {
	        initBusinessDate();
	        calendarProgressBar.setVisibility(View.GONE);
	        calendarBodyLayout.setVisibility(View.VISIBLE);
	    }
	}

    @Override
    protected void setDateErrorString(String error) 
    {
        // The error is kept in the inherited mStrError, which getDateError returns.
        mStrError = error;
    }
    
    protected String getDateError() 
    {
        return mStrError;
    }
	
	@Override
	protected void setFundingAccount()
	{
	   
	    FundingAccountDataContainer container  = (FundingAccountDataContainer)SessionDataHolder.getDataStore().getParseDataObj(FundingAccountDataContainer.class.getName());
	    PRSpinner mFundingAccountSpinner = (PRSpinner)findViewById(R.id.cmb_fromAccnt);
	    // Without a funding account container in the session store, the spinner stays disabled and
	    // gets no adapter.
	    if(container == null)
	    {
	        mFundingAccountSpinner.setEnabled(false);
	    }
	    else
	    {
	        mFundingAccountSpinner.setEnabled(true);
	    }
	    
	    mFundingAccountSpinner.setActivity(getActivity());
	    mFundingAccountSpinner.requestFocus();
	    mFundingAccountSpinner.addNegativeButton(true);
	    
        if (container != null && !container.getList().isEmpty())
        {
            mFundingAccountList = container.getList();
            // Until the user picks an account, the container's default position decides it. For
            // example, a default position of 2 copies the third entry's id, masked number and
            // nickname into the shared fields.
            if (!mIsItemSelected)
            {   
                mIntLastSelectPos = container.getDefaultAccountPosition();
                mIsItemSelected = true;
                mStrFundingAccId = mFundingAccountList.get(mIntLastSelectPos).getFundingAccId();
                mStrFromAccountNumber = Utils.maskAccountNumber(mFundingAccountList.get(mIntLastSelectPos).getProviderAccountNumber());
                mStrAccFrom = mFundingAccountList.get(mIntLastSelectPos).getNickName();
            }
            // A new adapter is built on each call and seeded with the last selected position, the
            // selection flag and the default account name.
            final FundingAccountAdapterTab fundingAccountAdapter = new FundingAccountAdapterTab(mAppContext, mFundingAccountList);
            fundingAccountAdapter.setLastSelectedPos(mIntLastSelectPos);
            fundingAccountAdapter.setItemSelected(mIsItemSelected);
            fundingAccountAdapter.setDefaultSpinnerSelection(mDefaultFundinAccountStr);
            // The same listener goes to both the spinner and the adapter, so a pick through either
            // one updates the account fields and shows the cancel control.
            SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener() {
                
                @Override
                public void onItemSelected(final int position) 
                {
                    mIsCancelShowing = true;
                    handleCancelButtonVisibility();
                    handleSpinnerItemSelection(position, fundingAccountAdapter);
                    
                }
            };
            mFundingAccountSpinner.setSpinnerSelectionListener(spinnerListener);
            fundingAccountAdapter.setSpinnerSelectionListener(spinnerListener);
            mFundingAccountSpinner.setAdapter(fundingAccountAdapter);
        }
	}
	
	/**
	 * Stores the funding account selected in the spinner.
	 * @param position
	 * @param fundingAccountAdapter 
	 */
	private void handleSpinnerItemSelection(final int position, FundingAccountAdapterTab fundingAccountAdapter)
	{
	    // Keeps the adapter's selection in step with the fields. A later setFundingAccount call
	    // skips the default while mIsItemSelected is true, so it keeps showing this account.
	    mIntLastSelectPos = position;
        mIsItemSelected = true;
        fundingAccountAdapter.setLastSelectedPos(mIntLastSelectPos);
        fundingAccountAdapter.setItemSelected(mIsItemSelected);
        mStrFundingAccId = mFundingAccountList.get(position).getFundingAccId();
        mStrFromAccountNumber = Utils.maskAccountNumber(mFundingAccountList.get(position).getProviderAccountNumber());
        mStrAccFrom = mFundingAccountList.get(position).getNickName();
	    
	}
	
	/**
	 * It return the list of Payment according to payee id.
	 * @return
	 */
	private List<Payment> prepareScheduledPaymentList()
	{
	    ScheduledBillDataContainer dataContainer = (ScheduledBillDataContainer)SessionDataHolder.getDataStore().getParseDataObj(ScheduledBillDataContainer.class.getName());
	    List<Payment> paymentListForPayee = new ArrayList<Payment>();
	    // Returns an empty list, not null, when no scheduled bill container is stored. Otherwise
	    // it keeps only the payments whose payee id equals mStrPayeeId, in their stored order.
	    if(dataContainer != null)
	    {
	        List<Payment> paymentList = dataContainer.getPaymentList();
	        for(Payment tempData : paymentList)
	        {
	            if(tempData.getPayeeId().equals(mStrPayeeId))
	            {
	                paymentListForPayee.add(tempData);
	            }
	        }
	    }
	    return paymentListForPayee;
	}
	
	private void handleRecentPaymentList()
	{
	    RelativeLayout recentPaymentLayout = (RelativeLayout)findViewById(R.id.recentItemRow);
        TextView noRecentScheduleView = (TextView)findViewById(R.id.noRecentCompleted);
        // The recent row shows only when both the amount and date strings are non-null and
        // non-empty; otherwise the empty-state text is shown.
        if(mPayeeRecentPayment != null && mPayeeRecentPaymentDate != null && !mPayeeRecentPayment.equals("") && !mPayeeRecentPaymentDate.equals(""))
        {
            noRecentScheduleView.setVisibility(View.GONE);
            recentPaymentLayout.setVisibility(View.VISIBLE);
            TextView dateView = (TextView)findViewById(R.id.paymentDateView);
            TextView amount = (TextView)findViewById(R.id.paymentAmountView);
            // A date that convertDate cannot parse leaves the date cell blank. A parsed date
            // prints in the MMM d pattern, such as Mar 5.
            Date date = DateTimeUtils.convertDate(mPayeeRecentPaymentDate);
            if(date != null)
            {
                dateView.setText(DateTimeUtils.getFormattedDate(date, "MMM d"));
            }
            else
            {
                dateView.setText("");
            }
            amount.setText(Utils.convertFormatOfMoney(mPayeeRecentPayment));
        }
        else
        {
            noRecentScheduleView.setVisibility(View.VISIBLE);
            recentPaymentLayout.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Compare two payments by payment date, then by amount
	 * @param object1
	 * @param object2
	 * @param primarySort ASCENDING or DESCENDING
	 * @return
	 */
	private int comapreDateAndAmount(Payment object1, Payment object2, int primarySort) {

        Payment objComp1 = null;
        Payment objComp2 = null;
        // Swapping the arguments for ASCENDING lets one descending formula serve both orders.
        // Traced for ASCENDING: date1 belongs to object2 and date2 to object1, so
        // date2.compareTo(date1) is negative when object1 is earlier, which puts the earliest
        // payment first.
        if (primarySort == DESCENDING) 
        {
         
            objComp1 = object1;
            objComp2 = object2;
            
            
        }
        else
        {
            objComp1 = object2;
            objComp2 = object1;
        }
        Date date1 = DateTimeUtils.convertDate(objComp1.getPaymentDate());
        Date date2 = DateTimeUtils.convertDate(objComp2.getPaymentDate());
        int result;
        // If either date is unparsable, the dated payment wins. For ASCENDING with object1 dated
        // and object2 not, 0 - 1 gives -1, so undated payments sort last. Two undated payments
        // count as equal and go on to the amount check.
        if (date1 == null || date2 == null)
        {
            result = (date1 == null ? 0 : 1) - (date2 == null ? 0 : 1);
        }
        else
        {
            result = date2.compareTo(date1);
        }
        // On equal dates, compareAmount(objComp2, objComp1) decides. For ASCENDING that is
        // compareAmount(object1, object2), which puts the larger amount first, so 50.00 comes
        // before 20.00 on the same day.
        if(result == 0)
        {
            result = compareAmount(objComp2, objComp1);
        }
        return result;  
       
	}
	private int compareAmount(Payment objComp1, Payment objComp2)
	{
	    
	    try
	    {
	        // Returns Double.compare(amt2, amt1), so a positive result means the first payment's
	        // amount is smaller; for example, 20.00 against 50.00 gives 1. A null amount on either
	        // side, or any parse failure caught below, gives 0.
	        if(objComp1.getAmount() != null && objComp2.getAmount() != null)
	        {
	           
   	            double amt1 = Double.parseDouble(objComp1.getAmount());
   	            double amt2 = Double.parseDouble(objComp2.getAmount());
   	            return Double.compare(amt2, amt1);
	        }
	       
	        
	    }
	    catch(Exception ex)
	    {
	       // unparsable amounts are treated as equal
	    }
	    return 0;
	}
	private void handleScheduledPaymentList()
	{
	    final ListView paymentListView = (ListView)findViewById(R.id.scheduledetailList);
        final List<Payment> paymentList = prepareScheduledPaymentList();
        TextView noRecentCompletedView = (TextView)findViewById(R.id.noRecentScheduled);
        TextView viewDetails  = (TextView)findViewById(R.id.paymentDetailButton);
        // With no payments for this payee, the list and the details link are hidden and the empty
        // text is shown.
        if(paymentList != null && paymentList.size() > 0)
        {
            viewDetails.setVisibility(View.VISIBLE);
            noRecentCompletedView.setVisibility(View.GONE);
            paymentListView.setVisibility(View.VISIBLE);
            // The adapter is set on the list and then sorted earliest date first, with same-day
            // ties by larger amount. notifyDataSetChanged then refreshes the rows.
            final SchedulePaymentDetailTabAdapter paymentAdapter = new SchedulePaymentDetailTabAdapter(mAppContext, 0, paymentList);
            paymentListView.setAdapter(paymentAdapter);
            paymentAdapter.sort(new Comparator<Payment>() {
                
                @Override
                public int compare(final Payment object1, final Payment object2) 
                {
                    return comapreDateAndAmount(object1, object2, ASCENDING);
                    
                    
                }
            });
            
            paymentAdapter.notifyDataSetChanged();
        }
        else
        {
            viewDetails.setVisibility(View.GONE);
            noRecentCompletedView.setVisibility(View.VISIBLE);
            paymentListView.setVisibility(View.GONE);
        }
        viewDetails.setOnClickListener(this);
	}
	
	@Override
	protected String getAmountString()
	{
	    // Strips the currency symbol, the thousands commas and any surrounding spaces. With a
	    // symbol of $, the text $1,234.50 becomes 1234.50.
	    String strAmount = mEditAmount.getText().toString();
	    strAmount = strAmount.replace(Utils.getCurrencySymbol(), "");
	    strAmount = strAmount.replace(",", "").trim();
	    return strAmount;
	}
	
	@Override
	public void onClick(View v)
	{
	    
	    switch (v.getId()) 
        {
            case R.id.btn_Transfer:
            case R.id.btn_SchedulePayment:
                // The amount is captured before the date check, so the popups show what was typed.
                mBillAmount = getAmountString();
                // -1 is the no-date value that resetAllData sets, so scheduling goes ahead only
                // after the calendar has reported a date.
                if (mSelectedDate != -1)
                {
                    handleSchdulePaymentClick();
                }
                else
                {
                    showDialogWithMessage(Utils.getStringForId(R.string.no_date_error), R.string.Dialog_Information_Title);
                }
                break;
            case R.id.paymentDetailButton:
                showPaymentDetailActivity();
                break;
            case R.id.cancel_button_layout:
                resetAllData();
                break;
                
            // Other ids go to the base fragment's handler.
            default:
                super.onClick(v);
                break;
        }
	}
	
	 /**
	 * Reset all data which are entered by user.
	 */
	private void resetAllData()
	{
	    mEditAmount.clearfield();
        // mIsItemSelected and the position are cleared before setFundingAccount runs, so the
        // spinner falls back to the container's default account. initScreen then rebuilds the
        // calendar, the popup state and both lists.
        mSelectedDate = -1L;
        mIsItemSelected = false;
        mIntLastSelectPos = -1;
        mBillAmount = "";
        mIsCancelShowing = false;
	    handleCancelButtonVisibility();
	    initScreen();
	    setFundingAccount();
	}
	
	private void showPaymentDetailActivity()
	{
	    // The detail screen gets the payee id, its masked account, the payee name, the recent
	    // payment extras and the default account name. This screen then finishes.
	    Intent intent = new Intent(this.mAppContext, PaymentDetailActivity.class);
        intent.putExtra(IS_COME_FROM_BILL_PAY, true);
        intent.putExtra(PAYEE_ID_FOR_DETAIL, mStrPayeeId);
        intent.putExtra("payeeAcc", mStrToAccNumber);
        intent.putExtra("payeeName", mStrAccTo);
        intent.putExtra("payeeLastTransactionDate", getIntent().getExtras().getString("payeeLastTransactionDate"));
        intent.putExtra("payeeLastTransactionAmount", getIntent().getExtras().getString("payeeLastTransactionAmount"));
        intent.putExtra("Defualt Funding Account", mDefaultFundinAccountStr);
        FundingAccountDataContainer container  = (FundingAccountDataContainer)SessionDataHolder.getDataStore().getParseDataObj(FundingAccountDataContainer.class.getName());
        // Asks the detail screen to load funding accounts itself when none are cached in the
        // session store.
        if(container == null)
        {
            intent.putExtra(KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT, true);
        }
        startActivity(intent);
        finish();
	}
	
    /**
     * To Create new PopUPWindow  
     * @param view
     */
    private void invokePopupWindow(View view)
    {
        // A popup window is created only when none exists, so repeated showPopup calls reuse the
        // open window and only refresh its contents.
        if(mPopUpWindow == null)
        {
            mPopUpWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
           final View parentLayout = findViewById(R.id.schedulePaymentPraentContainer);
           // After recreation the parent may not be attached to a window yet. Showing therefore
           // waits for the first global layout, and the listener removes itself so it runs only
           // once.
           if(mIsPopUpShowing)
           {
               ViewTreeObserver parentViewTreeObserver = parentLayout.getViewTreeObserver();
               parentViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
               {
                   @Override
                   public void onGlobalLayout() 
                   {
                       mPopUpWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
                       parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                   }
               });
           }
           else
           {
               mPopUpWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
           }
        }
    }
	
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        // Dialog id 1 is the app rater dialog
        if(id == 1)
        {
            return AppRater.getInstance(mAppContext).getAppRaterDialog();
        }
        return super.onCreateDialog(id);
    }
    
    @Override
    public void onPostRequest() 
    {
        // Runs after the payment request completes. The success popup is shown first, then the
        // bill pay rating event is recorded when ratings are enabled.
        showSuccessDialog();
        showAppRatingDialog();
        String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings") ;
        // Ratings are active only when the enableAppRatings config reads true, in any case; a null
        // value counts as disabled.
        if(configStr != null && configStr.equalsIgnoreCase("true"))
         {
             AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
             AppRater.getInstance(mAppContext).setContext(getActivity());
         }   
       
    }
    
    public void showAppRatingDialog()
    {
        String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");
        if (configStr != null && configStr.equalsIgnoreCase("true"))
        {
            AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
            AppRater.getInstance(mAppContext).setContext(getActivity());
            // The rater gets this fragment as its listener, and a bill pay event is registered and
            // recorded. passDialogToActivity below shows any dialog the rater asks for by id.
            AppRater.getInstance(mAppContext).registerNewEvent("EVENT_BILLPAY");
            AppRater.getInstance(mAppContext).recordRatingEvent("EVENT_BILLPAY");
        }
    }
    
    @Override
    protected void showSuccessDialog()
    {
        // Marks the success view for a fade-in and reuses the popup window if the confirmation
        // popup is still open.
        mCurrentPopUpId = SUCCESS_POPUP;
        mIsAnimationRequired = true;
        showPopup();
    }
    
    @Override
    protected void showConfirmationDialog()
    {
        // The confirmation popup opens with no animation flag set.
        mCurrentPopUpId = CONFIRMATION_POPUP;
        showPopup();
    }
    
    private void removePopUpFromScreen()
    {
        // Clears every popup reference, so the next showPopup inflates a fresh layout and creates
        // a new window.
        if (mPopUpWindow != null)
        {
            mPopUpWindow.dismiss();
        }
        mCurrentPopUpId = NO_POPUP;
        mIsPopUpShowing  = false;
        mPopUpWindow =  null;
        mViewSwitcher =  null;
        mPopupParentView = null;
        mIsAnimationRequired = false;
    }
    
    private void fillBillpayPopOver(View view)
    {
        TextView payeeNameView = (TextView)view.findViewById(R.id.txt_payeeName);
        payeeNameView.setText(mStrAccTo);
        TextView payeeNumberView = (TextView)view.findViewById(R.id.txt_payeeNumber);
        String toAccountNumber = mStrToAccNumber;
        // An empty masked number is shown blank instead of being wrapped in the bracket format.
        if(!toAccountNumber.equals(""))
        {
            toAccountNumber = Utils.getStringForId(R.string.bracket_account_number_txt, toAccountNumber);
        }
        payeeNumberView.setText(toAccountNumber);
        TextView amountView = (TextView)view.findViewById(R.id.Txt_DialogAmount);
        amountView.setText(Utils.convertFormatOfMoney(mBillAmount));
        TextView fromAccoutnNameView = (TextView)view.findViewById(R.id.Txt_DialogFrom);
        fromAccoutnNameView.setText(mStrAccFrom);
        TextView fromAccountNumberView = (TextView)view.findViewById(R.id.txt_fromAccNumber);
        String fromAccountNumber = mStrFromAccountNumber;
        if(!fromAccountNumber.equals(""))
        {
            fromAccountNumber = Utils.getStringForId(R.string.bracket_account_number_txt, fromAccountNumber);
        }
        fromAccountNumberView.setText(fromAccountNumber);
        TextView sendonDateView = (TextView)view.findViewById(R.id.Txt_sendondate);
        TextView deliverByDateView = (TextView)view.findViewById(R.id.Txt_deliverbydate);
        LinearLayout senonDateViewRow = (LinearLayout)view.findViewById(R.id.dialog_row2);
        BusinessDate businessDate = getSelectedBusinessDate();
        // If no business date is selected, today is used for both the payment date and the
        // delivery date.
        if(businessDate == null)
        {
            businessDate = new BusinessDate();
            businessDate.setExpectedDeliveryDate(new Date());
            businessDate.setPaymentDate(new Date());
        }
        
        // Model 1 shows both send and delivery dates, model 2 only the delivery date
        switch(BillPayDateUtils.getBillPayModel())
        {
            case 1:
                senonDateViewRow.setVisibility(View.VISIBLE);
                sendonDateView.setText(DateTimeUtils.getFormattedDate(businessDate.getPaymentDate(), "EEE, MMM dd"));
                deliverByDateView.setText(DateTimeUtils.getFormattedDate(businessDate.getExpectedDeliveryDate(), "EEE, MMM dd"));
		        break;
		        
            case 2:
                senonDateViewRow.setVisibility(View.GONE);
                deliverByDateView.setText(DateTimeUtils.getFormattedDate(businessDate.getExpectedDeliveryDate(), "EEE, MMM dd"));
		        break;
		        
            // Any other model leaves both date views as the layout has them.
            default:
                break;
        }
        
        
    }
    
    private void handleCancelButtonVisibility()
    {
        // Needs mCancelButtonLayout, which addCancelButton looks up, so it must not run before
        // initTab has called addCancelButton.
        if(mIsCancelShowing)
        {
            mCancelButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mCancelButtonLayout.setVisibility(View.GONE);
        }
    }
    
    private void addCancelButton()
    {
        // The cancel control lives in a header view added to the right header container. It can be
        // found by id only after that view is added.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.transfer_header_button_layout, null);
        addViewHeaderRightContainer(view);
        mCancelButtonLayout = (LinearLayout)findViewById(R.id.cancel_button_layout);
        mCancelButtonLayout.setOnClickListener(this);
        
        // The center header shows the payee name and the bracketed masked account number, or a
        // blank number when it is empty.
        View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.billpay_center_header_layout, null);
        TextView payeeNameView = (TextView)view1.findViewById(R.id.txt_payeeName);
        payeeNameView.setText(mStrAccTo);
        setSoftBackNavigationText(R.string.Payees);
        TextView payeeNumberView = (TextView)view1.findViewById(R.id.txt_payeeNumber);
        String toAccountNumber = Utils.maskAccountNumber(mStrToAccNumber);;
        if(!toAccountNumber.equals(""))
        {
            toAccountNumber = Utils.getStringForId(R.string.bracket_account_number_txt, toAccountNumber);
        }
        payeeNumberView.setText(toAccountNumber);
        
        addViewHeaderCenterContainer(view1);
        
        TextView btn_cancelHeader = (TextView)findViewById(R.id.btn_cancelHeader);
        // Landscape shows the longer cancel payment label; portrait shows the short cancel label.
        if(Utils.isLandcape())
        {
            btn_cancelHeader.setText(R.string.billpay_CancelPayment);
        }
        else
        {
            btn_cancelHeader.setText(R.string.ActionSheetButton_Cancel);
        }
        handleCancelButtonVisibility();
    }
	
    
    
    private void showPopup()
    {
        // Does nothing while no popup is recorded. Otherwise it inflates the popover layout once,
        // opens or reuses the window, and fills the view that matches mCurrentPopUpId.
        if(mCurrentPopUpId != NO_POPUP)
        {
            if(mPopupParentView == null)
            {
                mPopupParentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bill_popovers, null);
                mViewSwitcher = (ViewSwitcher)mPopupParentView.findViewById(R.id.viewswitcher);
            }
            invokePopupWindow(mPopupParentView);
            if(mCurrentPopUpId == CONFIRMATION_POPUP)
            {
                showMessagePopup();
            }
            else if(mCurrentPopUpId == SUCCESS_POPUP)
            {
                showSuccessMessagePopup();
            }
        }
        
    }
	
	 
	 private void showMessagePopup()
	 {
	     // The confirmation view's make payment button calls scheduleBillPay. Its cancel button
	     // removes the popup and resets the popup id to NO_POPUP.
	     View confirmationPopUpView = mPopupParentView.findViewById(R.id.confirmationPopUp);
	     fillBillpayPopOver(confirmationPopUpView);
	     Button makePaymentButton = (Button)confirmationPopUpView.findViewById(R.id.btn_makepayment);
	     makePaymentButton.setOnClickListener(new View.OnClickListener() 
	     {
            
            @Override
            public void onClick(View v) 
            {
                scheduleBillPay();
            }
        });
	     
	     Button cancelButton  = (Button)confirmationPopUpView.findViewById(R.id.btn_Cancel);
	     cancelButton.setOnClickListener(new View.OnClickListener()
	     {
            @Override
            public void onClick(View v)
            {
                removePopUpFromScreen();
            }
        });
	 }
	 
	 private void launchPayeeActivity()
	 {
	     // Cleans up, opens the payee list and finishes this screen. The back key uses the same
	     // path.
	     cleanUpActivity();
	     Intent intent =  new Intent(mAppContext, BillPayActivity.class);
	     startActivity(intent);
	     finish();
	 }
	 
	 private void showSuccessMessagePopup()
	 {
	     View successPopUpView = mPopupParentView.findViewById(R.id.successPopUp);
	     // The confirmation number shown comes from getConfNumber.
	     TextView confirmationIdView  = (TextView)successPopUpView.findViewById(R.id.txt_billconfirmationnumber);
	     confirmationIdView.setText(getConfNumber());
	     fillBillpayPopOver(successPopUpView);
	     Button closeButton  = (Button)successPopUpView.findViewById(R.id.btn_close);
	     closeButton.setOnClickListener(new View.OnClickListener() 
	     {
            
            @Override
            public void onClick(View v) 
            {
                // Order on close: a scheduled bill request is sent, the payee screen is launched
                // and this screen finished, then the popup is dismissed and its references
                // cleared.
                startServiceForBillPay();
                launchPayeeActivity();
                removePopUpFromScreen();
            }
        });
	     // Fades are set only when a live success follows. Otherwise any animation is cleared, so
	     // a restored success view appears at once.
	     if(mIsAnimationRequired)
	     {
    	     Animation inAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.activity_fade_in);
             mViewSwitcher.setInAnimation(inAnimation);
             Animation outAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_fade_out);
             mViewSwitcher.setOutAnimation(outAnimation);
	     }
	     else
	     {
	         mViewSwitcher.setAnimation(null);
	         mViewSwitcher.clearAnimation();
	     }
	     mIsAnimationRequired = false;
	     // Advances the switcher to its next child, which shows the success view.
	     mViewSwitcher.showNext();
	 }
	 
	@Override
    protected View inflateConfirmationDialogView()
    {
        return LayoutInflater.from(getActivity()).inflate(R.layout.bill_confirmation_dialog_tab, null);
    }
	
	protected void startServiceForBillPay()
	{
	    // Builds one request group holding a single ScheduleInfoObj with priority 2 and sends it
	    // the same way sendAllRequest does.
	    List<List<BillPayBaseInfoObj>> requestList = new ArrayList<List<BillPayBaseInfoObj>>();
        List<BillPayBaseInfoObj> parallelRequest = new ArrayList<BillPayBaseInfoObj>();
        ScheduleInfoObj objRequestCreator = new ScheduleInfoObj();
        objRequestCreator.setPriority(2);
        parallelRequest.add(objRequestCreator);
        requestList.add(parallelRequest);
	    sendBillRequest(requestList, true);
	}
	
	@Override
    protected void processSingleRequestComplete(int requestType)
	{
	    // 1009 is the scheduled bill request
	    if(requestType == 1009)
	    {
	        // Refreshes both payment lists when the scheduled bill response arrives; all other
	        // request types go to the base fragment.
	        handleScheduledPaymentList();
	        handleRecentPaymentList();
	    }
	    else
	    {
	        super.processSingleRequestComplete(requestType);
	    }
	}
	
	@Override
    protected void processAllRequestComplete()
	{
	    // Rebuilds the calendar once all requests finish. If business dates are now available, the
	    // progress bar gives way to the calendar.
	    initCalenderControl();
	}

    @Override
    public void handleOnKeyDown(boolean isTextUpdated) 
    {
        // Only the first text change shows the cancel control; later key presses do nothing here.
        if(isTextUpdated && !mIsCancelShowing)
        {
            mIsCancelShowing = true;
            mCancelButtonLayout.setVisibility(View.VISIBLE);
        }
    }
	
	/**
	 * This method will be called when backbutton is pressed
	 */
	@Override
	protected boolean onBackPressed()
	{
	    // Back always leads to the payee screen, and returning true marks the press as handled.
	    launchPayeeActivity();
        return true;
	}
	
    @Override
    protected View inflateSuccessDialogView() 
    {
        return getLayoutInflater().inflate(R.layout.transfer_success_dialog_tab, null);
    }

    
    @Override
    public void passDialogToActivity(final int dialogID)
    {
        // showDialog leads to onCreateDialog, which returns the rater's dialog for id 1.
        showDialog(dialogID);
        
    }
    @Override
    public void onDestroy()
    {
        // The rater's handler is cleaned only when ratings are enabled, the same condition under
        // which this screen sets the rater up.
        String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");
        if (configStr != null && configStr.equalsIgnoreCase("true"))
        {
            AppRater.getInstance(mAppContext).cleanHandler();
        }
        // Dismisses any open popup before the fragment is destroyed.
        if (mPopUpWindow != null)
        {
            mPopUpWindow.dismiss();
        }
        super.onDestroy();
        
    }
    
}
