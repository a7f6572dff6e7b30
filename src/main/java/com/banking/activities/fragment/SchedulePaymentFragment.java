/*
 * Runs the screen for scheduling one bill payment to a payee picked on an earlier screen. On a
 * fresh start it reads the payee from the launching intent and sends one parallel batch that asks
 * for funding accounts (only when none are cached) and for the payee's business dates. It fills
 * the funding-account row and the date row as each reply arrives. The user picks an account from a
 * popup, enters an amount and picks a date, and a click on the schedule button validates them
 * before a confirmation dialog sends the schedule request. Most selection state lives in static
 * fields, and onSaveInstanceState copies it into the bundle.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.adapters.BPFundingAccountsPopupAdapter;
import com.banking.adapters.FundingAccountAdapter;
import com.banking.analytics.IfsAppEvent;
import com.banking.analytics.TrackingHelper;
import com.banking.components.MoneyControl;
import com.banking.controller.BillPayBaseFragmentController;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.model.datacontainer.BusinessDateDataContainer;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.ScheduledPaymentDataContainer;
import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.model.request.beans.BusinessDateInfoObj;
import com.banking.model.request.beans.FundingAccountsInfoObj;
import com.banking.model.request.beans.SchedulePaymentInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.FontUtils;
import com.banking.utils.AppConfig;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

/**
 * Its touch listener passes events to a GestureDetector that opens the date picker on a single tap
 * or a long press.
 */
