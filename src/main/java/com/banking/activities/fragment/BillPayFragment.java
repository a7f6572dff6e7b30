/*
 * Shows the user's scheduled bill payments in a list with sticky headers and a footer total, and
 * fetches any data the session lacks first. On a fresh start, setUpScreen builds a list of request
 * batches: a customer-ID lookup on its own when no bill-pay customer ID is stored, then one batch
 * with whichever institution, schedule or payee requests are missing. sendBillRequest sends them,
 * and the completion callbacks sort the payments and call showScreen. Static error flags decide
 * between the empty view and a "no customer ID" dialog, and confirming that dialog returns to the
 * account details screen.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.adapters.PaySchedulAdapter;
import com.banking.controller.BillPayBaseFragmentController;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.FIDataContainer;
import com.banking.model.datacontainer.PayeeDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.model.request.beans.BillPayUserIdInfoObj;
import com.banking.model.request.beans.FinancialInstitutionInfoObj;
import com.banking.model.request.beans.PayeeInfoObj;
import com.banking.model.request.beans.ScheduleInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.ifs.mobilebanking.fiid3919.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillPayFragment extends BillPayBaseFragmentController implements AdapterView.OnItemClickListener {
	private Button mMakeNewPayment;

	private StickyListHeadersListView mScheduledPayListView;
	/**
	 * Set by handleError and reset on each fresh setUpScreen. When no schedule container exists,
	 * it makes showScreen show the empty view instead of doing nothing.
	 */
	protected static boolean mIsError = false;
	private View mHeaderView;
	private View mFooterView;
	/**
	 * Set in onErrorResponse when the error text matches bill_noCustomerID. It picks the dialog
	 * text in showMakePaymentScreen and triggers navigation in onPositiveDialogButtonClick. It is
	 * cleared on a fresh setup and when request type 1029 completes.
	 */
	private static boolean mIsUserEnrolledHasError = false;
	/**
	 * Static, so the list's scroll state outlives this fragment instance; it is saved in onPause
	 * and restored in onResume.
	 */
	private static Parcelable sLastSavedState;
	private List<Payment> mScheduledPayList;
	/**
	 * Preference flag. When it is true, setUpScreen drops the cached schedule and payee containers
	 * so they are fetched again. Both setUpScreen and processAllRequestComplete set it back to
	 * false.
	 */
	public static String KEY_BILL_PAY_UPDATE = "KEY_BILL_PAY_UPDATE";

	private View mNoPaymentView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		setUpScreen(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Header and footer are inflated here but are attached to the list only in showScreen, and
		// only when there are payments.
		mParentView = getLayoutInflater(inflater).inflate(R.layout.payment_schedule_screen_layout, null);
		mFooterView = getLayoutInflater(inflater).inflate(R.layout.payment_schedule_screen_footer, null);
		mHeaderView = getLayoutInflater(inflater).inflate(R.layout.payment_schedule_screen_header, null);
		return mParentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mScheduledPayListView != null) {
			sLastSavedState = mScheduledPayListView.onSaveInstanceState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records bill pay as the current menu selection, keyed by its drawable id.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icon_billpay);

		// The list view exists by now because init runs in onActivityCreated. Restoring keeps the
		// scroll position from the last pause.
		if (sLastSavedState != null && mScheduledPayListView != null) {
			mScheduledPayListView.onRestoreInstanceState(sLastSavedState);
		}
	}

	private View.OnClickListener mMakeNewPaymentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showMakePaymentScreen();

		}
	};

	private void showMakePaymentScreen() {
		// Without a customer ID the new-payment screen never opens. The dialog says "no customer
		// ID" only when that specific error was seen, and otherwise reports a server error.
		if (SessionDataHolder.getDataStore().getBillCustomerID() == null) {
			if (mIsUserEnrolledHasError)
				showDialogWithMessage(R.string.bill_noCustomerID, R.string.AlertTitle_Sorry);
			else showDialogWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
		}
		else {
			Intent intent = new Intent(mAppContext, MakeNewPaymentActivity.class);
			startActivity(intent);
		}
	}

	protected void init() {
		mScheduledPayListView = (StickyListHeadersListView) findViewById(R.id.List_PayDataList_sticky);
		mMakeNewPayment = (Button) findViewById(R.id.Btn_MakeNewPayment);
		mMakeNewPayment.setOnClickListener(mMakeNewPaymentListener);
		mNoPaymentView = findViewById(R.id.no_payment_layout);
		setLogoutButtonVisibility(View.VISIBLE);
		setHeaderTitle(getString(R.string.Bill_pay_screen_title));
	}

	private void setUpScreen(Bundle savedInstanceState) {
		// On recreation no requests are sent; the screen is rebuilt from data already in the
		// session store.
		if (savedInstanceState == null) {
			SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
			String billPayCustomerId = sessionDataHolder.getBillCustomerID();
			List<List<BillPayBaseInfoObj>> requestList = new ArrayList<List<BillPayBaseInfoObj>>();
			// A missing or empty customer ID puts the lookup in its own batch, placed ahead of the
			// batch with the other requests.
			if (billPayCustomerId == null || billPayCustomerId.length() <= 0) {
				List<BillPayBaseInfoObj> list = new ArrayList<BillPayBaseInfoObj>();
				BillPayUserIdInfoObj billPayUserIdInfoObj = new BillPayUserIdInfoObj();
				billPayUserIdInfoObj.setPriority(1);
				list.add(billPayUserIdInfoObj);
				requestList.add(list);
			}
			List<BillPayBaseInfoObj> parallelRequest = new ArrayList<BillPayBaseInfoObj>();

			// If we do not have the FI information yet, get it in parallel
			FIDataContainer fiDataContainer = (FIDataContainer) SessionDataHolder.getDataStore().getParseDataObj(
					FIDataContainer.class.getName());
			// A container whose bill-pay model is -1 is treated the same as no container, so
			// institution info is requested.
			if (fiDataContainer == null || fiDataContainer.getBillPayModel() == -1) {
				FinancialInstitutionInfoObj financialInstitutionInfoObj = new FinancialInstitutionInfoObj();
				financialInstitutionInfoObj.setPriority(1);
				parallelRequest.add(financialInstitutionInfoObj);
			}

			// Clearing here, before getScheduledBillDataContainer, makes schedBillDC null, so a
			// schedule request is always added after an update.
			if (SharedPreferencesUtils.getBoolForKey(KEY_BILL_PAY_UPDATE)) {
				SessionDataHolder.getDataStore().removeData(ScheduledBillDataContainer.class.getName());
				SessionDataHolder.getDataStore().removeData(PayeeDataContainer.class.getName());
				SharedPreferencesUtils.putBoolForKey(KEY_BILL_PAY_UPDATE, false);
			}

			ScheduledBillDataContainer schedBillDC = getScheduledBillDataContainer();

			// Both flags are static, so they are reset before new requests to keep an earlier
			// instance's errors from affecting this one.
			mIsError = false;
			mIsUserEnrolledHasError = false;
			if (schedBillDC == null) {
				ScheduleInfoObj objRequestCreator = new ScheduleInfoObj();
				objRequestCreator.setPriority(2);
				parallelRequest.add(objRequestCreator);
			}
			if (isPayeeRequestNeeded()) {
				PayeeDataContainer payeeDataContainer = (PayeeDataContainer) SessionDataHolder.getDataStore()
						.getParseDataObj(PayeeDataContainer.class.getName());
				if (payeeDataContainer == null) {
					PayeeInfoObj objRequestCreator = new PayeeInfoObj();
					objRequestCreator.setPriority(2);
					parallelRequest.add(objRequestCreator);
				}
			}
			// An empty batch is not added. If the customer ID is known and nothing is missing,
			// requestList stays empty and showScreen runs at once.
			if (parallelRequest.size() > 0) {
				requestList.add(parallelRequest);
			}

			if (requestList.size() > 0) {
				setStatusMessageId(R.string.Please_wait);
				sendBillRequest(requestList);
			}
			else {
				showScreen();
			}
		}
		else {
			showScreen();
		}
	}

	protected boolean isPayeeRequestNeeded() {
		return false;
	}

	@Override
	public boolean handleError() {

		// Set before showScreen so that, with no schedule container, the empty view appears.
		mIsError = true;
		showScreen();
		return super.handleError();

	}

	protected void showScreen() {
		ScheduledBillDataContainer schedBillDC = getScheduledBillDataContainer();
		if (schedBillDC != null) {
			// A null or empty payment list also shows the empty view.
			if (schedBillDC.getPaymentList() != null && schedBillDC.getPaymentList().size() > 0) {
				mScheduledPayList = schedBillDC.getPaymentList();
				BigDecimal totalAmount = calculateTotalAmount(mScheduledPayList);
				TextView totalAmountView = (TextView) mFooterView.findViewById(R.id.text_totalAmountId);
				if (totalAmountView != null) totalAmountView.setText(Utils.convertFormatOfMoney(totalAmount.toPlainString()));
				totalAmountView.setVisibility(View.VISIBLE);
				// Passing false makes the header and footer rows unselectable.
				mScheduledPayListView.addFooterView(mFooterView, null, false);
				mScheduledPayListView.addHeaderView(mHeaderView, null, false);
				mScheduledPayListView.setAdapter(new PaySchedulAdapter(mAppContext, mScheduledPayList));
				mScheduledPayListView.setOnItemClickListener(this);
			}
			else {
				showError();
			}
		}
		else if (mIsError) showError();
	}

	@Override
	public void onPositiveDialogButtonClick(int dialogId) {
		super.onPositiveDialogButtonClick(dialogId);
		// Sending the message through a Handler delays the screen change until after this dialog
		// callback has returned.
		if (mIsUserEnrolledHasError) {
			mIsUserEnrolledHasError = false;
			// send user back to the account details screen
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					launchAccountDetailActivity();
				}
			};
			handler.sendEmptyMessage(0);
		}
	}

	private void launchAccountDetailActivity() {
		// Clears the stored error for type 1029, the same type whose completion clears
		// mIsUserEnrolledHasError.
		SessionDataHolder.getDataStore().setErrorData(1029, null);
		cleanUpActivity();
		Intent intent = new Intent(mAppContext, AccountDetailActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onErrorResponse(Message msg) {
		// if this error was from a call for obtaining the customer ID - under certain circumstances, we want to show a unique alert
		ErrorDataContainer errorDC = SessionDataHolder.getDataStore().getErrorData(msg.arg2);
		// The case is found by comparing the error text, ignoring case, with the bill_noCustomerID
		// string. The flag is set before super.onErrorResponse runs.
		if (errorDC != null && "USER_ERROR".equals(errorDC.getErrorType())
				&& errorDC.getErrorMessage().equalsIgnoreCase(Utils.getStringForId(R.string.bill_noCustomerID)))
			mIsUserEnrolledHasError = true;

		super.onErrorResponse(msg);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
		// The index comes from the row's tag, not from position, which would be offset by the
		// header row. Rows whose index is out of range, like header or footer, are ignored.
		int index = Integer.parseInt(view.getTag(R.id.ITEM_POSITION_IN_LIST).toString());
		if (index < mScheduledPayList.size()) {
			Intent intent = new Intent(mAppContext, PaymentDetailActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("KEY_FROM_BILLSCREEN", true);
			startActivity(intent);
			finish();
		}
	}

	protected ScheduledBillDataContainer getScheduledBillDataContainer() {
		return (ScheduledBillDataContainer) SessionDataHolder.getDataStore().getParseDataObj(
				ScheduledBillDataContainer.class.getName());
	}

	@Override
	protected void processAllRequestComplete() {
		// Remove Dialog
		removeDialogFromScreen();
		SharedPreferencesUtils.putBoolForKey(KEY_BILL_PAY_UPDATE, false);
		showScreen();
	}

	@Override
	protected void processSingleRequestComplete(int requestType) {
		// A 1009 completion sorts the stored payment list in place by Payment's natural order, so
		// showScreen and the adapter get it sorted.
		if (requestType == 1009) {
			ScheduledBillDataContainer schedBillDC = getScheduledBillDataContainer();
			if (schedBillDC != null && schedBillDC.getPaymentList() != null && schedBillDC.getPaymentList().size() > 0) {
				Collections.sort(schedBillDC.getPaymentList());
			}
		}
		else if (requestType == 1029) {
			mIsUserEnrolledHasError = false;
		}
	}

	/**
	 * Amounts are stored as strings. For example, "10.50" and "4.25" give 14.75. An amount that is
	 * not numeric throws NumberFormatException. The tablet screen totals its list with it too.
	 */
	protected BigDecimal calculateTotalAmount(List<Payment> paymentList) {
		BigDecimal totalAmount = BigDecimal.ZERO;
		for (Payment payment : paymentList) {
			// Trimming lets amounts with surrounding whitespace still parse.
			totalAmount = totalAmount.add(new BigDecimal(payment.getAmount().trim()));
		}
		return totalAmount;
	}

	private void showError() {
		// Used both for an empty schedule and for errors. It hides the list and fills the two
		// message lines of the no-payment view.
		mScheduledPayListView.setVisibility(View.GONE);
		TextView lineText1 = (TextView) mNoPaymentView.findViewById(R.id.no_data_line_1);
		TextView lineText2 = (TextView) mNoPaymentView.findViewById(R.id.no_data_line_2);

		lineText1.setText(Utils.getStringForId(R.string.bill_pay_nopaymentsscheduled));
		lineText2.setText(Utils.getStringForId(R.string.bill_pay_makenewpaymentbelow));
		mNoPaymentView.setVisibility(View.VISIBLE);
	}
}
