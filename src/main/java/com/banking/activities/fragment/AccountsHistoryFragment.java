/*
 * Shows one account's header (balances, due dates, overdraft details and a transfer or pay button)
 * above a list of its transactions, and loads older history in 30-day windows as the user scrolls
 * to the bottom. The history list, check-image list, last list size and days counter are static
 * fields, so they outlive fragment recreation and are shared by every instance until a fresh start
 * or cleanUpActivity resets them. onActivityCreated builds the header and footer, then init either
 * shows history already parsed into the session store or starts fetching it. Each fetch goes
 * through sendGetTransactionRequest, and its response reaches onPostRequest through
 * stopWaitingForResponse. onPostRequest merges and sorts the new items, then either refreshes the
 * list or requests the next window.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.TransferActivity;
import com.banking.adapters.AccountHistoryAdapter;
import com.banking.adapters.NoDataAdapterSticky;
import com.banking.controller.IFSFragmentController;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AccountsHistoryFragment extends IFSFragmentController implements AdapterView.OnItemClickListener{

	/**
	 * Image formats as an enum; getSupportedImages builds a new mutable list on each call, in the
	 * order JPG, JPEG, PNG, GIF.
	 */
	public static enum SupportedImageType{
		JPG, JPEG, PNG, GIF;
		static public List<SupportedImageType> getSupportedImages(){
			List<SupportedImageType> supportedImageTyes = new ArrayList<AccountsHistoryFragment.SupportedImageType>();
			supportedImageTyes.add(JPG);
			supportedImageTyes.add(JPEG);
			supportedImageTyes.add(PNG);
			supportedImageTyes.add(GIF);
			return supportedImageTyes;
		}
	}
	
	/**
	 * Width of each history request window in days, the starting value of the days counter, and
	 * the step that handleError rolls back.
	 */
	public static final int DAYS_TO_INCREMENT = 30;
	
	/**
	 * Bound on the days counter. Starting at 30 and stepping by 30, the counter goes 30, 60, 90,
	 * 120, 150, 180, so at most five requests run, covering 30 through 179 days back.
	 */
	protected static final int MAX_NUMBER_OF_DAYS = 179;
	
	/**
	 * Static, so the sorted history survives fragment recreation; while it is null, addDataToList
	 * adds nothing until resetAccountState installs a new list.
	 */
	private static List<HistoryItem> mHistoryItemList = null;
	
	/**
	 * Size of the history list just before the last append; setTransactionListPosition scrolls to
	 * that row.
	 */
	private static int mIntTotalHistoryCount = 0;	
	
	/**
	 * History items that have check images, handed to the check image screen through the session
	 * store.
	 */
	protected static List<HistoryItem> mCheckTransactionList;
	
	/**
	 * Days back already covered; getNextSetOfData's window ends this many days before today and
	 * then advances the counter by DAYS_TO_INCREMENT.
	 */
	private static int mIntDaysVisible = DAYS_TO_INCREMENT;

	protected ListView mTransactionList;
	public List<HistoryItem> getCheckTransactionList() {
		return mCheckTransactionList;
	}

	public void setCheckTransactionList(List<HistoryItem> mCheckTransactionList) {
		AccountsHistoryFragment.mCheckTransactionList = mCheckTransactionList;
	}

	/**
	 * Keeps the scroll listener from starting a second request while one is outstanding.
	 */
	private boolean isLoading = false;

	ProgressBar progressBar;
	
	public static final String DETAILS_SHOW = "DetailsShow";
	/**
	 * Whether the overdraft details panel is expanded; saved in onSaveInstanceState and read by
	 * configureHeaderLayout when the header is rebuilt.
	 */
	private boolean detailsShow = false;

	/**
	 * Save the instance state of the class
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean(DETAILS_SHOW,detailsShow);
	}

	/**
	 * Initialize the instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list view is looked up first because attachHeaderFooterView and init both use it.
		mTransactionList =(ListView)findViewById(R.id.transactionList);
		// detailsShow is restored before the header is built, since configureHeaderLayout decides
		// from it whether the overdraft panel starts open.
		if(savedInstanceState != null) {
			detailsShow = savedInstanceState.getBoolean(DETAILS_SHOW);
		}
		// Header and footer go on before init sets any adapter; on older Android versions ListView
		// rejects addHeaderView after setAdapter.
		attachHeaderFooterView();
		init(savedInstanceState);
	}

	/**
	 * initCommon resets or keeps the static state before initPhone decides what the list shows, so
	 * this order matters.
	 */
	public void init(Bundle savedInstanceState) {
		initCommon(savedInstanceState);
		initPhone(savedInstanceState);
	}

	/**
	 * Per instance while the history list is static, so a recreated fragment builds a new adapter
	 * around the existing list in setUpList.
	 */
	private AccountHistoryAdapter accountHistoryAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.transaction_details_layout, null);
		return mParentView;
	}

	protected void initCommon(Bundle savedInstanceState) {
		// Only a fresh start clears the static history and restarts the counter at 30; on restore
		// the earlier lists and counter are kept, and if the 179-day range is used up, automatic
		// loading stays off.
		if (savedInstanceState == null) {														 
			resetAccountState();				
		}else if(!isMoreTransactionAvailable())
			setViewMoreButtonVisibility(false);
		setLogoutButtonVisibility(View.VISIBLE);
		setHeaderTitle(getString(R.string.Account_DetailScreen_Title));
	}

	private void initPhone(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// On a fresh start, history already parsed into the session store is reused; its items
			// and check list are taken only when the intent extra "Disable history" is true.
			TransactionHistoryContainer objDataContainer = (TransactionHistoryContainer) SessionDataHolder.getDataStore().getParseDataObj(TransactionHistoryContainer.class.getName());				
			if (objDataContainer == null) {								
			}else if(getIntent().getBooleanExtra("Disable history", false)){
				this.addDataToList(objDataContainer.getTransactionList());
				mCheckTransactionList = objDataContainer.getCheckTransactionList();
			}
		}
		// With no history, the list shows a message row instead; when "externalBrokerAvailable" is
		// true or absent it shows Txt_sso_msg and no fetch starts.
		if (getHistoryItemList() == null || getHistoryItemList().size() <= 0) {
			boolean isExternalBrokerAvailable = getIntent().getBooleanExtra("externalBrokerAvailable", true);
			List<String> list =new ArrayList<String>();
			if(isExternalBrokerAvailable)
			{
				list.add(mAppContext.getResources().getString(R.string.Txt_sso_msg));
			}
			else
			{
			// Here a missing extra counts as true, unlike the read above; then an empty message
			// adapter is set and setUpList takes over, which fetches the next window or shows
			// No_transaction_found. Only an explicit false shows No_History.
			if(getIntent().getBooleanExtra("Disable history", true)){
				mTransactionList.setAdapter(new NoDataAdapterSticky(getApplicationContext(),0, list));			
				setUpList();
				return;
			}else {
				list.add(mAppContext.getResources().getString(R.string.No_History));
			}
			}
			mTransactionList.setAdapter(new NoDataAdapterSticky(getApplicationContext(),0, list));			
		}				
		else {
			setUpList();
		}
		
	}

	/**
	 * Starts a new history with empty lists and a 30-day counter, so the first fetch covers 30 to
	 * 59 days back.
	 */
	protected void resetAccountState() {
		this.setHistoryItemList(new ArrayList<HistoryItem>());		
		this.setCheckTransactionList(new ArrayList<HistoryItem>());
		setDaysVisible(DAYS_TO_INCREMENT);
	}	
	
	/**
	 * Whether older transactions can still be loaded.
	 */
	protected boolean isMoreTransactionAvailable() {
		// True with the counter at 150; false once the fifth fetch moves it to 180.
		return getDaysVisible() < MAX_NUMBER_OF_DAYS;
	}

	protected void setDaysVisible(int iNoOfDays) {
		mIntDaysVisible = iNoOfDays;
	}

	protected int getDaysVisible() {
		return mIntDaysVisible;
	}

	protected void setUpList() {		
		if(getIntent() != null){
			// Chooses between three cases: first display with data, a refresh of rows already
			// shown, or no rows yet.
			AccountDetailsDataContainer accDetailsDataContainer = (AccountDetailsDataContainer) SessionDataHolder.getDataStore().getParseDataObj(AccountDetailsDataContainer.class.getName());

			String accountIdentifier = getIntent().getExtras().getString("Account identifier");
			Account acct = null;

			// acct stays null when the identifier extra or the session container is missing, and
			// is passed to the adapter as is.
			if(accountIdentifier != null && accDetailsDataContainer != null)
			{
				for (Account acctInList : accDetailsDataContainer.getList()) {
					if (acctInList.getAcctIdentifier().equals(accountIdentifier)) {
						acct = acctInList;
						break;
					}
				}
			}
			// First display with rows: the adapter is created once per instance, and the click and
			// scroll listeners are attached only while older history can still be loaded.
			if (getHistoryItemList() != null && getHistoryItemList().size() > 0 && accountHistoryAdapter == null) {
				accountHistoryAdapter = new AccountHistoryAdapter(getApplicationContext(),0,
						getHistoryItemList(), acct);
				mTransactionList.setAdapter(accountHistoryAdapter);
				accountHistoryAdapter.notifyDataSetChanged();
				if (isMoreTransactionAvailable()) {				
					mTransactionList.setOnItemClickListener(this);			
					mTransactionList.setOnScrollListener(new AbsListView.OnScrollListener() {
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}

						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
							// totalItemCount includes the header and footer rows; first 10,
							// visible 8, total 18 means the last row is on screen, so the next
							// window is requested unless one is in flight.
							int loaded = firstVisibleItem + visibleItemCount;
							if ((loaded == totalItemCount) && !isLoading) {
								getNextSetOfData();
							}
						}
					});
				}			
			}
			else if (getHistoryItemList() != null && getHistoryItemList().size() >= 1) {
				// The adapter wraps the same list object that addDataToList appends to, so a
				// redraw is enough.
				accountHistoryAdapter.notifyDataSetChanged();
			}
			else {
				// No rows yet: keep fetching older windows, or once the range is used up, show a
				// single No_transaction_found row.
				if (isMoreTransactionAvailable())
					getNextSetOfData();
				else {
					List<String> list =new ArrayList<String>();
					list.add(mAppContext.getResources().getString(R.string.No_transaction_found));
					NoDataAdapterSticky noDataAdapter = new NoDataAdapterSticky(getApplicationContext(),0, list);
					mTransactionList.setAdapter(noDataAdapter);					
					noDataAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	protected void attachHeaderFooterView() {
		// The header is filled from the intent extras; the footer is added as not selectable, and
		// the progress bar is looked up here for use around requests.
		LayoutInflater objInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View headerView = objInflater.inflate(R.layout.account_history_header, null);

		Bundle bundle = getIntent().getExtras();
		configureHeaderLayout(headerView, bundle);
		mTransactionList.addHeaderView(headerView);
		View footerView = objInflater.inflate(R.layout.account_history_footer, null);
		mTransactionList.addFooterView(footerView, null, false);
		progressBar = (ProgressBar)this.findViewById(R.id.transactionPBar);		
	}

	protected void getNextSetOfData() {
		// With the counter at 30, the end date is 30 days before today and the start date 29 days
		// earlier (59 days back), an inclusive 30-day window; the counter then becomes 60.
		if (getDaysVisible() <= MAX_NUMBER_OF_DAYS && getIntent() != null) {												
			Bundle bundle = getIntent().getExtras();
			// An absent identifier is sent as an empty string.
			String accountId = (bundle.getString("Account identifier") != null) ? bundle.getString("Account identifier") : "";
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -(getDaysVisible()));
			Date endDate = calendar.getTime();
			calendar.add(Calendar.DAY_OF_YEAR, -(DAYS_TO_INCREMENT-1));
			Date currentDate = calendar.getTime();
			// The counter moves before the request is sent, which is why handleError subtracts 30
			// to retry the same window after a failure.
			setDaysVisible(getDaysVisible() + DAYS_TO_INCREMENT);
			String strCurrentDate = DateTimeUtils.dateServerFormat(currentDate);
			String strEndDate= DateTimeUtils.dateServerFormat(endDate);
			TransactionHistoryInfoObj infoObj = new TransactionHistoryInfoObj();										
			infoObj.setAccountId(accountId);
			infoObj.setUserId(SessionDataHolder.getDataStore().getFiCustomerId());
			infoObj.setStartDate(strCurrentDate);
			infoObj.setEndDate(strEndDate);
			// Once the counter reaches 179 or more, the scroll listener is removed so scrolling no
			// longer triggers requests; a subclass can opt out through
			// isMoreButtonHandlingRequriedOnDataCall.
			if (isMoreButtonHandlingRequriedOnDataCall()) {
				if (getDaysVisible() >= MAX_NUMBER_OF_DAYS) {
					setViewMoreButtonVisibility(false);															
				}
			}
			// Set before sending and cleared in onPostRequest, which stopWaitingForResponse calls
			// once the response arrives, before any follow-up request is started.
			isLoading = true;
			this.sendGetTransactionRequest(infoObj, false);						
		}
	}

	/**
	 * Handles the response of a transaction history request.
	 */
	public void onPostRequest() {
		TransactionHistoryContainer objDataContainer = (TransactionHistoryContainer) SessionDataHolder.getDataStore().getParseDataObj(TransactionHistoryContainer.class.getName());				
		List<HistoryItem> tempList = null;
		if (objDataContainer != null) {
			// Stays -1 only when the history list is null, in which case addCheckImageItems does
			// nothing; otherwise it is the old count, where the scan for check items starts.
			int size = -1;
			if(getHistoryItemList()!=null)
			{
			size = getHistoryItemList().size();			
			}
			tempList = objDataContainer.getTransactionList();
			addDataToList(tempList);
			// The first response installs the container's check list as is; later responses scan
			// the rows from the old size onward instead.
			if(getCheckTransactionList() == null){
				// Populates the check image item list
				setCheckTransactionList(objDataContainer.getCheckTransactionList());	
			}else{
				addCheckImageItems(size);
			}
		}
		progressBar.setVisibility(View.INVISIBLE);
		// Cleared before the processing below, so a follow-up request started here keeps it set
		// while that request is outstanding.
		isLoading = false;
		
		//If no data return from server then do not add blank item
		if(tempList != null && tempList.size() > 0)
		setUpList();
		else if (getDaysVisible() < MAX_NUMBER_OF_DAYS) {
			// An empty window with range left chains straight to the next one, so empty months are
			// skipped without scrolling; e.g. an empty response with the counter at 60 fetches 60
			// to 89 days back.
			getNextSetOfData();
		}
		//If more transaction call return no data then refresh the screen with no data message displayed
		//just once. There should not be reloading mechanism after a complete range of request for the specific account
		else
			setUpList();
		
	}

	/**
	 * Override point; returning false keeps the scroll listener after the last window.
	 */
	protected boolean isMoreButtonHandlingRequriedOnDataCall() {
		return true;
	}

	/**
	 * This can be used to set the visibility of more button.
	 */
	protected void setViewMoreButtonVisibility(boolean showView) {
		// Only hiding has an effect: removing the scroll listener stops automatic loading, while
		// true leaves the listener as it is.
		if(!showView){
			mTransactionList.setOnScrollListener(null);
		}
	}

	protected void sendGetTransactionRequest(TransactionHistoryInfoObj infoObj, boolean showProgressDialog) {
		// The inline progress bar shown here is hidden again in onPostRequest.
		progressBar.setVisibility(View.VISIBLE);
		sendRequest(infoObj);
	}

	@Override
	public void startWaitingForResponse() {		
	}

	@Override
	public void stopWaitingForResponse() {
		// Each finished request runs onPostRequest, which reads whatever history container the
		// session store now holds.
		Log.e("Account History","stopWaitingForResponse");		
		onPostRequest();
	}

	/**
	 * For a failed history request the counter steps back one window so the next getNextSetOfData
	 * asks for the same dates, e.g. 90 back to 60; the method returns false.
	 */
	public boolean handleError() {
		// 1003: transaction history request
		if(SessionDataHolder.getDataStore().getCurrentRequestType() == 1003){
			if (getDaysVisible() > 0) {
				setDaysVisible(getDaysVisible()-DAYS_TO_INCREMENT);		
			}
		}		
		return false;
	}	

	// Adds the input list to the global list
	protected void addDataToList(List<HistoryItem> mCurrentList)
	{
		// Null input is ignored, and nothing is added while the history list is null. The size
		// before appending is saved, then the list is re-sorted by HistoryItem's natural order, so
		// new items may land anywhere in it.
		if(mCurrentList!=null){
			if(getHistoryItemList()!=null){
				setTotalHistoryCount(getHistoryItemList().size());
				getHistoryItemList().addAll(mCurrentList);
				Collections.sort(getHistoryItemList());   
			}
		}
	}

	protected void setTransactionListPosition()
	{
		// Row 0 is the header, so selecting the old size lands on the last item that existed
		// before the append; e.g. 12 old items selects row 12, item index 11.
		mTransactionList.setSelection(getTotalHistoryCount());
	}

	@Override
	public void cleanUpActivity() {
		// Clears the static history, count and stored response, so the next display of this screen
		// cannot reuse these rows.
		this.setHistoryItemList(null);		
		this.setTotalHistoryCount(0);
		SessionDataHolder.getDataStore().removeData(TransactionHistoryContainer.class.getName());
		super.cleanUpActivity();
	}

	protected void actionOnItemClick(AdapterView<?> adapterView, View view,int position, long id)
	{
		// Positions count the header as row 0, so the item index is position - 1; positions past
		// the last item, such as the footer, are clamped to it. With 5 items, footer row 6 becomes
		// 5, item index 4.
		if(position > getHistoryItemList().size())
			position = getHistoryItemList().size();
		// Opens the check image screen when a check item is clicked
		if(position > 0 && getHistoryItemList()!=null && getHistoryItemList().get(position - 1).hasCheckImage()){
			SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
			// The check list travels through the session store; the intent carries only the
			// account extras and the clicked item's index in that list, which indexOf returns as
			// -1 if the item is absent.
			sessionDataHolder.setCheckImageList(getCheckTransactionList());
			Bundle bundle = this.getIntent().getExtras();
			String accountIdentifier = (bundle.getString("Account identifier") != null) ? bundle.getString("Account identifier") : "";
			String accType = (bundle.getString("Acc Type") != null) ? bundle.getString("Acc Type") : "";
			HistoryItem historyItem = getHistoryItemList().get(position - 1);
			Intent intent = new Intent(getApplicationContext(), CheckImageDisplayActivity.class);
			intent.putExtra("Account identifier", accountIdentifier);
			intent.putExtra("Acc Type", accType);
			intent.putExtra("KEY_POSITON", getCheckTransactionList().indexOf(historyItem));
			startActivity(intent);			
		}
	}
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long id){
		actionOnItemClick(adapterView, view, position, id);
	}

	/* Populates the check image item list */
	protected void addCheckImageItems(int size){
		if(getHistoryItemList()!=null){
			for(int i= size; i<getHistoryItemList().size();i++){
				HistoryItem historyItem = getHistoryItemList().get(i);
				boolean isCheck = historyItem.hasCheckImage();
				if (isCheck)
					getCheckTransactionList().add(historyItem);
			}
		}
	}
	
	private void configureHeaderLayout(View headerView,Bundle bundle)
	{
		String accCategory = bundle.getString("Acc category");
		String accType = bundle.getString("Acc Type");
		String accountNickName = bundle.getString("Account nick name");
		// Falls back to the account description when the nickname is null or empty.
		if (TextUtils.isEmpty(accountNickName)) {
			 accountNickName = bundle.getString("Account description");
		}
		TextView txtAcNickName = (TextView)headerView.findViewById(R.id.account_nick_name);
		txtAcNickName.setText(accountNickName);
		String availableBalance = bundle.getString("Avail balance");
		String ledgerBalance = bundle.getString("Ledger balance");
		// At most one balance block is shown: category DEPOSIT, then INVESTMENT, then type
		// CREDIT_CARD_LOAN, then category TIERED_LOAN or LOAN, compared case-insensitively in that
		// order; in each block a row whose flag or value is missing is hidden rather than left
		// blank.
		if(accCategory != null && accCategory.equalsIgnoreCase("DEPOSIT")){
			View depositLayout=  headerView.findViewById(R.id.account_deposit_header);
			TextView txtAmount; 
			
				depositLayout.setVisibility(View.VISIBLE);
				if(bundle.getBoolean("hasAvailableBalance")){
					 txtAmount = (TextView) depositLayout.findViewById(R.id.deposit_available_amount);
					 txtAmount.setText(Utils.convertFormatOfMoney(availableBalance));
				}else{
					depositLayout.findViewById(R.id.deposit_available_row).setVisibility(View.GONE);
				}
				if(bundle.getBoolean("hasCurrentBalance")){
					txtAmount = (TextView) depositLayout.findViewById(R.id.deposit_current_amount);
					txtAmount.setText(Utils.convertFormatOfMoney(ledgerBalance));
				}else{
					depositLayout.findViewById(R.id.deposit_current_row).setVisibility(View.GONE);
				}
		}else if(accCategory != null && accCategory.equalsIgnoreCase("INVESTMENT")){
			View investmentLayout=  headerView.findViewById(R.id.account_investment_header);
			TextView txtAmount; 
			
				investmentLayout.setVisibility(View.VISIBLE);
				if(bundle.getBoolean("hasCurrentBalance")){
					 txtAmount = (TextView) headerView.findViewById(R.id.investment_balance_amount);
					 txtAmount.setText(Utils.convertFormatOfMoney(ledgerBalance));
				}else{
					investmentLayout.findViewById(R.id.investment_balance_row).setVisibility(View.GONE);
				}
				if(bundle.getBoolean("hasAvailableBalance")){
					txtAmount = (TextView) headerView.findViewById(R.id.investment_available_amount);
					txtAmount.setText(Utils.convertFormatOfMoney(availableBalance));
				}else{
					investmentLayout.findViewById(R.id.investment_available_row).setVisibility(View.GONE);
				}
		}else if(accType != null && accType.equalsIgnoreCase("CREDIT_CARD_LOAN")){
			View creditLayout =  headerView.findViewById(R.id.account_credit_header);
			TextView txtAmount;
			
				creditLayout.setVisibility(View.VISIBLE);
				if(bundle.getBoolean("hasCurrentBalance")){
					txtAmount = (TextView) headerView.findViewById(R.id.credit_current_amount);
					txtAmount.setText(Utils.convertFormatOfMoney(ledgerBalance));
				}else{
					creditLayout.findViewById(R.id.credit_current_row).setVisibility(View.GONE);
				}
				if(bundle.getBoolean("hasAvailableBalance")){							
					txtAmount = (TextView) headerView.findViewById(R.id.credit_avalableBalance_amount);	
					txtAmount.setText(Utils.convertFormatOfMoney(availableBalance));
				}else{
					creditLayout.findViewById(R.id.credit_available_row).setVisibility(View.GONE);
				}

				String minimumAmount = bundle.getString("Minimum amount");
				String dueDate = bundle.getString("due date");
				String lastStatBal = bundle.getString("Last statement bal");							

				if(minimumAmount != null){
					txtAmount = (TextView) creditLayout.findViewById(R.id.credit_nextPaymentAmount_amount);							
					txtAmount.setText(Utils.convertFormatOfMoney(minimumAmount));
				}else{
					creditLayout.findViewById(R.id.credit_amountDue_row).setVisibility(View.GONE);
				}

				if(dueDate != null){
					TextView txtDueDate = (TextView) creditLayout.findViewById(R.id.creditDue_date);
					// The due date is shown as an abbreviated month and day, using the "MMM d"
					// pattern.
					txtDueDate.setText(DateTimeUtils.dateDisplayFormat(dueDate, "MMM d"));
				}else{
					creditLayout.findViewById(R.id.credit_dueDate_row).setVisibility(View.GONE);
				}	

				if(lastStatBal != null){
					txtAmount = (TextView) creditLayout.findViewById(R.id.credit_lastStatementBalance_amount);
					txtAmount.setText(Utils.convertFormatOfMoney(lastStatBal));											
				}else{
					creditLayout.findViewById(R.id.credit_statementBalance_row).setVisibility(View.GONE);
				}
			
		}else if(accCategory != null && ((accCategory.equalsIgnoreCase("TIERED_LOAN"))||accCategory.equalsIgnoreCase("LOAN"))){
			View loanLayout =  headerView.findViewById(R.id.account_loan_header);
			TextView txtAmount;
			
				loanLayout.setVisibility(View.VISIBLE);
				if(bundle.getBoolean("hasCurrentBalance")){   
					 txtAmount = (TextView) headerView.findViewById(R.id.loan_balance_amount);
					 txtAmount.setText(Utils.convertFormatOfMoney(ledgerBalance));
				}else{
					loanLayout.findViewById(R.id.loan_balance_row).setVisibility(View.GONE);
				}

				String minimumAmount = bundle.getString("Minimum amount");
				if(minimumAmount != null){
					txtAmount = (TextView) loanLayout.findViewById(R.id.loan_nextPaymentAmount_amount);							
					txtAmount.setText(Utils.convertFormatOfMoney(minimumAmount));

				}else{
					loanLayout.findViewById(R.id.loan_amountDue_row).setVisibility(View.GONE);
				}

				String dueDate = bundle.getString("due date");
				if(dueDate != null){
					TextView txtDueDate = (TextView) loanLayout.findViewById(R.id.loan_due_date);
					txtDueDate.setText(DateTimeUtils.dateDisplayFormat(dueDate, "MMM d"));
				}else{
					loanLayout.findViewById(R.id.loan_dueDate_row).setVisibility(View.GONE);
				}

			
		}
		View additionalDetailsLayout = headerView.findViewById(R.id.additional_details);
		final String overdraftLimit = bundle.getString("Overdraft Limit");
		String overdraftBalance = bundle.getString("Overdraft Balance");
		String overdraftAccount = bundle.getString("Overdraft Account");
		boolean hasOverdraftLim = bundle.getBoolean("hasOverdraftLimit");
		boolean hasOverdraftBal = bundle.getBoolean("hasOverdraftBalance");
		boolean hasOverdraftAcc = bundle.getBoolean("hasOverdraftAccount");
		// The overdraft panel appears only when at least one of the three flags is set; a restored
		// expanded state opens it directly, otherwise the details tab opens it and sets
		// detailsShow so a recreation keeps it open.
		if(hasOverdraftLim || hasOverdraftBal || hasOverdraftAcc){
			View detailsLayout = headerView.findViewById(R.id.details_tab);
			if(detailsShow){
				additionalDetailsLayout.setVisibility(View.VISIBLE);
				detailsLayout.setVisibility(View.GONE);
			}else{
				detailsLayout.setVisibility(View.VISIBLE);
				detailsLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						findViewById(R.id.additional_details).setVisibility(View.VISIBLE);
						findViewById(R.id.details_tab).setVisibility(View.GONE);
						detailsShow = true;
					}
				});
			}
			
			TextView txtAmount;
			
			if(hasOverdraftLim){
				txtAmount = (TextView) additionalDetailsLayout.findViewById(R.id.overdraft_limit_amount);
				txtAmount.setText(Utils.convertFormatOfMoney(overdraftLimit));
			}else{
				additionalDetailsLayout.findViewById(R.id.overdraft_limit_row).setVisibility(View.GONE);
			}
			if(hasOverdraftBal){
				txtAmount = (TextView) additionalDetailsLayout.findViewById(R.id.overdraft_balance_amount);
				txtAmount.setText(Utils.convertFormatOfMoney(overdraftBalance));
			}else{
				additionalDetailsLayout.findViewById(R.id.overdraft_balance_row).setVisibility(View.GONE);
			}
			if(hasOverdraftAcc){
				txtAmount = (TextView) additionalDetailsLayout.findViewById(R.id.overdraft_account_num);
				txtAmount.setText(overdraftAccount);
			}else{
				additionalDetailsLayout.findViewById(R.id.overdraft_account_row).setVisibility(View.GONE);
			}
		}
		Button acc_button = (Button) headerView.findViewById(R.id.Account_button);
		boolean notTransferable = bundle.getBoolean("Transfer Not Available");
		// Hidden when "Transfer Not Available" is true; otherwise labelled PayNow for the
		// categories CREDIT_CARD_LOAN, TIERED_LOAN and LOAN, and TransferMoney for the rest.
		if(notTransferable){
			acc_button.setVisibility(View.GONE);
		}else{
			if("CREDIT_CARD_LOAN".equalsIgnoreCase(accCategory) || "TIERED_LOAN".equalsIgnoreCase(accCategory) || "LOAN".equalsIgnoreCase(accCategory))
				acc_button.setText(R.string.PayNow_Text);
			else
				acc_button.setText(R.string.TransferMoney_Text);
			acc_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// cleanUpActivity runs before the transfer screen starts, so the static
					// history is cleared first.
					cleanUpActivity();
					startActivity(new Intent(mAppContext, TransferActivity.class));
				}
			});
		}
	}

	/**
	 * These accessors read and write static fields, so every instance sees the same values.
	 */
	protected List<HistoryItem> getHistoryItemList() {
		return mHistoryItemList;
	}

	protected void setHistoryItemList(List<HistoryItem> historyItemList) {
		AccountsHistoryFragment.mHistoryItemList = historyItemList;
	}

	protected int getTotalHistoryCount() {
		return mIntTotalHistoryCount;
	}

	protected void setTotalHistoryCount(int totalHistoryCount) {
		AccountsHistoryFragment.mIntTotalHistoryCount = totalHistoryCount;
	}

}