public class SchedulePaymentFragment extends BillPayBaseFragmentController
			implements View.OnTouchListener {

	/**
	 * These fields are static, so they outlive the fragment instance. onSaveInstanceState also
	 * keeps the payee and account text, so it is restored after recreation.
	 */
	protected static String mStrPayeeId;
	/**
	 * Payee name shown in the header row and passed to the confirmation dialog and the detail
	 * screen.
	 */
	protected static String mStrAccTo;
	protected static String mStrToAccNumber;
	/**
	 * Already masked with Utils.maskAccountNumber before it is stored, so every screen that shows
	 * it shows the masked form.
	 */
	protected static String mStrFromAccountNumber;
	protected static String mStrFundingAccId;
	protected static String mStrAccFrom;
	/**
	 * The last-transaction amount and date come from intent extras and feed the "Last:" message
	 * only when the payee has no scheduled payment.
	 */
	protected static String mStrLastTransactionAmount;
	protected static String mStrLastTransactionDate;
	/**
	 * The payee's scheduled payment with the earliest date, found by
	 * nearestScheduledPaymentsByPayeeId, or null if there is none.
	 */
	protected static Payment scheduledPaymentforPayee;

	/**
	 * Amount frozen when the confirmation dialog is built and later passed to the detail screen.
	 * handleSchdulePaymentClick clears it first so that each new dialog reads the current field.
	 */
	private static String mStrAmountToSend = null;
	/**
	 * Date error text. While it is non-null, submission is blocked and showScreen puts the text
	 * back on the date field after recreation.
	 */
	protected  static String mStrError = null;

	protected LinearLayout sp_payeeaccount_row;
	protected LinearLayout sp_payeemessage_row;
	protected LinearLayout sp_from_row;
	protected LinearLayout sp_amount_row;
	protected LinearLayout sp_date_row;
	protected MoneyControl mEdtAmount;

	private GestureDetector mGestureDetector;
	/**
	 * Time in milliseconds used as a key into the business-date map, or -1 when nothing is picked
	 * yet, in which case getSelectedBusinessDate takes the map's first key.
	 */
	protected long mSelectedDate;
	/**
	 * Accounts from the session's FundingAccountDataContainer, reloaded whenever the row or the
	 * popup is filled.
	 */
	protected static List<FundingAccount> mFundingAccountList;
	private TextView sp_payment_message;
	private TextView deliverByDate_message;
	private TextView mLabelDate;
	private TextView mEdtDate;
	private TextView sp_funding_account;

	/**
	 * Set when loading the funding accounts or the business dates fails. After that, the next
	 * positive dialog button leaves the screen.
	 */
	private static boolean mHasErrorInLoading;
	protected Typeface robotoLight;
	protected Typeface robotoMedium;
	protected Typeface robotoRegular;

	private static final int DAILOG_DATE = 100;

	private static final String ITEM_SELECTED = "ITEM_SELECTED";
	private static final String ITEM_SELECTED_BOOL = "ITEM_SELECTED_BOOL";
	private static final String CURRENT_SELECTED_DATE = "CURRENT_SELECTED_DATE";
	private static final String IS_AMOUNT_ENTERED = "IS_AMOUNT_ENTERED";
	private static final String DEFAULT_AMOUNT = "0.00";
	private static final String SAVED_PAYEE_ID = "SAVED_PAYEE_ID";
	private static final String SAVED_ACC_TO = "SAVED_ACC_TO";
	private static final String SAVED_TO_ACC_NUMBER = "SAVED_TO_ACC_NUMBER";
	private static final String SAVED_FUNDING_ACC_ID = "SAVED_FUNDING_ACC_ID";
	private static final String SAVED_ACC_FROM = "SAVED_ACC_FROM";
	private static final String SAVED_FROM_ACC_NUMBER = "SAVED_FROM_ACC_NUMBER";

	/**
	 * True once a funding account is chosen, by default or by the user. While it is false,
	 * setFundingAccount picks the container's default account.
	 */
	protected boolean mIsItemSelected = false;
	protected boolean mIsAmountEntered = false;
	/**
	 * List position of the default account, or -1 before one is chosen. It is saved in the bundle
	 * with the other selection state.
	 */
	protected int mIntLastSelectPos = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs the activity and its views, so it runs here and not in onCreate.
		init(savedInstanceState);
	}

	/**
	 * initCommon must run first. It fills the statics and starts the requests that initPhone's
	 * views then show.
	 */
	protected void init(Bundle savedInstanceState) {
		initCommon(savedInstanceState);
		initPhone(savedInstanceState);
	}

	protected void initCommon(Bundle savedInstanceState){
		// A fresh start clears state left in the statics by an earlier visit. On recreation the
		// saved selection, date, payee and account text are restored.
		if (savedInstanceState == null) {
			mFundingAccountList = null;
			mIsItemSelected = false;
			mIntLastSelectPos = -1;
			mSelectedDate = -1;
			mHasErrorInLoading = false;
		} else {
			mIsItemSelected = savedInstanceState.getBoolean(ITEM_SELECTED_BOOL);
			mIntLastSelectPos = savedInstanceState.getInt(ITEM_SELECTED);
			mSelectedDate = savedInstanceState.getLong(CURRENT_SELECTED_DATE);
			mIsAmountEntered = savedInstanceState.getBoolean(IS_AMOUNT_ENTERED);
			mStrPayeeId = savedInstanceState.getString(SAVED_PAYEE_ID);
			mStrAccTo = savedInstanceState.getString(SAVED_ACC_TO);
			mStrToAccNumber = savedInstanceState.getString(SAVED_TO_ACC_NUMBER);
			mStrFundingAccId = savedInstanceState.getString(SAVED_FUNDING_ACC_ID);
			mStrAccFrom = savedInstanceState.getString(SAVED_ACC_FROM);
			mStrFromAccountNumber = savedInstanceState.getString(SAVED_FROM_ACC_NUMBER);
		}
		setUpScreen(savedInstanceState);
		// On recreation no request is sent, so the account row is filled straight from the cached
		// container.
		setFundingAccount();
	}

	protected void initPhone(Bundle savedInstanceState){
		// setHeaderTitle and the row listeners need the inflated layout from onCreateView.
		getWindow().setSoftInputMode(241);
		setHeaderTitle(getString(R.string.billpay_newpayment));

		sp_payeeaccount_row = (LinearLayout) findViewById(R.id.sp_payeeaccount_row);
		sp_payeemessage_row = (LinearLayout) findViewById(R.id.sp_payeemessage_row);
		sp_from_row = (LinearLayout) findViewById(R.id.sp_from_row);
		sp_from_row.setOnClickListener(getFromRowClickListener());
		sp_amount_row = (LinearLayout) findViewById(R.id.sp_amount_row);
		sp_amount_row.setOnClickListener(getAmountRowClickListener());
		sp_date_row = (LinearLayout) findViewById(R.id.sp_date_row);
		sp_date_row.setOnClickListener(getDateRowClickListener());
		sp_payment_message = (TextView) findViewById(R.id.sp_payment_message);
		deliverByDate_message = (TextView) findViewById(R.id.deliverByDate_message);

		mEdtAmount = (MoneyControl) findViewById(R.id.Edt_Amount);
		mEdtAmount.setMaxAmountLength(AppConfig.getConfig(
				R.string.billpay_max_amount, "billPayMaxAmount"));
		// A fresh screen starts at 0.00. After recreation the amount is restored only when the
		// user had opened the amount field, and it is read back from the field with
		// getAmountString.
		if (savedInstanceState == null) {
			mEdtAmount.setAmount(DEFAULT_AMOUNT);
		} else if (mIsAmountEntered) {
			mEdtAmount.setVisibility(View.VISIBLE);
			mEdtAmount.setAmount(getAmountString());
		}
		setupFonts();
		// showScreen assigns mEdtDate, so it has to run before initBusinessDate writes the date
		// into it.
		showScreen();
		initBusinessDate();
	}

	@Override
	public void onErrorResponse(Message msg) {
		super.onErrorResponse(msg);
		// These are the same two request codes that processSingleRequestComplete routes to
		// setFundingAccount and initBusinessDate. A failure on either one marks the load as
		// failed.
		if (msg.arg2 == 1031
				|| msg.arg2 == 1007) {
			mHasErrorInLoading = true;
		}
	}

	@Override
	public void onPositiveDialogButtonClick(int dialogId) {
		super.onPositiveDialogButtonClick(dialogId);
		// After a failed load the screen can't be used, so the OK on the error dialog sends the
		// user back to the bill pay screen. The cached business dates are removed first.
		if (mHasErrorInLoading) {
			Intent intent = new Intent(mAppContext, BillPayActivity.class);
			cleanUpActivity();
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		// The menu id is stored before super.onResume, so the bill pay icon is the selected menu
		// entry when the base class resumes.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId",
				R.drawable.icon_billpay);
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent and kept in mParentView, which the findViewById
		// lookups in this class go through.
		mParentView = getLayoutInflater(inflater).inflate(R.layout.schedule_payment_layout, null);
		return mParentView;
	}


	private void setUpScreen(Bundle savedInstanceState) {
		// Only a fresh start reads the intent and sends requests. After recreation the statics and
		// the cached containers are used as they are.
		if (savedInstanceState == null) {
			mStrAccTo = getIntent().getExtras().getString("payeeName");
			mStrToAccNumber = getIntent().getExtras().getString("payeeAcc");
			mStrPayeeId = getIntent().getExtras().getString("payeeId");

			mStrLastTransactionAmount = getIntent().getExtras().getString(
					"payeeLastTransactionAmount");
			mStrLastTransactionDate = getIntent().getExtras().getString(
					"payeeLastTransactionDate");
			// Looks up the payee's nearest scheduled payment, which setLastPaidMessage prefers
			// over the last transaction.
			ScheduledBillDataContainer dataContainer = getDataContainer();
			if (dataContainer != null
					&& !dataContainer.getPaymentList().isEmpty()) {
				List<Payment> paymentList = dataContainer.getPaymentList();
				nearestScheduledPaymentsByPayeeId(paymentList);
			}
			Utils.log("setUpScreen", "mStrLastTransactionAmount"
					+ mStrLastTransactionAmount + " mStrLastTransactionDate"
					+ mStrLastTransactionDate);
			// Clears any date error left by an earlier visit, because the static would otherwise
			// block submission.
			mStrError = null;
			List<List<BillPayBaseInfoObj>> requestList = new ArrayList<List<BillPayBaseInfoObj>>();
			List<BillPayBaseInfoObj> parallelRequest = new ArrayList<BillPayBaseInfoObj>();
			SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
			FundingAccountDataContainer fundingAccountDataContainer =
					(FundingAccountDataContainer) sessionDataHolder.getParseDataObj(FundingAccountDataContainer.class.getName());
			// Funding accounts are requested only when the session has none cached. Business dates
			// are always fetched again because they depend on the payee.
			if (fundingAccountDataContainer == null) {
				Utils.log("setUpScreen() ", "Requesting FundingAccountsInfo");
				parallelRequest.add(new FundingAccountsInfoObj());
			}
			BusinessDateDataContainer businessDateDataContainer =
					(BusinessDateDataContainer) sessionDataHolder.getParseDataObj(BusinessDateDataContainer.class.getName());
			// The stale business dates are removed so that getSelectedBusinessDate can't return
			// another payee's dates while the new ones load.
			if (businessDateDataContainer != null) {
				SessionDataHolder.getDataStore().removeData(BusinessDateDataContainer.class.getName());
			}

			BusinessDateInfoObj businessDateInfoObj = new BusinessDateInfoObj();
			businessDateInfoObj.setPayeeId(mStrPayeeId);
			parallelRequest.add(businessDateInfoObj);

			// The date window starts at the current date and ends one year later. The calendar is
			// moved forward only after the start date has been formatted from it.
			GregorianCalendar currentDate = new GregorianCalendar();
			businessDateInfoObj.setStartDate(DateTimeUtils.dateServerFormat(currentDate.getTime()));
			currentDate.add(GregorianCalendar.YEAR, 1);
			businessDateInfoObj.setEndDate(DateTimeUtils.dateServerFormat(currentDate.getTime()));

			// The single inner list holds both requests, so they go out as one parallel group.
			requestList.add(parallelRequest);
			setStatusMessageId(R.string.Please_wait);

			sendAllRequest(requestList);
		}
	}

	@Override
	protected void processAllRequestComplete() {
		// Runs once every request in the batch has finished, and removes the please-wait dialog.
		removeDialogFromScreen();
	}

	protected void sendAllRequest(List<List<BillPayBaseInfoObj>> requestList) {
		sendBillRequest(requestList);
	}

	@Override
	protected void processSingleRequestComplete(int requestType) {
		// Each reply refreshes only its own row: one code fills the funding account row, the other
		// fills the date row from the new business dates. Other codes are ignored.
		switch (requestType) {
			case 1007:
				setFundingAccount();
				break;
			case 1031:
				initBusinessDate();
				break;
			default:
				//ignore
		}
	}

	private void showScreen() {
		mEdtDate 			= (TextView)findViewById(R.id.Edt_Date);
		setLogoutButtonVisibility(View.VISIBLE);

		TextView txtPayeeAccount = (TextView) findViewById(R.id.Txt_PayeeAccName);
		txtPayeeAccount.setText(mStrAccTo);
		setLastPaidMessage();

		mLabelDate = (TextView)findViewById(R.id.labelDate);
		// Model 1 labels the date row as a send date and model 2 as a deliver-by date. Any other
		// model leaves the label from the layout.
		switch (BillPayDateUtils.getBillPayModel()) {
			case 1: {
				mLabelDate.setText(R.string.billpay_sendon);
				break;
			}
			case 2: {
				mLabelDate.setText(R.string.billpay_deliverby);
				break;
			}
			default:
				//ignore
		}

		Button btnScheduleBill = (Button) findViewById(R.id.Btn_SchedulePay);
		btnScheduleBill.setOnClickListener(paymentButtonClickListener());

		mGestureDetector = new GestureDetector(mAppContext, mGestureListener);

		// Puts a date error that was kept in the static back on the recreated date field.
		if (mStrError != null) {
			mEdtDate.setError(mStrError);
		}
	}

	protected void initBusinessDate() {
		// getDefaultBusinessDate falls back to the current date while no business dates are
		// cached. The screen shows that date until the reply arrives and
		// processSingleRequestComplete calls this method again.
		Date date=getDefaultBusinessDate();
		Utils.log("initBusinessDate",DateTimeUtils.dateDisplayFormat(date));
		try {
			// The date is shown short when possible. If that format fails, the full display format
			// is used.
			mEdtDate.setText(DateTimeUtils.getDateMMM_D(date));
		} catch (ParseException e) {
			mEdtDate.setText(DateTimeUtils.dateDisplayFormat(date));
		}
		setDeliverByDateMessage();
	}

	protected BusinessDate getSelectedBusinessDate() {
		BusinessDate businessDate = null;
		// The map is a TreeMap keyed by time, so firstKey is the earliest business date. That date
		// becomes the default selection.
		TreeMap<Long, BusinessDate> businessDatesMap = BillPayDateUtils.getBusinessDatesMap();
		if (businessDatesMap != null) {
			if (mSelectedDate == -1) {
				mSelectedDate=businessDatesMap.firstKey();
			}
			// A date picked in the dialog that is not a key of the map returns null here.
			businessDate = businessDatesMap.get(mSelectedDate);
		}
		return businessDate;
	}

	protected Date getDefaultBusinessDate() {
		BusinessDate businessDate = getSelectedBusinessDate();
		Date defaultDate;
		// Model 1 schedules on the payment date and model 2 on the expected delivery date. Any
		// other model gives null.
		if (businessDate != null) {
			switch (BillPayDateUtils.getBillPayModel()) {
				case 1: {
					defaultDate = businessDate.getPaymentDate();
					break;
				}
				case 2: {
					defaultDate = businessDate.getExpectedDeliveryDate();
					break;
				}
				default: {
					defaultDate = null;
					break;
				}
			}
		} else {
			// With no matching business date, the current date and time are used.
			defaultDate = new Date();
		}
		return defaultDate;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys written here are the ones initCommon reads back on recreation. A new saved
		// field needs entries in both places.
		outState.putBoolean(ITEM_SELECTED_BOOL,mIsItemSelected);
		outState.putInt(ITEM_SELECTED,mIntLastSelectPos);
		outState.putLong(CURRENT_SELECTED_DATE,mSelectedDate);
		outState.putBoolean(IS_AMOUNT_ENTERED,mIsAmountEntered);
		outState.putString(SAVED_PAYEE_ID, mStrPayeeId);
		outState.putString(SAVED_ACC_TO, mStrAccTo);
		outState.putString(SAVED_TO_ACC_NUMBER, mStrToAccNumber);
		outState.putString(SAVED_FUNDING_ACC_ID, mStrFundingAccId);
		outState.putString(SAVED_ACC_FROM, mStrAccFrom);
		outState.putString(SAVED_FROM_ACC_NUMBER, mStrFromAccountNumber);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPostRequest() {
		// Opens the payment detail screen directly, without the success dialog.
		showBillConfirmationScreen();
	}

	protected void setFundingAccount() {
		sp_funding_account=(TextView)findViewById(R.id.sp_funding_account);
		FundingAccountDataContainer container = (FundingAccountDataContainer) SessionDataHolder.getDataStore().getParseDataObj(FundingAccountDataContainer.class.getName());
		if (container != null) {
			Utils.log("setFundingAccount() ", "container size " + container.getList().size());
		}
		// An empty list is handled like a missing container: the row is left blank but stays
		// visible.
		if (container!= null && !container.getList().isEmpty()) {
			mFundingAccountList= container.getList();
			FundingAccountAdapter fundingAccountAdapter = new FundingAccountAdapter(mAppContext, mFundingAccountList);
			// The container's default account is applied only once. After that the user's choice,
			// or the restored one, is kept.
			if (!mIsItemSelected) {
				mIntLastSelectPos = container.getDefaultAccountPosition();
				mIsItemSelected = true;
				mStrFundingAccId = mFundingAccountList.get(mIntLastSelectPos).getFundingAccId();
				// The account number is masked before it is stored, as in the popup item click.
				mStrFromAccountNumber = Utils.maskAccountNumber(mFundingAccountList.get(mIntLastSelectPos).getProviderAccountNumber());
				mStrAccFrom = mFundingAccountList.get(mIntLastSelectPos).getNickName();
			}
			fundingAccountAdapter.setLastSelectedPos(mIntLastSelectPos);
			fundingAccountAdapter.setItemSelected(mIsItemSelected);
			sp_funding_account.setText(mStrAccFrom);
			sp_funding_account.setVisibility(View.VISIBLE);
		}
		else {
			sp_funding_account.setText("");
			sp_funding_account.setVisibility(View.VISIBLE);
		}
	}

	private void showBillConfirmationScreen() {
		Intent intent = new Intent(mAppContext, PaymentDetailActivity.class);
		// The extra keys must match the ones PaymentDetailActivity reads, spaces included.
		intent.putExtra("from Account", mStrAccFrom)  ;
		intent.putExtra("to Account", mStrAccTo);
		intent.putExtra("displayToAccNumber",mStrToAccNumber);
		intent.putExtra("displayFromAccNumber",mStrFromAccountNumber);
		intent.putExtra("bill amount",mStrAmountToSend);
		// The cached business dates are removed before leaving, so the next visit fetches them
		// again.
		cleanUpActivity();
		startActivity(intent);
		finish();
	}


	protected String getAmountString() {
		EditText edtAmount=(EditText)findViewById(R.id.Edt_Amount);
		// Strips the currency symbol and the thousands separators. For example, "$1,234.50"
		// becomes "1234.50" when the symbol is "$".
		return 	edtAmount.getText().toString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
	}

	private View.OnClickListener paymentButtonClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSchdulePaymentClick();
			}
		};
	}

	protected void handleSchdulePaymentClick() {
		String objStrTransferAmt=getAmountString();
		// If parsing fails, the amount stays 0, so non-numeric input fails the minimum check
		// below.
		float  amountToTransfer=0L;
		try{
			amountToTransfer =Float.parseFloat(objStrTransferAmt);
		}catch (Exception nfe) {
		}

		// The checks run in a fixed order: an account is chosen, the amount is at least the
		// minimum, the amount is at most the maximum, and there is no date error. Only the first
		// check that fails shows its dialog.
		if (mStrFundingAccId != null && mIsItemSelected) {
			String minAmountToCheck = AppConfig.getConfig(
					R.string.min_amount, "billPayMinAmount");
			// Using !(amount < min) lets an amount equal to the minimum pass. With a minimum of
			// 1.00, "1.00" passes and "0.50" shows the minimum dialog.
			if ((objStrTransferAmt != null) && !objStrTransferAmt.equals("") &&
					!(amountToTransfer < Float.parseFloat(minAmountToCheck))) {
				String maxAmountToCheck = AppConfig.getConfig(
						R.string.billpay_max_amount, "billPayMaxAmount");

				// With a maximum of 9999.99, an amount of 10000 shows the maximum dialog along
				// with the formatted limit.
				if (amountToTransfer > Float.parseFloat(maxAmountToCheck)) {
					String maxAmount = Utils.convertFormatOfMoney(maxAmountToCheck);
					showDialogWithMessage(Utils.getStringForId(
							R.string.Invalid_max_ammount_filled, maxAmount),
						R.string.Dialog_Information_Title);
				}
				else if(mStrError!=null){
					showDialogWithMessage(mStrError , R.string.Dialog_Information_Title);
				}
				else {
					mStrAmountToSend = null;
					showConfirmationDialog();
				}
			} else {
				String minAmount = Utils.convertFormatOfMoney(minAmountToCheck);
				showDialogWithMessage(Utils.getStringForId(R.string.Invalid_ammount_filled,minAmount),
						R.string.Dialog_Information_Title);
			}
		} else {
			showDialogWithMessage(Utils.getStringForId(R.string.AlertMessage_SelectFundingAccount),
					R.string.Dialog_Information_Title);
		}
	}

	public void scheduleBillPay () {
		TrackingHelper.trackCustomEvents(IfsAppEvent.SCHEDULE_BILL_PAY);
		SchedulePaymentInfoObj infoObj = new SchedulePaymentInfoObj();
		infoObj.setFundingAcctIdentifier(mStrFundingAccId);
		// The date is derived again from the selected business date by model, so it matches what
		// the confirmation dialog showed.
		infoObj.setPaymentDate(DateTimeUtils.dateServerFormat(getDefaultBusinessDate()));
		infoObj.setPayeeIdentifier(mStrPayeeId);
		// The amount is read again from the field here, not from mStrAmountToSend.
		String objStrTransferAmt=getAmountString();
		infoObj.setAmount(objStrTransferAmt);
		sendRequest(infoObj);
	}


	protected void setDateError(Date date) {
		// The delivery message is replaced with the date-unavailable text before the check,
		// because the picked date has no usable business date.
		deliverByDate_message.setText(R.string.billpay_dateUnavailable);
		int id=BillPayDateUtils.checkDateForError(date);
		mEdtDate.setError(null);
		// checkDateForError returns -1 when it finds no error. Any other value is used as the id
		// of the message string.
		if (BillPayDateUtils.checkDateForError(date)!=-1) {
			setDateErrorString(Utils.getStringForId(id));
		}
	}

	protected void setDateErrorString(String str) {
		// The message is stored in the static so that handleSchdulePaymentClick refuses to submit
		// until a valid date clears it.
		mStrError=str;
		mEdtDate.setError(str);
		showDialogWithMessage(mStrError,R.string.Dialog_Information_Title);
	}

	private void resetDateError() {
		// Clears both the visible error and the stored one, so submission is allowed again.
		mEdtDate.setError(null);
		mStrError=null;
	}

	protected View  inflateConfirmationDialogView(){
		return LayoutInflater.from(getActivity()).inflate(R.layout.bill_confirmation_dialog, null);
	}

	private void setDeliverByDateMessage() {
		if (deliverByDate_message != null) {
			// Only model 1 shows a separate delivery date under the send date. For the other
			// models the message is cleared and hidden.
			switch (BillPayDateUtils.getBillPayModel()) {
				case 1: {
					String deliveryDate = getDeliveryDate();
					if (!TextUtils.isEmpty(deliveryDate)) {
						deliverByDate_message.setText(Utils.getStringForId(R.string.billpay_deliverby)
								+ getDeliveryDate());
					} else {
						deliverByDate_message.setText(R.string.billpay_dateUnavailable);
					}
					deliverByDate_message.setVisibility(View.VISIBLE);
					break;
				}
				default: {
					deliverByDate_message.setText("");
					deliverByDate_message.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

	/**
	 * Returns an empty string when there is no selected business date or the format fails, and
	 * setDeliverByDateMessage shows the unavailable text for that.
	 */
	private String getDeliveryDate() {
		String deliveryDate;
		BusinessDate businessDate = getSelectedBusinessDate();
		if (businessDate != null) {
			deliveryDate = "";
			try {
				deliveryDate = DateTimeUtils.getDateMMM_D(businessDate.getExpectedDeliveryDate());
			} catch (ParseException e) {
				//ignore
			}
		}
		else {
			deliveryDate = "";
		}
		return deliveryDate;
	}

	private Dialog createMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = inflateConfirmationDialogView();

		TextView tempView = (TextView) view.findViewById(R.id.Txt_DialogFrom);
		tempView.setText(mStrAccFrom);
		TextView tempView1 = (TextView) view.findViewById(R.id.Txt_AccNumber);
		tempView1.setText(mStrToAccNumber);

		TextView tempView2 = (TextView) view.findViewById(R.id.Txt_DialogTo);
		tempView2.setText(mStrAccTo);

		TextView tempView3 = (TextView) view.findViewById(R.id.txt_fromAccNumber);
		tempView3.setText(mStrFromAccountNumber);

		TextView tempView4 = (TextView) view.findViewById(R.id.Txt_DialogAmount);

		// The amount is frozen on the first build so the dialog and the detail screen show the
		// same value.
		if(mStrAmountToSend == null){
			mStrAmountToSend = getAmountString();
		}
		tempView4.setText(Utils.convertFormatOfMoney(mStrAmountToSend));
		TextView paymentDate = (TextView) view.findViewById(R.id.Txt_DialogDate);
		TextView dueDate = (TextView) view.findViewById(R.id.Txt_DialogDeliverby);
		BusinessDate businessDate = getSelectedBusinessDate();
		// A placeholder with the current date is used when the chosen date has no business date,
		// so the date rows are never empty.
		if (businessDate == null) {
			businessDate = new BusinessDate();
			businessDate.setExpectedDeliveryDate(new Date());
			businessDate.setPaymentDate(new Date());
		}
		switch (BillPayDateUtils.getBillPayModel()) {
			case 1:
				paymentDate.setText(DateTimeUtils.dateDisplayFormat(businessDate.getPaymentDate()));
				dueDate.setText(DateTimeUtils.dateDisplayFormat(businessDate.getExpectedDeliveryDate()));
				break;
			case 2: {
				// Model 2 has no send date, so its row is hidden and only the deliver-by date is
				// shown.
				view.findViewById(R.id.sendDateParent).setVisibility(View.GONE);
				dueDate.setText(DateTimeUtils.dateDisplayFormat(businessDate.getExpectedDeliveryDate()));
				break;
			}
			default:
				//ignore
		}
		builder.setView(view);

		// The dialog can't be cancelled, so the user must answer Yes, which sends the schedule
		// request, or No.
		builder.setCancelable(false)
				.setPositiveButton(Utils.getStringForId(R.string.AlertButton_Yes),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int id)
							{
								removeDialogFromScreen();
								scheduleBillPay();
							}
						})
				.setNegativeButton(Utils.getStringForId(R.string.AlertButton_No),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int id)
							{
								removeDialogFromScreen();
							}
						});
		builder.setTitle(Utils.getStringForId(R.string.AlertTitle_EverythingCorrect));
		builder.setIcon(Utils.getBuildResourceId(R.drawable.icon_dialog_alert));
		return builder.create();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected View inflateSuccessDialogView(){
		return getLayoutInflater().inflate(R.layout.transfer_success_dialog, null);
	}

	private Dialog createSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view=inflateSuccessDialogView();
		final TextView txtMessage = (TextView) view.findViewById(R.id.Txt_DialogMessage);
		txtMessage.setText(R.string.Txt_payment_scheduled);
		TextView textView = (TextView) view.findViewById(R.id.Txt_DialogConfId);
		// Shows the confirmation number of the first payment in the cached scheduled-payment
		// container.
		textView.setText(getConfNumber());
		builder.setView(view);

		builder.setCancelable(false).setPositiveButton(Utils.getStringForId(R.string.AlertButton_OK),
   	              new DialogInterface.OnClickListener() {
   	                 @Override
   	                 public void onClick(DialogInterface dialog, int id) {
		             		removeDialogFromScreen();
							// OK opens the payment detail screen, which also clears the cached
							// business dates and finishes this screen.
							showBillConfirmationScreen();
     	                  }
   	               });
   	        builder.setTitle(mAppContext.getResources().getString(R.string.AlertTitle_SuccessTitle));
   	        builder.setIcon(getResources().getDrawable(R.drawable.icon_dialog_check));
   	        return builder.create();
   	}


	private Dialog createDatePickerDialog() {
		// The picker opens on the current default business date, or on the current date when none
		// is cached.
		Date date=getDefaultBusinessDate();
		GregorianCalendar gregorianCalendar=new GregorianCalendar();
		gregorianCalendar.setTime(date);
		DatePickerDialog	dialog = null;
		// Devices matched by checkKindleFireHD89 get a context themed with Theme_DeviceDefault.
		// Other devices use the activity itself.
		if (PlatformUtils.checkKindleFireHD89()) {
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault);
			// Calendar months start at 0, as DatePickerDialog expects, so the month is passed
			// without any shift.
			dialog = new DatePickerDialog(contextThemeWrapper, mDateSetListener,gregorianCalendar.get(GregorianCalendar.YEAR),
					gregorianCalendar.get(GregorianCalendar.MONTH), gregorianCalendar.get(GregorianCalendar.DATE));
		}
		else {
			dialog = new DatePickerDialog(getActivity(), mDateSetListener,
					gregorianCalendar.get(GregorianCalendar.YEAR), gregorianCalendar.get(GregorianCalendar.MONTH),
					gregorianCalendar.get(GregorianCalendar.DATE));
		}
		return dialog;
	}

    @Override
	protected Dialog  onCreateDialog(int id) {
        // The dialog id is recorded before it is built. Ids not handled here go to the base class.
        setCurrentDialogId(id);
        Dialog dialog;
        switch (id) {
		case DAILOG_DATE: {
			dialog =  createDatePickerDialog();
			break;
		}
		case 104: {
			dialog = createMessageDialog();
			break;
		}
		case 105: {
			dialog =  createSuccessDialog();
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public String   getConfNumber() {
		// Returns the first payment's confirmation number, or an empty string when the list is
		// null or empty.
		ScheduledPaymentDataContainer objDataContainer = (ScheduledPaymentDataContainer) SessionDataHolder.getDataStore().getParseDataObj(ScheduledPaymentDataContainer.class.getName());
		List<Payment> paymentList = objDataContainer.getPaymentList();
		return (paymentList != null && paymentList.size() > 0) ?objDataContainer.getPaymentList().get(0).getConfirmationNumber() : "";
	}

	@Override
	public boolean  onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and always goes to the new-payment screen, not to the previous entry in
		// the back stack.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return onBackPressed();

		}
		return super.onKeyDown(keyCode, event);
	}

	protected boolean onBackPressed() {
		Intent intent = new Intent(mAppContext, MakeNewPaymentActivity.class);
		// Cached business dates are removed before leaving, as on every exit from this screen.
		cleanUpActivity();
		startActivity(intent);
		finish();
		return true;
	}

	private View.OnClickListener getAmountRowClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mEdtAmount.getVisibility() != View.VISIBLE) {
					mEdtAmount.setVisibility(View.VISIBLE);
				}
				mEdtAmount.requestFocus();
				InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				lManager.showSoftInput(mEdtAmount, 0);
				// Marks the amount field as opened so that onSaveInstanceState keeps the flag and
				// initPhone shows the field again after recreation.
				mIsAmountEntered = true;
			}
		};
	}

	private View.OnClickListener getFromRowClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createPopupDialog();
			}
		};
	}

	private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Builds local midnight of the picked day. Its time in milliseconds becomes the new
			// map key, so getDefaultBusinessDate and the delivery message follow the choice.
			GregorianCalendar gc=new GregorianCalendar(year,monthOfYear,dayOfMonth);
			Date date			= gc.getTime();
			mSelectedDate=date.getTime();
			try {
				mEdtDate.setText(DateTimeUtils.getDateMMM_D(date));
			} catch (ParseException e) {
				mEdtDate.setText(DateTimeUtils.dateDisplayFormat(date));
			}
			setDeliverByDateMessage();
			// An invalid date keeps its error until a valid date is picked.
			if (BillPayDateUtils.validDate(date)) {
				resetDateError();
			}
			else {
				setDateError(date);
			}
			// The keyboard is closed after the pick because the amount field may still have it
			// open.
			closeKeyBoard();
		}
	};

	private final GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			Utils.log("OnGestureListener", "onDown");
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Utils.log("OnGestureListener", "onShowPress");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Utils.log("OnGestureListener", "onSingleTapUp");
			// The picker opens only when the date field has focus or can take it.
			if (mEdtDate.hasFocus() || mEdtDate.requestFocus()) {
				showDialog(DAILOG_DATE);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Utils.log("OnGestureListener", "onScroll");
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Utils.log("OnGestureListener", "onLongPress");
			// A long press gives haptic feedback and opens the picker even if the field could not
			// take focus.
			mEdtDate.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			mEdtDate.requestFocus();
			showDialog(DAILOG_DATE);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			Utils.log("OnGestureListener", "onFling");
			return false;
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return (mGestureDetector.onTouchEvent(event));
	}

	private void createPopupDialog() {
		final Dialog dialog;
		FundingAccountDataContainer container = (FundingAccountDataContainer) SessionDataHolder.getDataStore().getParseDataObj(
				FundingAccountDataContainer.class.getName());
		// With no cached accounts, no popup is shown and the click does nothing.
		if (container!=null && !container.getList().isEmpty()) {
			Utils.log("createPopupDialog()", "container size " + container.getList().size());
			mFundingAccountList= container.getList();
			String dialogTitle = getString(R.string.billpay_popup_title_from);
			dialog = new Dialog(getActivity(), R.style.transfer_popup);
			dialog.setContentView(R.layout.transfer_popup_layout);

			ListView list = (ListView) dialog.findViewById(R.id.list);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			View seperator = dialog.findViewById(R.id.seperator);
			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			// The typefaces come from setupFonts, which runs during initPhone, before the row can
			// be clicked.
			cancel.setTypeface(robotoRegular);
			IFSApplication app = (IFSApplication) getApplicationContext();

			title.setText(dialogTitle);
			title.setBackgroundDrawable(app.colContainer
					.getDialogHeaderColor());
			seperator.setBackgroundColor(app.colContainer
					.getActionBarAccentColor());
			title.setTypeface(robotoRegular);
			BPFundingAccountsPopupAdapter adapter = new BPFundingAccountsPopupAdapter(
					getActivity(), R.id.tr_acc_amount, mFundingAccountList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(getListItemClickListener(dialog));
			cancel.setOnClickListener(getCancelOnClickListener(dialog));

			// The dialog window is widened to the full screen width, and its height wraps the
			// list.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(lp);

			dialog.show();
		}
	}

	private AdapterView.OnItemClickListener getListItemClickListener(final Dialog dialog) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int arg2, long arg3) {
				// Each row view must carry its FundingAccount as a tag. The selection is read from
				// the tag, not from the list position.
				FundingAccount account = (FundingAccount) view.getTag();
				mStrAccFrom = account.getNickName();
				mStrFundingAccId = account.getFundingAccId();
				// The number is masked as in setFundingAccount, so the confirmation dialog and the
				// detail screen get the same form.
				mStrFromAccountNumber = Utils.maskAccountNumber(account.getProviderAccountNumber());
				displayAccountInfo(account, (int) arg3);
				dialog.dismiss();
			}
		};
	}

	private void displayAccountInfo(FundingAccount account, int position) {
		TextView fundingAccountTextView = (TextView) findViewById(R.id.sp_funding_account);
		fundingAccountTextView.setText(account.getNickName());
	}

	private View.OnClickListener getCancelOnClickListener(final Dialog dialog) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		};
	}

	private View.OnClickListener getDateRowClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(DAILOG_DATE);
			}
		};
	}

	@Override
	public  void cleanUpActivity() {
		// Removes only the cached business dates, since they depend on the payee. Funding accounts
		// stay cached for later screens.
		SessionDataHolder.getDataStore().removeData(BusinessDateDataContainer.class.getName());
	}

	protected void showConfirmationDialog() {
		showDialog(104);
	}

	protected void showSuccessDialog() {
		showDialog(105);
	}

	protected ScheduledBillDataContainer getDataContainer() {
		ScheduledBillDataContainer dataContainer = (ScheduledBillDataContainer) SessionDataHolder.getDataStore().getParseDataObj(ScheduledBillDataContainer.class.getName());
		return dataContainer;
	}

	private void setLastPaidMessage() {
		if (sp_payment_message != null) {
			// A scheduled payment for the payee has priority over the last transaction. With
			// neither, a fixed message is shown.
			if (scheduledPaymentforPayee != null) {
				String paymentDt = scheduledPaymentforPayee.getPaymentDate();
				try {
					// Dates are parsed as yyyy-MM-dd. If parsing fails, the raw date string is
					// shown instead.
					Date paymentdate = new SimpleDateFormat("yyyy-MM-dd").parse(paymentDt);
					sp_payment_message.setText("$"	+ scheduledPaymentforPayee.getAmount() + " on " + DateTimeUtils.getDateMMM_D(paymentdate));
				} catch (ParseException e) {
					sp_payment_message.setText("$"	+ scheduledPaymentforPayee.getAmount() + " on " + paymentDt);
				}
				findViewById(R.id.sp_scheduled_payment_icon).setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(mStrLastTransactionAmount)) {
				try {
					Date lastpd = new SimpleDateFormat("yyyy-MM-dd").parse(mStrLastTransactionDate);
					sp_payment_message.setText("Last: $" + mStrLastTransactionAmount + " on " + DateTimeUtils.getDateMMM_D(lastpd));
				} catch (ParseException e) {
					sp_payment_message.setText("Last: $" + mStrLastTransactionAmount	+ " on " + mStrLastTransactionDate);
				}
			} else {
				sp_payment_message.setText(R.string.billpay_nopaymentlastxdays);
			}
		}
	}

	/**
	 * Builds the earliest scheduled payment for every payee in one pass, then keeps only the
	 * current payee's entry.
	 */
	private void nearestScheduledPaymentsByPayeeId(List<Payment> paymentList) {
		Hashtable<String, Payment> nearestScheduledPaymentsByPayeeId = new Hashtable<String, Payment>();
		for (Payment payment : paymentList) {
			String payeeId = payment.getPayeeId();
			// The first payment seen for a payee is stored as it is. Later ones are compared with
			// it by date.
			if (nearestScheduledPaymentsByPayeeId.get(payeeId) == null) {
				nearestScheduledPaymentsByPayeeId.put(payeeId, payment);
			} else {
				String paymentDt = nearestScheduledPaymentsByPayeeId.get(payeeId).getPaymentDate();
				try {
					Date date = new SimpleDateFormat("yyyy-MM-dd").parse(paymentDt);
					Date newdate = new SimpleDateFormat("yyyy-MM-dd").parse(payment.getPaymentDate());
				// When the new date is later, the stored payment is kept. When the dates are
				// equal, the payment with the larger amount wins. For example, 50.00 and 80.00 on
				// the same day keep the 80.00 payment.
				switch(newdate.compareTo(date)) {
					case -1:
						nearestScheduledPaymentsByPayeeId.put(payeeId, payment);
						// falls through to the amount check
					case 0:
						if (Float.parseFloat(payment.getAmount()) > Float.parseFloat(nearestScheduledPaymentsByPayeeId.get(payeeId).getAmount())) {
							nearestScheduledPaymentsByPayeeId.put(payeeId, payment);
						}
						break;
				}
				}
				catch (ParseException e) {
					// If either date can't be parsed, the stored payment is kept and the error is
					// logged.
					Utils.log("nearestScheduledPaymentsByPayeeId", e.getMessage());
				}
			}
		}
		scheduledPaymentforPayee = nearestScheduledPaymentsByPayeeId.get(mStrPayeeId);
	}

	private void setupFonts(){
		// robotoRegular is also used later by the account popup, so this must run before that
		// popup opens.
		robotoRegular= FontUtils.getFontForID(13);
		robotoMedium= FontUtils.getFontForID(11);
		robotoLight= FontUtils.getFontForID(9);
		((TextView) findViewById(R.id.Txt_PayeeAccName)).setTypeface(robotoMedium);
		((TextView) findViewById(R.id.sp_payment_message)).setTypeface(robotoLight);
		((TextView) findViewById(R.id.sp_from_label)).setTypeface(robotoLight);
		((TextView) findViewById(R.id.sp_funding_account)).setTypeface(robotoMedium);
		((TextView) findViewById(R.id.labelAmount)).setTypeface(robotoLight);
		((TextView) findViewById(R.id.labelDate)).setTypeface(robotoLight);
		((TextView) findViewById(R.id.Edt_Date)).setTypeface(robotoMedium);
		((TextView) findViewById(R.id.deliverByDate_message)).setTypeface(robotoRegular);
	}
}
