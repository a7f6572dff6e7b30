/*
 * Shows cash back offers for the customer's accounts. initFilteredList matches the session's offer
 * data against the session's customer accounts, and setAdapterToList shows one account's offers
 * with its recent cash back total. init runs filtering, adapter setup and screen setup in a fixed
 * order, then applies the saved sort. Picking another account in the spinner rebuilds the list and
 * sorts it again. Tapping a new offer sends an activation request and onPostRequest opens the
 * detail screen; other offers open it at once, and static fields keep the request type and
 * positions across instances.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.PRCashBackActivity;
import com.banking.activities.PROfferDetailActivity;
import com.banking.adapters.NoDataAdapter;
import com.banking.adapters.PRListAdapter;
import com.banking.adapters.PRSortOptionListAdapter;
import com.banking.adapters.PRSpinnerAccountAdapter;
import com.banking.analytics.IfsAppEvent;
import com.banking.analytics.TrackingHelper;
import com.banking.components.PRSpinner;
import com.banking.interfaces.SpinnerSelectionListener;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.PRUserOffersDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.model.datacontainer.useroffers.OfferRedemption;
import com.banking.model.datacontainer.useroffers.RedemptionInfo;
import com.banking.model.request.beans.PRActivateOfferInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PRListFragment extends PRBaseFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Dialog id passed to showDialog by the sort button and matched in onCreateDialog.
	 */
	private static final int DIALOG_SORT_LIST				= 2001;
	/**
	 * The sort constants are indexes into R.array.pr_sort_option: setSortOption uses the same
	 * index for the label text and sortList uses it to choose the ordering.
	 */
	private static final int SORT_NEWEST_FIRST				= 0;
	private static final int SORT_ADDED_TO_CART_A_TO_Z		= 1;
	private static final int SORT_ADDED_TO_CART_EXP_SOON	= 2;
	private static final int SORT_EXP_SOON					= 3;
	private static final int SORT_MERCHANT_NAME				= 4;

	/**
	 * Type of the request in flight; set after sendRequest and reset to -1 by onPostRequest, so
	 * only the callback that follows an activation request opens the detail screen.
	 */
	private static int mIntReqType							= -1;
	/**
	 * Spinner position of the account whose offers are shown; static, so it is shared by every
	 * instance of this fragment.
	 */
	private static int mIntLastSelectedPosition				= 0;
	/**
	 * List position of the last tapped offer, counting the header row; sent to the detail screen
	 * and restored with setSelection when the intent has "retainposition".
	 */
	private static int mIntSelectOfferPostion				= 0;

	private List<OfferRedemption> mSelectedList				= null;
	private PRListAdapter mPRListAdapter					= null;
	/**
	 * Customer accounts that have offer data, sorted; an index here is the same as a spinner
	 * position. It is built once per instance in initFilteredList.
	 */
	private List<AccountOfferRedemption> mfilteredlist		= null;
	private LinearLayout mFooterlayout;
	/**
	 * Becomes true after the user's first spinner pick and is passed to the spinner adapter on
	 * each rebuild.
	 */
	private boolean mIsFromAccountSelected = false;

	@Override	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mParentView = getLayoutInflater(inflater).inflate(R.layout.purchase_reward_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Without the "retainposition" extra the list opens at the top; with it, it reopens at the
		// offer last tapped.
		if(!getIntent().hasExtra("retainposition")){
			mIntSelectOfferPostion = 0;
		}

		//Tracking PR Enable
		TrackingHelper.trackCustomEvents(IfsAppEvent.PR_OFFER_ENABLED);

		init();
	}

	/**
	 * Initialize the data
	 */
	private void init(){
		// Order matters: the filtered list must exist before setAdapterToList reads it, and
		// setSortOption runs last because sortList does nothing until mPRListAdapter has been
		// created.
		initFilteredList();
		setLogoutButtonVisibility(View.VISIBLE);
		setAdapterToList(false);
		handleOrientation();
		setUpScreen();
		// Reapplies the sort index that setSortOption last stored, so the user's choice stays in
		// effect across visits.
		setSortOption(null, SharedPreferencesUtils.getIntegerForKey("LIST_SELECTED_INDEX"));
		ListView offerlist = (ListView)findViewById(R.id.offerlist);
		offerlist.setSelection(mIntSelectOfferPostion);
	}

	/**
	 * Set up screen for sort by, selected account, total cash back.  
	 */
	private void setUpScreen()
	{
		setHeaderTitle(getString(R.string.cash_back_offer));
		View sortButton = findViewById(R.id.sortby_layout);
		sortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				showDialog(DIALOG_SORT_LIST);
			}
		});

		View cashBackButton = findViewById(R.id.cashback_layout);
		cashBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// Closes this screen with finish before opening the cash back screen.
				finish();
				Intent intent = new Intent(mAppContext, PRCashBackActivity.class);
				startActivity(intent);	
			}
		});

		loadData();
	}

	/**	
	 * Change the Arrow image according to orientation
	 */
	public void handleOrientation(){
		ImageView arrow_landscape 	= (ImageView)findViewById(R.id.arrow_landscape);
		ImageView arrow_potrait 	= (ImageView)findViewById(R.id.arrow_potrait);

		if(Utils.isLandcape()){
			arrow_landscape.setVisibility(View.VISIBLE);
			arrow_potrait.setVisibility(View.INVISIBLE);
		}else{
			arrow_landscape.setVisibility(View.INVISIBLE);
			arrow_potrait.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set the Adapter to PR List
	 * @param isFromAccountSpinner - true to destroy the existing adapter before setting a new one
	 */
	private void setAdapterToList(boolean isFromAccountSpinner){

		// On a spinner pick the old adapter is dropped before one is built for the newly chosen
		// account's offers.
		if(isFromAccountSpinner){
			PRListAdapter.destroyAdapter();
		}

		ListView offerlist = (ListView)findViewById(R.id.offerlist);
		// mSelectedList becomes that account's offers, or null when the position is past the end
		// of the filtered list.
		mIntLastSelectedPosition = checkForSelectedIndex(mfilteredlist);
		mSelectedList =  getListforIndex(mIntLastSelectedPosition);
		setHeaderAndFooter();

		// Sort is enabled here on every rebuild; only the no-offer layout with a description turns
		// it off again.
		disableSortOption(true);

		float amountTotal = setTotalCashBack(mIntLastSelectedPosition);
		hideCashBackDetail(false);

		// Three outcomes: offers present gives the offer adapter with click handling; no offers
		// and a zero total hides the cash back bar and shows the footer variant; no offers but
		// some cash back keeps the bar and shows the description variant.
		if(mSelectedList != null && mSelectedList.size() > 0){	

			mPRListAdapter = PRListAdapter.createInstance(mAppContext, 0 , 0, mSelectedList);
			offerlist.setAdapter(mPRListAdapter);
			offerlist.setOnItemClickListener(this);

		}else if(amountTotal == 0.0f){ // Show No offer layout, No Tab and No cash back layout view.
			hideCashBackDetail(true);
			showNoOfferlayout(false);
		}else { // Show No offer layout, No Offer Tab and Cash back layout view.
			showNoOfferlayout(true);
		}
	}

	/**
	 * Show no offer layout. Item clicks on the list are disabled.
	 * @param isNoOfferDescription - to show different description text
	 */
	private void showNoOfferlayout(boolean isNoOfferDescription)
	{
		ListView offerlist = (ListView)findViewById(R.id.offerlist);

		// The single "no offers" row is handed to NoDataAdapter together with the inflated layout.
		List<String> list = new ArrayList<String>();
		list.add(mAppContext.getResources().getString(R.string.no_offers));

		LayoutInflater mInflater = (LayoutInflater)mAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
		View view;
		String description = "";

		// The description variant disables sort; the footer variant also fills its header text
		// with the card type.
		if(isNoOfferDescription){
			view = mInflater.inflate(R.layout.pr_no_offer_description, null);
			description = Utils.getStringForId(R.string.no_offer_description, 
					Utils.getStringForId(R.string.card_type));

			disableSortOption(false);
		}else{
			view = mInflater.inflate(R.layout.pr_list_footer_layout, null);
			description = Utils.getStringForId(R.string.no_pr_detail, 
					Utils.getStringForId(R.string.card_type),
					Utils.getStringForId(R.string.card_type));

			TextView textViewHeaderOne = (TextView)view.findViewById(R.id.txt_pr_header_one);
			textViewHeaderOne.setText(Utils.getStringForId(R.string.no_pr_header_one, 
					Utils.getStringForId(R.string.card_type)));
		}
		NoDataAdapter noDataAdapter = new NoDataAdapter(mAppContext, view, list);
		offerlist.setAdapter(noDataAdapter);
		// Item clicks are removed so the no-data row never reaches onItemClick, which casts items
		// to OfferRedemption.
		offerlist.setOnItemClickListener(null);

		// Set No Offer Details
		TextView textViewHowToGetOffersBody = (TextView) view.findViewById(R.id.textView_HowToGetOffersBody);
		textViewHowToGetOffersBody.setText(description);
	}

	/**
	 * Disable the Sort by option
	 * @param sortOption - true to show the enabled sort option, false to show the disabled one
	 */
	private void disableSortOption(boolean sortOption)
	{
		// The enabled and disabled sort layouts swap, so exactly one of them is visible.
		RelativeLayout btnSortLayout = (RelativeLayout)findViewById(R.id.sortby_layout);
		RelativeLayout btnSortLayoutDisable = (RelativeLayout)findViewById(R.id.sortby_layout_disabled);
		if(sortOption){
			btnSortLayout.setVisibility(View.VISIBLE);
			btnSortLayoutDisable.setVisibility(View.GONE);
		}else{
			btnSortLayout.setVisibility(View.GONE);
			btnSortLayoutDisable.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Adds the header and footer only once per ListView, because setAdapterToList runs again on
	 * each spinner pick; the header is not selectable, which is why onItemClick skips position 0.
	 */
	private void setHeaderAndFooter(){

		ListView offerlist = (ListView)findViewById(R.id.offerlist);

		if(offerlist.getHeaderViewsCount() == 0){
			RelativeLayout headerlayout = (RelativeLayout)LayoutInflater.from(mAppContext).inflate(R.layout.pr_list_header_layout, null);
			offerlist.addHeaderView(headerlayout, null, false);
		}

		if(offerlist.getFooterViewsCount() == 0){
			mFooterlayout = (LinearLayout)LayoutInflater.from(mAppContext).inflate(R.layout.list_footer, null);
			offerlist.addFooterView(mFooterlayout, null, false);
			// The footer is hidden in landscape and shown in portrait.
			setFooterVisibility();
		}
	}

	private void setFooterVisibility()
	{
		if(mFooterlayout != null)
		{
			if(Utils.isLandcape())
			{
				mFooterlayout.setVisibility(View.GONE);
			}else
			{
				mFooterlayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Despite the parameter name, true hides the cash back bar (button_bar) and false shows it.
	 */
	private void hideCashBackDetail(boolean showView){
		View detailPR = findViewById(R.id.button_bar);

		if(showView){
			detailPR.setVisibility(View.GONE);
		}else{
			detailPR.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Get the selected List from filtered list
	 * @param position - current position of spinner
	 * @return selected list
	 */
	private List<OfferRedemption> getListforIndex(int position){
		// Returns null when there is no filtered list or the position is past its end;
		// setAdapterToList treats null like an empty list.
		List<OfferRedemption> offerlist = null;

		if(mfilteredlist != null && mfilteredlist.size() > position){
			offerlist = mfilteredlist.get(position).getOfferList();
		}
		return offerlist;
	}

	/**
	 * Set the total cash back  
	 * @param selectedIndex current position of spinner
	 * @return totalAmount
	 */
	private float setTotalCashBack(int selectedIndex){
		// Sums redeemed amounts paid less than two months from now in either direction, e.g. 5.00
		// paid one month ago and 7.50 paid three months ago give a total of 5.00.
		float totalAmount = 0;
		Date presentDate = new Date();
		float redeemedAmount;

		// An out-of-range index returns 0 without touching the views, which sends setAdapterToList
		// down the no-offer path with the cash back bar hidden.
		if(mfilteredlist == null || mfilteredlist.size() <= selectedIndex){
			return 0;
		}

		List<OfferRedemption> offerlist = mfilteredlist.get(selectedIndex).getRedeemedOffersList();

		// If RedeemedOffersList is not null
		if(offerlist != null){
			// Iterate the loop for all offers
			for(OfferRedemption obj : offerlist)
			{
				List<RedemptionInfo> redemptionlist = obj.getRedemptionInfo();

				if(redemptionlist != null)
				{
					// for all redeemed info for a single offer
					for (RedemptionInfo redemptionInfoObj : redemptionlist) {

						// The amount is parsed for every record, before its paid date is checked.
						redeemedAmount = Float.parseFloat(redemptionInfoObj.getRedeemedAmount().trim());

						try {
							// A paid date that fails to parse is logged and that record is left
							// out; the other records still count.
							int diff = DateTimeUtils.monthsBetween(DateTimeUtils.parseISO8601(redemptionInfoObj.getPaidDate(), "yyyy-MM-ddz"), presentDate);

							// Add the amount if difference is less than two
							if(Math.abs(diff) < 2){
								totalAmount = totalAmount + redeemedAmount;
							}

						} catch (ParseException e) {
							Utils.log("PurchaseRewardListActivity","Date parse error");
						}
					}
				}
			}
		}
		
		// Set the value to filtered list object.
		mfilteredlist.get(selectedIndex).setTotalRedemptionAmount(totalAmount);

		// Set the total amount to cash back layout
		TextView totalCashBackAmount = (TextView) findViewById(R.id.txt_pr_amount);
		// The total is stored on the account entry and shown in money format in the cash back bar.
		totalCashBackAmount.setText(Utils.convertFormatOfMoney("" + totalAmount));

		return totalAmount;
	}

	/**
	 * Initialize the list from session Data Holder
	 */
	private void initFilteredList()
	{
		// The list is built only while mfilteredlist is still null, so a later call keeps the
		// existing entries and only sorts them again.
		SessionDataHolder sessionObj = SessionDataHolder.getDataStore();
		PRUserOffersDataContainer prContainer = (PRUserOffersDataContainer)sessionObj.getParseDataObj(PRUserOffersDataContainer.class.getName());

		if((prContainer != null) && (mfilteredlist == null))
		{
			List<AccountOfferRedemption> prlist = prContainer.getList();

			if(prlist != null)
			{
				AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer)sessionObj.getParseDataObj(AccountDetailsDataContainer.class.getName());
				// Keeps only offer entries whose account matches one of the customer's accounts.
				mfilteredlist = getAccountList(prlist, accountDetailsDataContainer.getList());
			}
		}

		if(mfilteredlist != null)
		{
			// Sorting by the entries' natural order fixes the positions that the spinner and
			// checkForSelectedIndex rely on.
			Collections.sort(mfilteredlist);
		}
	}

	/**
	 * Load the Spinner with list of account
	 * Hide the spinner view if size is 1 or 0
	 */
	public void loadData()
	{
		// Sets up the account spinner; with more than one account the spinner gets the data,
		// otherwise a fixed account bar is shown.
		PRSpinner spinnerAccounts = (PRSpinner) findViewById(R.id.spinner_pr_account);
		spinnerAccounts.addNegativeButton(true);
		spinnerAccounts.setActivity(getActivity());
		TextView emptyView = new TextView(mAppContext);
		emptyView.setText(Utils.getStringForId(R.string.No_Account));
		spinnerAccounts.setEmptyView(emptyView);

		if(mfilteredlist != null && mfilteredlist.size() > 1)
		{
			setDataToSpinner();
		}
		else
		{
			hideSpinner();
		}
	}

	/**
	 * Hide spinner and keep the account detail view visible
	 */
	private void hideSpinner()
	{
		RelativeLayout layoutSinglePRAccount=(RelativeLayout)findViewById(R.id.accountBarParent);
		layoutSinglePRAccount.setVisibility(View.VISIBLE);

		TextView strAccountName = (TextView)findViewById(R.id.pr_single_account);
		TextView strAccountNumber=(TextView)findViewById(R.id.pr_single_accountNumber);

		// With one account the bar shows its nickname, or its description when the nickname is
		// blank; with no accounts it shows "No Account" and hides the number.
		if(mfilteredlist != null && mfilteredlist.size() != 0)
		{
			if(mfilteredlist.size() == 1)
			{
				Account account = mfilteredlist.get(0).getAccount();
				String accountName = account.getNickName();
				if (accountName == null || accountName.trim().length() <= 0) {
					accountName = account.getDescription();
				}

				strAccountName.setText(accountName);
				strAccountNumber.setText(account.getDisplayAccNumber());

				// Stores the account id in the vault and keeps the offer account id that
				// activation requests send.
				SecureVaultUtils.getInstance().putNameValueInVault("KEY_PR_SELECTED_ACC_ID", mfilteredlist.get(0).getAccountId());
				mStrPRAccountId = mfilteredlist.get(0).getPRAccountId();
			}
		}
		else
		{
			strAccountName.setText(Utils.getStringForId(R.string.No_Account));
			strAccountNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Set the filtered list data to spinner
	 */
	private void setDataToSpinner()
	{
		PRSpinner spinnerAccounts = (PRSpinner) findViewById(R.id.spinner_pr_account);
		// Sorting again keeps the adapter's order identical to the filtered list, so a spinner
		// position indexes mfilteredlist directly.
		Collections.sort(mfilteredlist);

		final PRSpinnerAccountAdapter spinnerAccountAdapter = new PRSpinnerAccountAdapter(mAppContext, mfilteredlist);
		mIntLastSelectedPosition = checkForSelectedIndex(mfilteredlist);
		spinnerAccountAdapter.setLastSelectedPos(mIntLastSelectedPosition);//retain the Selected Position.
		spinnerAccountAdapter.setItemSelected(mIsFromAccountSelected);

		// The same listener goes to both the spinner and its adapter; each pick stores the account
		// ids, rebuilds the offer list and reapplies the saved sort, because a new adapter starts
		// in the account's original order.
		SpinnerSelectionListener spinnerSelectionListener = new SpinnerSelectionListener()
		{
			public void onItemSelected(int position) 
			{
				mIntLastSelectedPosition = position;
								
				// Set selected Account Id to Vault
				SecureVaultUtils.getInstance().putNameValueInVault("KEY_PR_SELECTED_ACC_ID", mfilteredlist.get(position).getAccountId());
				mStrPRAccountId = mfilteredlist.get(position).getPRAccountId();

				mIsFromAccountSelected = true;
				spinnerAccountAdapter.setLastSelectedPos(mIntLastSelectedPosition);
				spinnerAccountAdapter.setItemSelected(mIsFromAccountSelected);

				// Change the list data when user select different accounts
				setAdapterToList(true);
				// set sort of the selected option
				setSortOption(null, SharedPreferencesUtils.getIntegerForKey("LIST_SELECTED_INDEX"));
			}
		};

		spinnerAccounts.setSpinnerSelectionListener(spinnerSelectionListener);
		spinnerAccountAdapter.setSpinnerSelectionListener(spinnerSelectionListener);
		spinnerAccounts.setAdapter(spinnerAccountAdapter);
	}

	/**
	 * get all list of pr account filtered by the customer accounts
	 * @param prlist- from PR container
	 * @param customerAccList - from Customer Account Container
	 * @return filtered list of pr
	 */
	private List<AccountOfferRedemption> getAccountList(
			List<AccountOfferRedemption> prlist,
			List<Account> customerAccList) {
		// Keeps offer entries whose account id equals a customer account identifier, ignoring
		// case, and attaches that Account, e.g. offer entries [A, B] and customer accounts [b]
		// give [B]. Order follows prlist, and an entry is added once per matching customer
		// account.
		List<AccountOfferRedemption> filteredList = new ArrayList<AccountOfferRedemption>();

		for(AccountOfferRedemption prAccount : prlist)
		{
			for(Account customerAccount : customerAccList)
			{
				if(customerAccount.getAcctIdentifier().equalsIgnoreCase(prAccount.getAccountId()))
				{
					prAccount.setAccount(customerAccount);
					filteredList.add(prAccount);
				}
			}
		}
		return filteredList;
	}


	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		// The sort id builds the sort dialog; 102 records the current dialog id and builds a
		// non-cancelable loading dialog with the status message; other ids go to the base class.
		if(id == DIALOG_SORT_LIST)
		{			
			dialog =  createPRListDialog();
		}
		else if(id == 102)
		{
			setCurrentDialogId(id);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			dialog = getDialogBuilder().createLoadingDialog(builder, Utils.getStringForId(getStatusMessageId(), Utils.getStringForId(R.string.card_type)), getActivity());	
		}
		else
		{
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * to create the dialog for sort
	 * @return dialog
	 */
	private Dialog createPRListDialog()
	{
		// Tapping an option applies it through setSortOption with the row index, then closes the
		// dialog.
		final String[] prOptions = getResources().getStringArray(R.array.pr_sort_option);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(Utils.getStringForId(R.string.sort_by));
		builder.setNegativeButton(Utils.getStringForId(R.string.ActionSheetButton_Cancel), null);
		final PRSortOptionListAdapter adapter = new PRSortOptionListAdapter(mAppContext, 0, 0, prOptions);

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				setSortOption(adapter, which);
				dialog.cancel();
			}
		});

		return builder.create();
	}

	/**
	 * set the sort for selected option
	 * @param adapter
	 * @param which
	 */
	private void setSortOption(PRSortOptionListAdapter adapter, int which)
	{
		// "~" in the option labels becomes a space in both text views; the index is saved so init
		// and the spinner handler can reapply it.
		final String[] prOptions = getResources().getStringArray(R.array.pr_sort_option);
		TextView sortTitle = (TextView)findViewById(R.id.txt_sort_opt);
		sortTitle.setText(prOptions[which].replace("~", " "));

		TextView sortValue = (TextView)findViewById(R.id.txt_sort);
		sortValue.setText(prOptions[which].replace("~", " "));

		SharedPreferencesUtils.putIntegerForKey("LIST_SELECTED_INDEX", which);

		// The adapter is null when called from init or the spinner handler, where no dialog list
		// needs refreshing.
		if(adapter != null)
			adapter.notifyDataSetChanged();
		sortList(which);
	}

	/**
	 * sort the list according to the option selected
	 * @param which
	 */
	private void sortList(int which)
	{
		// Nothing is sorted until an offer adapter exists, e.g. when the first account shown has
		// no offers.
		if(mPRListAdapter != null){
			
			// An index outside the five constants leaves the order unchanged but still refreshes
			// the list.
			switch(which)
			{
			case SORT_NEWEST_FIRST: sortByNewestOrExpireFirst(true);
			break;
			case SORT_ADDED_TO_CART_A_TO_Z: sortByAddCard(false);
			break;
			case SORT_ADDED_TO_CART_EXP_SOON: sortByAddCard(true);
			break;
			case SORT_EXP_SOON: sortByNewestOrExpireFirst(false);
			break;
			case SORT_MERCHANT_NAME: sortByName();
			break;
			}
			mPRListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * sort by merchant name
	 */
	private void sortByName()
	{
		// Merchant names compare ignoring case, so "apple" sorts before "Banana".
		mPRListAdapter.sort(new Comparator<OfferRedemption>()
		{
			public int compare(OfferRedemption object1, OfferRedemption object2) 
			{
				// An offer with a null merchant name sorts after every offer that has one.
				String name1 = object1.getMerchantName();
				String name2 = object2.getMerchantName();
				if(name1 == null || name2 == null)
					return (name1 == null ? 1 : 0) - (name2 == null ? 1 : 0);
				return name1.compareToIgnoreCase(name2);
			}
		});
	}

	/**
	 * sort according to newest or expire first
	 * @param isNewestFirst
	 */
	private void sortByNewestOrExpireFirst(final boolean isNewestFirst)
	{
		// Sorting by name first leaves offers with equal dates in name order when the adapter's
		// sort is stable.
		sortByName();
		mPRListAdapter.sort(new Comparator<OfferRedemption>()
		{
			public int compare(OfferRedemption object1, OfferRedemption object2) 
			{
				Date date1, date2;

				// For newest first the arguments are swapped, giving descending received dates;
				// otherwise expiry dates ascend, so the soonest to expire comes first.
				if(isNewestFirst)
				{
					date1 = DateTimeUtils.convertDate(object2.getReceivedDate());
					date2 = DateTimeUtils.convertDate(object1.getReceivedDate());
				}
				else
				{
					date1 = DateTimeUtils.convertDate(object1.getExpiryDate());
					date2 = DateTimeUtils.convertDate(object2.getExpiryDate());		
				}
				return date1.compareTo(date2);
			}
		});
	}

	/**
	 * sort the list and move the offers already added to the card to the top
	 * @param isExpireSoon - true to sort by expiry date, false to sort by merchant name
	 */
	private void sortByAddCard(boolean isExpireSoon)
	{
		if(isExpireSoon)
		{
			sortByNewestOrExpireFirst(false);
		}
		else
		{
			sortByName();			
		}
		
		// Walks from the end and moves each on-card offer to index 0; startIndex counts the moved
		// offers now at the front. Example: [N1, C1, N2, C2] becomes [C2, N1, C1, N2], then [C1,
		// C2, N1, N2], so on-card offers lead and each group keeps its order.
		int startIndex = 0;
		int endIndex = mPRListAdapter.getCount()-1;
		for (int i = endIndex; i >= startIndex; i--) 
		{
			if(i <= endIndex)
			{
			OfferRedemption offerRedemtionObj = mPRListAdapter.getItem(i);
			if(offerRedemtionObj.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD)
			{
				mPRListAdapter.remove(offerRedemtionObj);
				mPRListAdapter.insert(offerRedemtionObj, 0); //Adding item on position 0
				// items before i have shifted by one, so check the same index again
				i++;
				startIndex++;
			}
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// Position 0 is the header row; positions include the header, and the stored position is
		// what the detail screen receives under "key".
		if (position != 0 && position < parent.getCount()) {
			mIntSelectOfferPostion = position;
			OfferRedemption object = (OfferRedemption) parent.getItemAtPosition(mIntSelectOfferPostion);
			SessionDataHolder sessionObj = SessionDataHolder.getDataStore();
			// The tapped offer is stored in the session so onPostRequest and the detail screen can
			// read it back.
			sessionObj.setParserDataObj(object);
			// A new offer is activated for the current offer account first, and the request type
			// is stored for onPostRequest; any other status opens the detail screen directly.
			if(object.getOfferStatus() == OfferRedemption.OFFER_STATUS_NEW){
				PRActivateOfferInfoObj reqObj = new PRActivateOfferInfoObj();
				reqObj.setOfferId(object.getId());
				reqObj.setAccountId(mStrPRAccountId);
				sendRequest(reqObj);
				mIntReqType = reqObj.getRequestType();	
			}
			else
				startOfferDetailActivity();
			mPRListAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Passes the tapped position under "key", then closes this screen.
	 */
	private void startOfferDetailActivity()
	{
		Intent intent = new Intent(mAppContext, PROfferDetailActivity.class);
		intent.putExtra("key", mIntSelectOfferPostion);
		startActivity(intent);	
		finish();		
	}

	@Override
	public void onPostRequest(){
		// 1021: activate offer request
		if(mIntReqType == 1021 ){
			SessionDataHolder sessionObj = SessionDataHolder.getDataStore();
			OfferRedemption object = (OfferRedemption)sessionObj.getParseDataObj(OfferRedemption.class.getName());
			object.setOfferStatus(OfferRedemption.OFFER_STATUS_ON_CARD);
			sessionObj.setParserDataObj(object);
			startOfferDetailActivity();
		}
		mIntReqType = -1;
	}

	@Override
	public void onDestroy()
	{
		// Clears the activity reference held by the spinner before the fragment is destroyed.
		PRSpinner spinnerAccount = (PRSpinner) findViewById(R.id.spinner_pr_account);
		spinnerAccount.setActivity(null);
		super.onDestroy();
	}

}
