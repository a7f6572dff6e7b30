/*
 * Shows the tablet bill-pay screen: a sortable list of payees, each flagged when it has a
 * scheduled payment, and, in landscape, a side list of scheduled payments with a total in the
 * footer. showScreen runs init, then showPayeesList, then setPaymentListAdapter, and the later two
 * rely on views and listeners that init sets up. Sort column and direction live in static fields,
 * so they carry over between instances until clearData resets them to the payee column, ascending.
 * Header taps go through onClick to setCurrentSortingOrder and sortByColoumn, and row taps open
 * the make-payment or payment-detail activity and finish this one.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.activities.fragment.BillPayFragment;
import com.banking.model.datacontainer.PayeeDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.payee.Payee;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.adapters.BillPayScheduleNoDataAdapter;
import com.banking.tab.adapters.PayScheduleAdapterTab;
import com.banking.tab.adapters.PayeeListAdapterTab;
import com.banking.tab.components.TextView;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BillPayFragmentTab extends BillPayFragment implements View.OnClickListener{

	/**
	 * Set once when the class is initialized, so the value is the load time and differs between
	 * process runs.
	 */
	public static final long BILL_PAY_LISTENER_KEY = System.currentTimeMillis();
	
	public static final String KEY_PAYEE_DEFAULT_FUNDING_ACCOUNT_ID = "Defualt Funding Account";
	
	/**
	 * Static, so the chosen direction is shared by every instance until clearData puts it back to
	 * ASCENDING.
	 */
	private static int mCurrentOrder = BillPayFragmentTab.ASCENDING;

	public static final int ASCENDING = 0;

	public static final int DESCENDING = 1;

	/**
	 * Column codes kept in mSortedColumnIndex and switched on by sortByColoumn; onClick passes
	 * them to setCurrentSortingOrder, widened to int.
	 */
	private static final byte SORT_BY_PAYEE = 0;
	private static final byte SORT_BY_LAST_PAYMENT = 1;
	
	private Bitmap upArrow, downArrow;
	
	
	private ListView payeeListView;

	private Button viewDetailsButton;
	
	private PayScheduleAdapterTab payScheduleAdapter;
	
	private PayeeListAdapterTab payeeListAdapterTab;

	private ImageView payeeSortIcon;

	private ImageView lastPaymentIcon;
	
	private LinearLayout viewScheduledHeader;
	private LinearLayout viewDetailsButton_potrait;
	
	
	private LinearLayout payeeHeaderlayout;
	private LinearLayout lastPaymentHeaderlayout;
	
	
	/**
	 * Method Name: init Purpose: To initialize the UI
	 * Parameters: NIL Return value: NIL
	 */
	@Override
	protected void init() {
		
		// Decoded on every init; setSortIcon shows downArrow for ascending and upArrow for
		// descending.
		upArrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_up_enabled);
		downArrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_bottom_enabled);
		
		payeeSortIcon = (ImageView) findViewById(R.id.img_payee_sort);
		lastPaymentIcon = (ImageView) findViewById(R.id.img_lastPayment_sort);
		
		setSoftBackButtonVisibility(android.view.View.GONE);
		viewDetailsButton = (Button) findViewById(R.id.btn_viewScheduleDetailId);
		lastPaymentHeaderlayout= (LinearLayout) findViewById(R.id.layout_lastPaymentHeader);
		
		lastPaymentHeaderlayout.setOnClickListener(this);
		
		payeeHeaderlayout= (LinearLayout) findViewById(R.id.layout_payeeHeader);
		payeeHeaderlayout.setOnClickListener(this);

		
		setLogoutButtonVisibility(android.view.View.VISIBLE);
		
		// Starts hidden; sortByColoumn later shows only the icon of the active column.
		lastPaymentIcon.setVisibility(View.GONE);
		
		// Because of the null check, the list view and its click listener are wired only on the
		// first init, even though init runs on every showScreen.
		if (payeeListView == null) {
			payeeListView = (ListView) findViewById(R.id.payee_listView);
			payeeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View clickedView,
						int position, long id) {
					
					// Both cells of the row are highlighted before leaving the screen, since a row
					// is made of two separate column layouts.
					clickedView.findViewById(R.id.payeeLayout).setBackgroundColor(getResources().getColor(R.color.hololight_pressed_color));
					clickedView.findViewById(R.id.lastPaymentLayout).setBackgroundColor(getResources().getColor(R.color.hololight_pressed_color));
					
					showMakePaymentScreenTab(parent, position);
				}
			});
		}
		
		// In portrait the scheduled-payments panel is hidden and the payee column takes the full
		// width. Scheduled bills are then reached through the header link that
		// resetHeaderForPortraitMode adds, and viewDetailsButton gets its listener only in
		// landscape.
		if(!Utils.isLandcape()) {
			resetHeaderForPortraitMode();
			findViewById(R.id.payeeLayout).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			findViewById(R.id.layout_Scheduled_bill_payId).setVisibility(View.GONE);
			}	else	{
				viewDetailsButton.setOnClickListener(this);
			}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The layout is inflated without a parent, and its root is kept in mParentView.
		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.payment_schedule_screen_layout_tab, null);
		return mParentView;
	}
	
	
	@Override
	protected void showScreen() {
		// Skipped when the fragment is not attached, since init and the list setup read resources
		// and views.
		if(isAdded())
		{
			init();
			showPayeesList();
			setPaymentListAdapter();
		}
	}

	@Override
	protected boolean isPayeeRequestNeeded() {
		return true;
	}

	/**
	 * Method Name: showMakePaymentScreenTab Purpose:
	 * This method shows the payment screen Parameters: adapterView-adapterview,
	 * position-position of the item selected Return value: NIL
	 */
	private void showMakePaymentScreenTab(AdapterView<?> adapterView,
			int position) {
		// Going To Make Payment Screen
		Payee payee = (Payee) adapterView.getItemAtPosition(position);
		// Passes the tapped payee's funding account, account number, name, id, and last payment
		// date and amount to the payment screen as extras; the funding account goes under
		// KEY_PAYEE_DEFAULT_FUNDING_ACCOUNT_ID.
		Intent rec = new Intent(mAppContext,
				com.banking.activities.SchedulePaymentActivity.class);
		rec.putExtra(BillPayFragmentTab.KEY_PAYEE_DEFAULT_FUNDING_ACCOUNT_ID,
				payee.getBPFundingAcc());
		rec.putExtra("payeeAcc", payee.getPayeeAccNumber());
		rec.putExtra("payeeName", payee.getPayeeName());
		rec.putExtra("payeeId", payee.getPayeeId());
		rec.putExtra("payeeLastTransactionDate", payee.getLastPaymentDate());
		rec.putExtra("payeeLastTransactionAmount", payee.getLastPaymentAmount());

		startActivity(rec);
		// Leaving the screen resets the static sort state, so the next visit starts sorted by
		// payee, ascending.
		clearData();
		finish();
	}

	void showPaymentDetailActivity(int viewId, String payeeID) {

		Intent detailIntent = new Intent(mAppContext,
				com.banking.activities.PaymentDetailActivity.class);
		// The payee id extra is added only when an id is given; the portrait link and the
		// landscape view-details button pass null.
		if (payeeID != null)
			detailIntent.putExtra("PAYEE ID FOR DETAIL", payeeID);

		startActivity(detailIntent);
		clearData();
		finish();
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {
		// Handles taps in the scheduled-payments list, which setPaymentListAdapter wires to this
		// fragment; the payee list has its own listener from init.
		Payment payment = (Payment) parent.getItemAtPosition(position);
		
		clickedView.setBackgroundColor(getResources().getColor(R.color.hololight_pressed_color));
		
		showPaymentDetailActivity(clickedView.getId(), payment.getPayeeId());
	}

	private void resetHeaderForPortraitMode() {
		
		// Adds the portrait sub-header with the view-scheduled link; the viewScheduledHeader found
		// here is what showViewDetailsButton shows in portrait.
		addViewHeaderRightContainer(LayoutInflater.from(getApplicationContext()).
				inflate(R.layout.billpay_subheader_container, null));
		
		viewDetailsButton_potrait = (LinearLayout) findViewById(R.id.viewScheduledLayout); 
		viewDetailsButton_potrait. setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				showPaymentDetailActivity(clickedView.getId(), null);
			}
		}); 
		
		//header to view scheduled bills
		viewScheduledHeader = (LinearLayout) findViewById(R.id.viewScheduledHeader);
	}
	
	
	private void showPayeesList() {
		// Reads the parsed payee data from the session store; a null result takes the branch that
		// shows the error state only when mIsError is set.
		PayeeDataContainer payeeDC = (PayeeDataContainer) SessionDataHolder
				.getDataStore().getParseDataObj(PayeeDataContainer.class.getName());

		if (payeeDC != null) {
			List<Payee> mListPayee = payeeDC.getPayeeList();
			if (mListPayee != null && mListPayee.size() > 0) {
			
				// Scheduled payments may be missing; with a null payment list every payee is
				// marked as having no scheduled payment.
				ScheduledBillDataContainer schedBillDC =  getScheduledBillDataContainer();
				List<Payment> mListPayment = null;
				if (schedBillDC != null)
					mListPayment = schedBillDC.getPaymentList();
			
				markScheduledPayements(mListPayee, mListPayment);
				// The adapter is built on the first call only and reused on later calls.
				if(payeeListAdapterTab == null)
					payeeListAdapterTab = new PayeeListAdapterTab(getApplicationContext(), 0, mListPayee);
				
				// Applies the saved column and direction before the adapter is attached, so the
				// list keeps the last chosen sort when the screen is shown again.
				sortByColoumn(mSortedColumnIndex);
				
				findViewById(R.id.layout_payeeHeader).setClickable(true);
				findViewById(R.id.layout_lastPaymentHeader).setClickable(true);
				payeeListView.setAdapter(payeeListAdapterTab);
				
				findViewById(R.id.billPayHeader).setVisibility(View.VISIBLE);
				findViewById(R.id.nodataLayout).setVisibility(View.GONE);
			}else{
				noPayeeItem(false);
			}
			
		} else {
			// With no payee data and no error flag, nothing on the screen changes.
			if (mIsError) {
				noPayeeItem(true);
			}
		}
	}

	/**
	 * Sets each payee's scheduled flag by payee id: payments go into a map keyed by payee id, and
	 * a payee is flagged when the map holds its id. Example: payments for ids A and C, with payees
	 * A, B and C, flag A and C and clear B. Several payments for one payee count once.
	 */
	private void markScheduledPayements(List<Payee> mListPayee, List<Payment> mListPayment) {
		
		if(mListPayment !=null || mListPayee != null )
		{
			HashMap<String, Object> payeeHashMap = new HashMap<String, Object>();
			
			Iterator<Payee> mIteratorPayee = mListPayee.iterator();
		
			if (mListPayment != null)
			{
				Iterator<Payment> mIteratorPayment = mListPayment.iterator();
				while (mIteratorPayment.hasNext()) 
				{
					Payment payment = mIteratorPayment.next();
					payeeHashMap.put(payment.getPayeeId(), payment);
				}
			}
			
			if (mListPayee != null) 
			{
				while (mIteratorPayee.hasNext()) 
				{
					Payee payee = mIteratorPayee.next();
					if (payeeHashMap.get(payee.getPayeeId()) != null) {
						payee.setSchedulePayment(true);
					} else {
						payee.setSchedulePayment(false);
					}
				}
			}
		}
		
	}

	/**
	 * Switches the payee area to its empty state: hides the view-details button, turns off both
	 * sort headers and shows the no-data layout with a message chosen by the error flag.
	 */
	private void noPayeeItem(boolean isErrorInLoadingPayees) {
		findViewById(R.id.btn_viewScheduleDetailId).setVisibility(View.GONE);
		
		List<String> noPayeeItem = new ArrayList<String>();
		noPayeeItem.add(mAppContext.getResources().getString(R.string.NoPayee));
		BillPayScheduleNoDataAdapter noPayeeItemAdapter = new BillPayScheduleNoDataAdapter(
					getApplicationContext(), 0, noPayeeItem, Gravity.CENTER,2);
		
		noPayeeItemAdapter.setBckColor(Color.GRAY);
		
		//disable the header sorting
		findViewById(R.id.layout_payeeHeader).setClickable(false);
		findViewById(R.id.layout_lastPaymentHeader).setClickable(false);
		
		findViewById(R.id.billPayHeader).setVisibility(View.VISIBLE);
		
		View noDataLayout = findViewById(R.id.nodataLayout);
		TextView TextView_Line1 = (TextView) noDataLayout.findViewById(R.id.TextView_Line1);
		TextView TextView_Line2 = (TextView) noDataLayout.findViewById(R.id.TextView_Line2);
		
		// On an error only the first line is shown; for an empty payee list both lines are shown.
		if(isErrorInLoadingPayees){
			//Show error message that payee list can't be fetched.
			TextView_Line1.setText(R.string.NoPayee);
			TextView_Line2.setVisibility(View.GONE);
		} else {
			// Show the message that No Payees found!
			TextView_Line1.setText(R.string.BillPay_NO_Payee_Message1);
			TextView_Line2.setVisibility(View.VISIBLE);
		}
		
		noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean handleError() {
		// Shows the error state when payee data is missing or holds no payees, then lets the base
		// class handle the error as well.
		PayeeDataContainer payeeDC = (PayeeDataContainer) SessionDataHolder
				.getDataStore().getParseDataObj(PayeeDataContainer.class.getName());

		if (payeeDC != null) {
			List<Payee> mListPayee = payeeDC.getPayeeList();
			if (mListPayee == null || mListPayee.size() <= 0) {
				noPayeeItem(true);
			}
			
		} else {
				noPayeeItem(true);
		}
		return super.handleError();
	}


	/*
	 * Setting schedule payments adapter
	 */
	protected void setPaymentListAdapter() {
		// Fills the scheduled-payments list. With payments it shows them sorted, with a total
		// footer. An empty list shows a single "no bills" row. Missing data with the error flag
		// set shows an "unable to load" row. Otherwise the list is left unchanged.
		ScheduledBillDataContainer schedBillDC = getScheduledBillDataContainer();
		ListView listView = (ListView) findViewById(R.id.List_PayDataList);
		
	
		if (schedBillDC != null) {
			if (schedBillDC.getPaymentList()!=null && schedBillDC.getPaymentList().size() > 0) {
		
				List<Payment> mListPayment = schedBillDC.getPaymentList();
				
				// Total of all listed payments from calculateTotalAmount, shown in the footer.
				final BigDecimal totalAmount = calculateTotalAmount(mListPayment);
				
				View footer = LayoutInflater.from(mAppContext).inflate(
						R.layout.payments_schedule_list_footer, null);
			
				//Adding Footer View
				if(listView.getFooterViewsCount() <= 0)
					listView.addFooterView(footer, null, false);
				
				// The total's text view is looked up through the list and is set only when found
				// there; toPlainString keeps the amount out of exponent notation before it is
				// formatted as money.
				TextView txtView = (TextView) listView
						.findViewById(R.id.text_totalAmountId);

				if (txtView != null)
					txtView.setText(Utils
							.convertFormatOfMoney(totalAmount.toPlainString()));

				payScheduleAdapter = new PayScheduleAdapterTab(mAppContext, mListPayment);
				// Sorted before it is attached, so the list is already in order when first drawn.
				sortPayScheduleList();
				listView.setAdapter(payScheduleAdapter);
		
				listView.setOnItemClickListener(this);
	
				//To show the view details button on payee list 
				showViewDetailsButton();
			} else {
				findViewById(R.id.btn_viewScheduleDetailId).setVisibility(View.GONE);
				
				List<String> noPayeeItem = new ArrayList<String>();
				noPayeeItem.add(mAppContext.getResources().getString(R.string.tab_bill_pay_nobillsfound));
				BillPayScheduleNoDataAdapter noDataItemAdapter = new BillPayScheduleNoDataAdapter(
							getApplicationContext(), 0, noPayeeItem, Gravity.CENTER,2);
					
				noDataItemAdapter.setPadding(30);
				listView.setAdapter(noDataItemAdapter);
			}

		} else {
			if (mIsError) {
				findViewById(R.id.btn_viewScheduleDetailId).setVisibility(View.GONE);
				
				List<String> noPayeeItem = new ArrayList<String>();
				noPayeeItem.add(mAppContext.getResources().getString(R.string.bill_pay_unabletoload));
				BillPayScheduleNoDataAdapter noDataItemAdapter = new BillPayScheduleNoDataAdapter(
							getApplicationContext(), 0, noPayeeItem, Gravity.CENTER,2);
				noDataItemAdapter.setPadding(30);
				listView.setAdapter(noDataItemAdapter);
			}
		}
	}


	/**
	 * In landscape the view-details button is shown and the portrait header is hidden. In portrait
	 * only viewScheduledHeader is shown, which resetHeaderForPortraitMode assigns during portrait
	 * init.
	 */
	private void showViewDetailsButton() {
		
		
		if(Utils.isLandcape()) {
			if(viewScheduledHeader!=null){
				viewScheduledHeader.setVisibility(View.GONE);
			}
			
			viewDetailsButton.setVisibility(View.VISIBLE);
		}
		else {
			viewScheduledHeader.setVisibility(View.VISIBLE);
		}
			
	}


	/**
	 * Sorts payees by last payment. Each comparison hands the date, amount and display-name pairs,
	 * in that order, with the current direction to Utils.compareByDateAmountName.
	 * setPayeeSort(false) tells the adapter the payee column is not the sort key.
	 */
	private void sortByLastPayment() {

		if (payeeListAdapterTab != null) {
			payeeListAdapterTab.setPayeeSort(false);
			payeeListAdapterTab.sort(new Comparator<Payee>() {
				public int compare(Payee object1, Payee object2) {
					int result = 0;
					String date1 = object1.getLastPaymentDate();
					String date2 = object2.getLastPaymentDate();
					String amount1 = object1.getLastPaymentAmount();
					String amount2 = object2.getLastPaymentAmount();
					String payeeName1= object1.getPayeeDisplayName();
					String payeeName2= object2.getPayeeDisplayName();
					
					result = Utils.compareByDateAmountName(date1, date2, amount1, amount2, payeeName1,payeeName2,
							mCurrentOrder);
					return result;
				}
			});
		}
	}
	
	/**
	 * Orders scheduled payments by payment status first, then by date, payee name and amount. This
	 * list always uses ASCENDING and ignores the header direction.
	 */
	private void sortPayScheduleList()
	{
		if (payScheduleAdapter != null)
			payScheduleAdapter.sort(new Comparator<Payment>() {
				public int compare(Payment object1, Payment object2) {
					int result = 0;
					result = object1.compareByPaymentStatus(object2);
					if(result == 0)
					{
						String date1 = object1.getPaymentDate();
						String date2 = object2.getPaymentDate();
						String amount1 = object1.getAmount();
						String amount2 = object2.getAmount();
						String payeeName1= object1.getPayeeName();
						String payeeName2= object2.getPayeeName();
						result = Utils.compareByDateNameAmount(date1, date2, payeeName1, payeeName2, amount1, 
								amount2, ASCENDING);
					}
 					return result;
				}
			});
	}
	
	/**
	 * Method Name : sortByPayee Purpose: This
	 * method sorts the payee list by payee display name in the current
	 * sort order. Parameters: NIL Return value: NIL
	 */
	
	private void sortByPayee() {

		if (payeeListAdapterTab != null) {
			payeeListAdapterTab.setPayeeSort(true);
			payeeListAdapterTab.sort(new Comparator<Payee>() {

				int result = 0;

				public int compare(Payee object1, Payee object2) {

					String string1;
					String string2;

					string1 = object1.getPayeeDisplayName();
					string2 = object2.getPayeeDisplayName();

					// Names are compared in the current direction, and the account-number
					// tie-break below uses the same direction.
					result = Utils.compareByName(string1, string2, mCurrentOrder);

					// If display names match then use masked account number for sorting.
					if (result == 0) {
						String accNum1 = Utils.maskAccountNumber(object1.getPayeeAccNumber());
						String accNum2 = Utils.maskAccountNumber(object2.getPayeeAccNumber());

						result = Utils.compareByName(accNum1, accNum2, mCurrentOrder);
					}
					
					return result;
				}
			});
		}
	}
	
		
	
	
	/**
	 * Flips between the two directions; any other value is left as it is.
	 */
	private void toggelCurrentOrder() {
		
		if(mCurrentOrder == ASCENDING)
			mCurrentOrder = DESCENDING;
		else if(mCurrentOrder == DESCENDING)
			mCurrentOrder = ASCENDING;
	}


	@Override
	public void onClick(View clickedView) {

		// For header taps, setCurrentSortingOrder must run before mSortedColumnIndex is
		// overwritten, because it compares the tapped column with the previous one.
		switch (clickedView.getId()) {

		case R.id.layout_payeeHeader:
				setCurrentSortingOrder(SORT_BY_PAYEE);
				mSortedColumnIndex = SORT_BY_PAYEE;
				sortByColoumn(mSortedColumnIndex);
			break;
		case R.id.layout_lastPaymentHeader:
				setCurrentSortingOrder(SORT_BY_LAST_PAYMENT);
				mSortedColumnIndex = SORT_BY_LAST_PAYMENT;
				sortByColoumn(mSortedColumnIndex);
			break;
		case R.id.btn_viewScheduleDetailId:
			ScheduledBillDataContainer schedBillDC = (ScheduledBillDataContainer)getScheduledBillDataContainer();
			List<Payment> mListPayee = schedBillDC.getPaymentList();
			// Opens the detail screen only when there is at least one scheduled payment.
			if(mListPayee != null && mListPayee.size() > 0)
				showPaymentDetailActivity(clickedView.getId(), null);
			break;
		default:
			break;
		}
		
		// The base class sees every click, after the handling above.
		super.onClick(clickedView);
	}

	/**
	 * Tapping the column that is already sorted flips the direction; tapping the other column sets
	 * that column's default. Example: sorted by payee ascending, a tap on last payment gives
	 * descending, a second tap gives ascending, and a tap on payee then gives ascending.
	 */
	private void setCurrentSortingOrder(int currCol) {
		
		if(mSortedColumnIndex == currCol)
			toggelCurrentOrder();
		else {
			//set default order to current col
			//last payment column defaults to descending order
			mCurrentOrder =	ASCENDING;
			
			if(currCol == SORT_BY_LAST_PAYMENT)
				mCurrentOrder = DESCENDING;
		}
		
	}
	/**
	 * sort payee list by the given column
	 */
	private void sortByColoumn(int col) {

		// The icon is set before sorting, and only the active column's icon stays visible; an
		// unknown column code changes nothing.
		switch (col) {

		case SORT_BY_PAYEE:
			setSortIcon(payeeSortIcon);
			sortByPayee();
			
			lastPaymentIcon.setVisibility(View.GONE);
			payeeSortIcon.setVisibility(View.VISIBLE);
			
			break;
		case SORT_BY_LAST_PAYMENT:
			setSortIcon(lastPaymentIcon);
			sortByLastPayment();
			
			lastPaymentIcon.setVisibility(View.VISIBLE);
			payeeSortIcon.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	private void setSortIcon(ImageView sortImage) {
		// Ascending shows the down arrow and descending the up arrow.
		if (mCurrentOrder == ASCENDING) {
			sortImage.setImageBitmap(downArrow);
		} else if (mCurrentOrder == DESCENDING) {
			sortImage.setImageBitmap(upArrow);
		}
	}
	

	/**
	 * Zero is SORT_BY_PAYEE, the starting column; this field is static like mCurrentOrder, so it
	 * outlives each instance.
	 */
	private static int mSortedColumnIndex = 0;
	
	
	@Override
	public void cleanUpActivity() {
		super.cleanUpActivity();
		// Resets the sort state after the base cleanup, while cleanUpSessionData resets it before.
		clearData();
	}
	
	@Override
	protected void cleanUpSessionData() {
		clearData();
		super.cleanUpSessionData();
	}
	
	private void clearData() {
		
		// Restores the starting sort state: payee column, ascending.
		mSortedColumnIndex = 0;
		mCurrentOrder = ASCENDING;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Stores the bill-pay icon's drawable id under "currentSelectedMenuId" in shared
		// preferences each time the screen resumes.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icons_bil_72_tab);
	}
}
