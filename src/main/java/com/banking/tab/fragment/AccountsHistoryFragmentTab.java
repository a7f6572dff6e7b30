/*
 * Shows the transaction history of one account, picked by index from the session's filtered
 * account list, together with a header describing that account, sortable columns and on-demand
 * loading of older history. initTab restores the saved sort, day-window and request state, then
 * posts setSelectionSpinner. setSelectionSpinner fills the list from the shared
 * AccountHistoryDownloader cache or starts a download through sendGetTransactionRequest. On
 * success the downloader calls setDataOnResponse, then onPostRequest and updateHistoryScreen,
 * which clear the lists and rerun setSelectionSpinner so the newly cached response is used; on
 * failure it calls setDataOnError, which shrinks the day window and shows the error. Each column
 * sort also reorders the check transaction list so it follows the visible row order.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.fragment.AccountsHistoryFragment;
import com.banking.interfaces.ArrowClickListener;
import com.banking.interfaces.DownloadHelperListener;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.adapters.AccountHistoryTabAdapter;
import com.banking.tab.adapters.AccountTransactionNoDataAdapter;
import com.banking.tab.components.AccountHistoryDownloader;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The Class AccountsHistoryFragmentTab is the fragment that is shown when user
 * clicks on the account in the account list.
 */
public class AccountsHistoryFragmentTab extends AccountsHistoryFragment implements DownloadHelperListener {

	/** The Constant DAY_ONE_MONTH. */
	public static final int DAY_ONE_MONTH = 30;

	/**
	 * Above this many fetched days, setUpList's empty-history message counts months (days /
	 * DAY_ONE_MONTH, integer division) instead of days; for example 120 days reads as 4 months,
	 * 100 days as 3 months, and 90 days still reads as 90 days.
	 */
	public static final int NO_TRANSACTION_DAYS_LIMIT = 90;
	
	/** The Constant SORT_BY_DATE. */
	public static final int SORT_BY_DATE = 0;

	/** The Constant SORT_BY_DESCRIPTION. */
	public static final int SORT_BY_DESCRIPTION = 1;

	/** The Constant SORT_BY_DEPOSIT. */
	public static final int SORT_BY_DEPOSIT = 2;

	/** The Constant SORT_BY_WITHDRAWAL. */
	public static final int SORT_BY_WITHDRAWAL = 3;

	/** The Constant SORT_BY_BALANCE. */
	public static final int SORT_BY_BALANCE = 4;
	
	/** The Constant mIntCurrentOrder. */
	private int mIntCurrentOrder = 1;

	/** The Constant ASCENDING. */
	private static final int ASCENDING = 0;

	/** The Constant DESCENDING. */
	private static final int DESCENDING = 1;

	/** The Constant KEY_DAY_TO_VISIBLE. */
	private static final String KEY_DAY_TO_VISIBLE = "KEY_DAY_TO_VISIBLE";

	/** current sorting position. */
	private static final String KEY_CURRENT_SORTED_COLUMN_INDEX = "Current Sorted Column Index";

	/** current sorting order. */
	private static final String KEY_CURRENT_SORT_ORDER = "Current Sort Order";

	/** running balance availability. */
	private static final String KEY_RUNNING_BALANCE_AVAILABLE = "RUNNING_BALANCE_AVAILABILITY";

	/** present total records count. */
	private static final String KEY_TOTAL_HISTORY_COUNT = "KEY_TOTAL_HISTORY_COUNT";

	/**
	 * Created when the class loads and bound to that thread's Looper; initTab uses it to run
	 * setSelectionSpinner one second later, and the same instance is shared by every instance of
	 * this fragment.
	 */
	private static Handler mHandler = new Handler();

	/** The sort arrow image view of the current sorted column. */
	private ImageView currentArrowView;

	/** The text view holding the regulatory dd. */
	private TextView mRegDDView;

	/**
	 * Filtered account list read from the session's AccountDetailsDataContainer in initTab; it
	 * stays null when that container is missing, and most methods index it with
	 * mIntSelectedAccountIndex.
	 */
	private List<Account> mAccountList;

	/**
	 * Position of the shown account in mAccountList; -1 (the argument default on restore) makes
	 * setUpAccountSpinnerData and setSelectionSpinner skip account setup, and clearData resets it
	 * to 0.
	 */
	private int mIntSelectedAccountIndex;

	/**
	 * Previous and next account arrows; handleSwipeArrowVisibility hides them at the ends of the
	 * list, and their clicks reach mArrowClickListner through swipeLeft and swipeRight.
	 */
	private ImageView mSpinnerLeftImg;
	private ImageView mSpinnerRightImg;

	/**
	 * Must be set through setClickListener before an arrow is tapped, because swipeLeft and
	 * swipeRight call it without a null check.
	 */
	private ArrowClickListener mArrowClickListner;

	/** The current account. */
	private Account mCurrentAccount;
	
	/**
	 * True when at least one loaded item carries a running balance; checkForRunningBalance
	 * recomputes it, it is kept in the saved state, and the balance column is shown only when it
	 * is true in landscape.
	 */
	private boolean mIsRungBalAvl;

	/**
	 * Balance column header; sortColumn looks it up again if it is still null when a date sort
	 * needs it.
	 */
	private LinearLayout mBalanceHeaderLayout;
	
	/**
	 * Set when sendGetTransactionRequest starts a download and cleared in onPostRequest and
	 * setDataOnError; it is saved and restored with the instance state.
	 */
	private boolean isReqRunning = false;

	// multiple request check
	private final String KEY_REQ_STATE = "KEY_REQ_STATE";

	/**
	 * Kept only so it can be saved and restored across recreation; it is read and written through
	 * getTotalHistoryCount and setTotalHistoryCount.
	 */
	private int mIntTotalHistoryCount = 0;

	/** The history items. */
	private final List<HistoryItem> mHistoryList = new ArrayList<HistoryItem>();

	/** present version days fetched. */
	private int mIntDaysVisible = AccountsHistoryFragmentTab.DAY_ONE_MONTH; // day

	/** The Session time out handler. */
	private final SessionTimeoutHandler mSessionTimeoutHandler = SessionTimeoutHandler.getInstance();

	/**
	 * Shown in place of the list while the first download for an account is running; onPostRequest
	 * and setDataOnError hide it again.
	 */
	private LinearLayout mProgressBar;

	/**
	 * Holds the Sorted Colomn
	 */
	private int mIntSortedColumnIndex = 0;

	/** The m history download helper. */
	private AccountHistoryDownloader mTransactionDownloader;

	/** The m int prev first visible. */
	private int mIntPrevFirstVisible = 0;

	/** The m int prev total count. */
	private int mIntPrevTotalCount = 0;

	/** The m int current selected. */
	private int mIntCurrentSelected = 0;

	/** The m ls check transaction. */
	private List<HistoryItem> mCheckTransactionList = new ArrayList<HistoryItem>();

	/**
	 * Rebuilt by setUpList whenever there are items and left null until the first non-empty load,
	 * so the scroll listener, sortColumn and checkForRunningBalance check it before use.
	 */
	private AccountHistoryTabAdapter mAccountHistoryTabAdapter;

	/**
	 * Loads the next set of data when the list is scrolled to its end and
	 * collapses the expanded item once it leaves the visible range.
	 */
	private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		// Once scrolling stops with the last visible position at or beyond the last row counted by
		// onScroll (ListView counts footer rows too), and no download for this account is in
		// flight, this shows the loading state and fetches older history. For example, with 31
		// rows including the footer, stopping at position 30 triggers the load.
		@Override
		public void onScrollStateChanged(final AbsListView view, final int scrollState) {
			// The account is read before any state check, so mAccountList must be loaded and the
			// index valid whenever the list can scroll.
			final Account account = mAccountList.get(mIntSelectedAccountIndex);
			final int lastIndex = view.getLastVisiblePosition();
			final boolean isLastItemVisible = lastIndex >= mIntPrevTotalCount - 1;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (account != null && isLastItemVisible
						&& !mTransactionDownloader.checkDownloadStatusForId(account.getAcctIdentifier())) {
					handleViewMoreButtonClick(true);
					getNextSetOfData();
				}
				// Remembers the top row so setUpList can scroll back to it after the adapter is
				// rebuilt.
				mIntCurrentSelected = mIntPrevFirstVisible;
			}
		}

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {
			// Collapses the expanded row once it scrolls out of view. For example, if row 5 is
			// expanded and the first visible row becomes 10, the adapter is reset to -1. A row
			// exactly at firstVisibleItem + visibleItemCount still counts as visible.
			if (mAccountHistoryTabAdapter != null) {
				final int mExpandItemPosition = mAccountHistoryTabAdapter.getExandableItemposition();
				if (mExpandItemPosition != -1 && (mExpandItemPosition < firstVisibleItem
						|| mExpandItemPosition > firstVisibleItem + visibleItemCount)) {
					mAccountHistoryTabAdapter.setExandableItemposition(-1);
				}
				// These counts only update while a history adapter exists; onScrollStateChanged
				// compares against them.
				mIntPrevFirstVisible = firstVisibleItem;
				mIntPrevTotalCount = totalItemCount;
			}
		}
	};

	/**
	 * The inflated view is kept in mParentView, which this class's findViewById searches before
	 * falling back to the base lookup.
	 */
	@Override
	public View
			onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.transaction_details_layout_tab, null);
		return mParentView;
	}

	/**
	 * Getter method for Check TransactionList.
	 * 
	 * @return the list of check transaction.
	 */
	@Override
	public List<HistoryItem> getCheckTransactionList() {
		return mCheckTransactionList;
	}

	/**
	 * Setter method for Check TransactionList.
	 * 
	 * @param mCheckTransactionPosition
	 *            the check transaction position.
	 */
	@Override
	public void
			setCheckTransactionList(final List<HistoryItem> mCheckTransactionPosition) {
		// Replaces the list reference itself, so later sorts and the check image launch work on
		// the list passed in here.
		this.mCheckTransactionList = mCheckTransactionPosition;
	}

	/**
	 * Sets the clickListener.
	 * 
	 * @param mClickListener
	 *            the new click listener
	 */
	public void setClickListener(final ArrowClickListener mClickListener) {
		mArrowClickListner = mClickListener;
	}

	/**
	 * Getter method for History item List.
	 * 
	 * @return the list of history items
	 */
	@Override
	protected List<HistoryItem> getHistoryItemList() {
		// Always the same final list instance; the adapter is built over it, so clearing or
		// filling it changes what the list shows after the next notify.
		return mHistoryList;
	}

	/**
	 * Days visible is the size of the fetched history window. It starts at 30,
	 * setupHistoryItemList raises it to the cached container's span, setDataOnError lowers it by
	 * 30, and setUpList uses it in the empty-history message.
	 */
	@Override
	protected void setDaysVisible(final int daysVisible) {
		this.mIntDaysVisible = daysVisible;
	}

	@Override
	protected int getDaysVisible() {
		return mIntDaysVisible;
	}

	@Override
	protected int getTotalHistoryCount() {
		return mIntTotalHistoryCount;
	}

	@Override
	protected void setTotalHistoryCount(final int totalHistoryCount) {
		this.mIntTotalHistoryCount = totalHistoryCount;
	}

	/**
	 * initCommon runs before initTab. With exactly one account the soft back button is hidden,
	 * matching onKeyDown, which shows dialog 101 instead of going back when there is at most one
	 * account.
	 */
	@Override
	public void init(final Bundle savedInstanceState) {
		initCommon(savedInstanceState);
		initTab(savedInstanceState);

		if (mAccountList != null && mAccountList.size() == 1) {
			setSoftBackButtonVisibility(View.GONE);
		}	
	}

	/**
	 * These keys are read back in initTab whenever it receives a non-null saved state.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putInt(KEY_CURRENT_SORTED_COLUMN_INDEX, mIntSortedColumnIndex);
		outState.putInt(KEY_CURRENT_SORT_ORDER, mIntCurrentOrder);
		outState.putBoolean(KEY_RUNNING_BALANCE_AVAILABLE, mIsRungBalAvl);
		outState.putInt(KEY_DAY_TO_VISIBLE, mIntDaysVisible);
		outState.putInt(KEY_TOTAL_HISTORY_COUNT, mIntTotalHistoryCount);
		outState.putBoolean(KEY_REQ_STATE, isReqRunning);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Initialize.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	private void initTab(final Bundle savedInstanceState) {
		// On a fresh start the fragment argument is not read, so the index stays at whatever
		// setCurrentSelectedIndex set, or 0 by default; only the sort order is reset to
		// descending.
		if (savedInstanceState == null) {
			mIntCurrentOrder = 1;
		} else {
			// The restored index comes from the fragment arguments, with -1 when the key is
			// missing. ASCENDING is 0, the same value as SORT_BY_DATE, so a missing column key
			// restores date sorting, while a missing order key restores descending.
			mIntSelectedAccountIndex = getArguments().getInt("KEY_LOADED_ACCOUNT_INDEX", -1);
			mIntSortedColumnIndex =
					savedInstanceState.getInt(KEY_CURRENT_SORTED_COLUMN_INDEX, ASCENDING);
			mIntCurrentOrder = savedInstanceState.getInt(KEY_CURRENT_SORT_ORDER, DESCENDING);
			mIsRungBalAvl = savedInstanceState.getBoolean(KEY_RUNNING_BALANCE_AVAILABLE);
			isReqRunning = savedInstanceState.getBoolean(KEY_REQ_STATE);
			setTotalHistoryCount(savedInstanceState.getInt(KEY_TOTAL_HISTORY_COUNT));
			setDaysVisible(savedInstanceState.getInt(KEY_DAY_TO_VISIBLE));
		}

		// Reads the account list parsed into the session store; if the container is absent,
		// mAccountList keeps its previous value.
		AccountDetailsDataContainer accDetailsDC =
				(AccountDetailsDataContainer) SessionDataHolder.getDataStore().getParseDataObj(
						AccountDetailsDataContainer.class.getName());
		if (accDetailsDC != null) {
			mAccountList = accDetailsDC.getFilteredList();
		}

		// The downloader is a shared singleton. This fragment registers as its general listener
		// here and as the per-account listener in sendGetTransactionRequest and onResume.
		mTransactionDownloader = AccountHistoryDownloader.getInstance();
		mTransactionDownloader.setListener(this);

		mSpinnerLeftImg = (ImageView) findViewById(R.id.historySpinnerLeft);
		mSpinnerRightImg = (ImageView) findViewById(R.id.historySpinnerRight);

		final LinearLayout dateHeaderLayout = (LinearLayout) findViewById(R.id.dateHeaderLayout);
		final LinearLayout depositHeaderLayout =
				(LinearLayout) findViewById(R.id.depositHeaderLayout);
		final LinearLayout withdrawalHeaderLayout =
				(LinearLayout) findViewById(R.id.withdrawalHeaderLayout);
		mBalanceHeaderLayout =
				(LinearLayout) findViewById(R.id.balanceHeaderLayout);
		final RelativeLayout descriptionView =
				(RelativeLayout) findViewById(R.id.descriptionHeaderLayout);

		// Header taps go to onClick, which toggles the order and sorts. The balance header is not
		// registered here.
		dateHeaderLayout.setOnClickListener(this);
		depositHeaderLayout.setOnClickListener(this);
		withdrawalHeaderLayout.setOnClickListener(this);
		descriptionView.setOnClickListener(this);
		mSpinnerLeftImg.setOnClickListener(this);
		mSpinnerRightImg.setOnClickListener(this);

		mProgressBar = (LinearLayout) findViewById(R.id.progressLayout);

		// updating transaction history head view.
		setUpAccountSpinnerData();

		// On a fresh start, a load is scheduled only when the intent asks for the transaction list
		// and its account index matches this fragment's index. Otherwise nothing is loaded here.
		if (savedInstanceState == null) {
			// do scroll swipe if history present inside account details list
			if (getIntent().hasExtra("KEY_LOAD_TRANSACTION_LIST")) {
				if (getIntent().hasExtra("Current Account Index")) {
					int mIntSwipePos =
							getIntent().getExtras().getInt("Current Account Index", -1);
					if (mIntSwipePos == mIntSelectedAccountIndex) {
						// After one second the account is loaded as new, which resets sorting to
						// date descending and forces a reload from the cache.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setSelectionSpinner(true);
							}

						}, 1000);
						// The intent extra is removed after use, so a later fresh initTab under
						// the same activity intent does not schedule the load again.
						getIntent().removeExtra("KEY_LOAD_TRANSACTION_LIST");
						getArguments().remove("KEY_FRAGMENT_LOAD_LIST");
					}
				}
			}

		} else {
			// on orientation change and running
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setSelectionSpinner(false);
				}
			}, 1000);
		}

		// handling arrow visibility
		handleSwipeArrowVisibility();

		 setSoftBackNavigationText(R.string.accounts);

		
	}

	/**
	 * Sets the balance column visibility for landscape mode.
	 * 
	 * @param visible
	 *            the new balance column visibility
	 */
	private void setBalanceHeaderVisibility(final boolean visible) {
		// The header is shown only in landscape when running balances exist, whichever column is
		// sorted; otherwise it is GONE.
		if (mBalanceHeaderLayout != null) {
			if (mIsRungBalAvl && Utils.isLandcape()
					&& mIntSortedColumnIndex == SORT_BY_DATE) {
				mBalanceHeaderLayout.setVisibility(View.VISIBLE);
			} else if (mIsRungBalAvl && Utils.isLandcape()
					&& mIntSortedColumnIndex != SORT_BY_DATE) {
				mBalanceHeaderLayout.setVisibility(View.VISIBLE);
			} else {
				mBalanceHeaderLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Main load path for the selected account, also called from updateHistoryScreen after each
	 * response. It fills the lists from the cache or starts a download, rebuilds the adapter,
	 * reapplies the current sort and sets the view-more button. Passing true resets sorting to
	 * date descending and makes setupHistoryItemList reload from the cache.
	 */
	public void setSelectionSpinner(boolean isNewAccount) {
		if (isNewAccount) {
			// resetting the sorting state to the defaults for the account.
			mIntSortedColumnIndex = SORT_BY_DATE;
			mIntCurrentOrder = DESCENDING;
		}

		if (mIntSelectedAccountIndex != -1) {
			if (mAccountList != null && mAccountList.size() > mIntSelectedAccountIndex) {

				// setting drop down data
				final Account account = mAccountList.get(mIntSelectedAccountIndex);
				mCurrentAccount = account;

				// Accounts with history disabled or linked to an external broker never download;
				// they fall through to the empty-list branch.
				if (account.isHistoryEnabled() && (account.getExternalBroker() == null)) {

					// cached data available for the account
					if (setupHistoryItemList(account, isNewAccount)) {
						mProgressBar.setVisibility(View.GONE);
						mTransactionList.setVisibility(View.VISIBLE);

						// setting the next button visibility if the existing
						// download is running
						if (mTransactionDownloader.checkDownloadStatusForId(account
								.getAcctIdentifier())) {
							handleViewMoreButtonClick(true);
						} else {
							handleViewMoreButtonClick(false);
						}
					}

					else {
						mProgressBar.setVisibility(View.VISIBLE);
						mTransactionList.setVisibility(View.GONE);
						// Nothing cached yet: show the progress layout and request the first
						// 30-day window.
						downloadHistory(account.getAcctIdentifier());
					}
				} else {
					// Empty lists make setUpList show the history-disabled or external-broker
					// message.
					getHistoryItemList().clear();
					getCheckTransactionList().clear();
					mProgressBar.setVisibility(View.GONE);
					mTransactionList.setVisibility(View.VISIBLE);
				}

			}
		}

		// The adapter is rebuilt before sorting because sortColumn does nothing without an
		// adapter.
		setUpList();

		if (getHistoryItemList() != null && getHistoryItemList().size() > 0) {
			// sortColumn keeps the current order; only header clicks go through
			// toggelCurrentOrder.
			sortColumn(mIntSortedColumnIndex);
			checkForRunningBalance(getHistoryItemList());
		} else {
			// With no items nothing is sorted, but the adapter and header arrows still take the
			// current column so the arrow matches once data arrives.
			if (mAccountHistoryTabAdapter != null) {
				mAccountHistoryTabAdapter.setCurrentSortedItem(mIntSortedColumnIndex);
				resetHeaderArrowIcons();
			}
		}

		// View more is offered only when more history is available and the account can show
		// history at all.
		if (getHistoryItemList() != null && isMoreTransactionAvailable() &&
				mCurrentAccount.isHistoryEnabled() && (mCurrentAccount.getExternalBroker() == null)) {
			setViewMoreButtonVisibility(true);
		} else {
			setViewMoreButtonVisibility(false);
		}

	}

	/**
	 * Download history.
	 * 
	 * @param accountId
	 *            the account id
	 */
	private void
			downloadHistory(final String accountId) {
		// Goes back 29 days so today counts as the 30th day; for example, on day 30 of the year
		// the start is day 1.
		final Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_YEAR, -(DAY_ONE_MONTH - 1));
		final Date startDate = start.getTime();

		final TransactionHistoryInfoObj infoObj = new TransactionHistoryInfoObj();
		infoObj.setAccountId(accountId);
		infoObj.setUserId(SessionDataHolder.getDataStore().getFiCustomerId());
		infoObj.setStartDate(DateTimeUtils.dateServerFormat(startDate));

		// The account id set here is overwritten by sendGetTransactionRequest with the selected
		// account's identifier.
		sendGetTransactionRequest(infoObj, true);
	}

	@Override
	protected void
			sendGetTransactionRequest(final TransactionHistoryInfoObj infoObj, final boolean isAsync) {

		// The request always targets mAccountList at mIntSelectedAccountIndex, whatever account id
		// the caller placed in infoObj.
		final Account account = mAccountList.get(mIntSelectedAccountIndex);
		infoObj.setAccountId(account.getAcctIdentifier());
		mTransactionDownloader.setInfoObj(infoObj);
		// This per-account listener is removed in onPause and registered again in onResume.
		mTransactionDownloader.setListener(account.getAcctIdentifier(), this);
		mTransactionDownloader.downloadForId(account.getAcctIdentifier());
		isReqRunning = true;
	}

	/**
	 * Sets the up history for the given account.
	 * 
	 * @param account
	 *            the account
	 * @param isResetData
	 *            whether the existing data should be reloaded
	 * @return false if the data has to be downloaded
	 */
	public boolean setupHistoryItemList(final Account account, final boolean isResetData) {
		// Returns false only when a reload is needed (empty list or reset) for a history-enabled,
		// non-broker account and the downloader cache has nothing. A non-empty list without reset,
		// or an account without history, returns true and leaves the lists untouched.
		boolean isDataAvailable = true;

		if (getHistoryItemList() == null || getHistoryItemList().size() <= 0 || isResetData) {

			if (account.isHistoryEnabled() && (account.getExternalBroker() == null)) {

				// Trying to get the container from the cache
				final TransactionHistoryContainer container =
						(TransactionHistoryContainer) mTransactionDownloader
								.getContainerFromCache(account.getAcctIdentifier());
				// Cached data present.
				if (container != null && getHistoryItemList() != null) {

					// Clear existing data
					getHistoryItemList().clear();

					// Add the data from the container to the corresponding
					// lists.
					addDataToList(container.getTransactionList());
					// check if check transaction list exist or not
					if (getCheckTransactionList() != null
							&& container.getCheckTransactionList() != null) {

						// Clear existing check transaction data
						getCheckTransactionList().clear();
						// The check list is replaced only when the container carries one;
						// otherwise the previous check list stays.
						getCheckTransactionList().addAll(container.getCheckTransactionList());

					}

					// The window only grows here. For example, visible 30 with a 90-day cache
					// becomes 90, while visible 120 with a 60-day cache stays 120.
					if (getDaysVisible() < container.getDaysDifference()) {
						setDaysVisible(container.getDaysDifference());
					}

				} else {
					isDataAvailable = false;
				}
			}
		}

		return isDataAvailable;
	}

	/**
	 * Sets the up account spinner data.
	 */
	private void
			setUpAccountSpinnerData() {

		// Fills the account header for the selected account and relabels the amount columns. Loans
		// show Credit and Charge headers, non-card loans then hide the deposit column and show a
		// single Amount column, and other accounts get Deposit and Withdrawal back through
		// fillAccountInfo.
		if (mIntSelectedAccountIndex != -1) {
			if (mAccountList != null && mAccountList.size() > mIntSelectedAccountIndex) {

				// setting up account drop down.
				final Account account = mAccountList.get(mIntSelectedAccountIndex);

				// A fresh holder is built on each call; it only groups the header TextViews for
				// the fill methods.
				final AccountInfoViewHolder accountViewHolder = new AccountInfoViewHolder();
				accountViewHolder.accountNickNameView =
						(TextView) findViewById(R.id.accountNickNameView);
				accountViewHolder.accountPrimaryNumberView =
						(TextView) findViewById(R.id.accountPrimaryNumber);
				accountViewHolder.accountAvaiLableBalView =
						(TextView) findViewById(R.id.accountavailableBalance);
				accountViewHolder.accountBalanceView =
						(TextView) findViewById(R.id.accountBalanceView);
				accountViewHolder.accountVariousInfoView =
						(TextView) findViewById(R.id.accountvariousinfo);

				accountViewHolder.accountNickNameView.setText(account.getNickName());
				accountViewHolder.accountBalanceView.setText(Utils.convertFormatOfMoney(account
						.getCurrentBalance()));

				if (account.getAccountCategoryEnum() == Account.AccountCategoryEnum.LOAN) {
					((TextView) findViewById(R.id.depositView)).setText(R.string.CreditHeader);
					((TextView) findViewById(R.id.withdrawalView)).setText(R.string.Charge);
					final LinearLayout dLayout =
							(LinearLayout) findViewById(R.id.depositHeaderLayout);
					dLayout.setVisibility(View.VISIBLE);
					dLayout.setClickable(true);

					if (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
						fillAccountInfoCreditCardAccount(accountViewHolder, account);

					}

					else {
						((TextView) findViewById(R.id.withdrawalView)).setText(R.string.Amount);
						((LinearLayout) findViewById(R.id.depositHeaderLayout))
								.setVisibility(View.GONE);
						// The hidden deposit header is also made non-clickable, so it cannot start
						// a deposit sort.
						dLayout.setClickable(false);
						fillAccountInfoLoanAccount(accountViewHolder, account);

					}

				} else {
					fillAccountInfo(accountViewHolder, account);

				}
			}

		}

	}

	/**
	 * Gets the formatted display account number.
	 * 
	 * @param account
	 *            the account
	 * @return the formatted display account number
	 */
	private String getFormattedDisplayAccountNumber(final Account account) {
		// Picks one of three formats. Without a primary member number, only the account number is
		// shown. For loans, or when there is no holder name, the member number and account number
		// are shown. Otherwise the holder name is added in front of them.
		String displayAccountNumber;
		if (account.getDisplayPrimaryMemberNumber() != null
				&& account.getDisplayPrimaryMemberNumber().length() > 0) {

			// if primary holder i.e account owner name does not exist set as
			// formatJointAccountNumber
			if (account.getAccountCategoryEnum() == Account.AccountCategoryEnum.LOAN ||
					(account.getPrimaryHolderName() == null || account.getPrimaryHolderName()
							.length() <= 0)) {

				displayAccountNumber =
						Utils.getStringForId(R.string.formattedJointAccNo,
								account.getDisplayPrimaryMemberNumber(),
								account.getDisplayAccNumber());
			}

			// else set as formatJointAccountNumber with the primary holder name
			else {

				displayAccountNumber =
						Utils.getStringForId(R.string.formattedJointAccNoWHolderName,
								account.getPrimaryHolderName(),
								account.getDisplayPrimaryMemberNumber(),
								account.getDisplayAccNumber());
			}
		} else {
			// formatAccountNumber
			displayAccountNumber =
					Utils.getStringForId(R.string.formattedAccountNumber,
							account.getDisplayAccNumber());
		}
		return displayAccountNumber;
	}

	/**
	 * Returns the Formatted Available Amount.
	 * 
	 * @param availableBalance
	 *            the available balance
	 * @param formattedStringid
	 *            the formatted stringid
	 * @return the formatted available amount
	 */
	private String getFormattedAvailableAmount(final String availableBalance,
			final int formattedStringid) {
		// check whether to use regulatory string for the cash balance
		final String availableAmount = SessionDataHolder.getDataStore().isRegDDEnabled() ?
				Utils.getStringForId(formattedStringid, "**",
						Utils.convertFormatOfMoney(availableBalance)) :
				Utils.getStringForId(formattedStringid, "",
						Utils.convertFormatOfMoney(availableBalance));
		// When RegDD is enabled the first format argument is "**", matching the "**" prefix on the
		// regulatory footer text; otherwise an empty string is passed.
		return availableAmount;
	}

	/**
	 * Fills account info view pane for loan accounts
	 * 
	 * @param accountViewHolder
	 *            the accountViewHolder.
	 * @param account
	 *            the account.
	 */
	private void fillAccountInfoLoanAccount(AccountInfoViewHolder accountViewHolder,
			Account account) {

		// Loans hide the primary number line; the account number goes into the various-info line
		// instead.
		accountViewHolder.accountPrimaryNumberView.setVisibility(View.GONE);

		// A null from money or date formatting becomes "" so the length checks below can pick a
		// format.
		String nextAmount = Utils.convertFormatOfMoney(account.getNextPayment());
		if (nextAmount == null) {
			nextAmount = "";
		}

		String dueDate = DateTimeUtils.datePRDisplayFormat(account.getDueDate());
		if (dueDate == null) {
			dueDate = "";
		}

		// Amount and date together use formattedDueAmountforLoan with amount then date. Only one
		// of them uses formattedDueAmountforLoanNoAmount with that single value. If neither is
		// present, the line stays empty.
		String dueAmountString = "";
		if (dueDate.length() > 0 && nextAmount.length() > 0) {
			dueAmountString =
					Utils.getStringForId(R.string.formattedDueAmountforLoan, nextAmount, dueDate);
		} else if (nextAmount.length() > 0) {
			dueAmountString =
					Utils.getStringForId(R.string.formattedDueAmountforLoanNoAmount, nextAmount);
		} else if (dueDate.length() > 0) {
			dueAmountString =
					Utils.getStringForId(R.string.formattedDueAmountforLoanNoAmount, dueDate);
		}

		accountViewHolder.accountAvaiLableBalView.setText(dueAmountString);
		// Loans show no available balance, so the regulatory footnote is hidden.
		setRegulatoryTextVisiblity(false);
		accountViewHolder.accountVariousInfoView
				.setText((getFormattedDisplayAccountNumber(account)));

	}

	/**
	 * Fills account view pane for CreditCard accounts
	 * 
	 * @param accountViewHolder
	 *            the accountViewHolder to be filled
	 * @param account
	 *            the the account to be displayed.
	 */
	private void fillAccountInfoCreditCardAccount(AccountInfoViewHolder accountViewHolder,
			Account account) {

		// Credit cards keep the account number on the primary number line and put the due
		// information in the various-info line.
		accountViewHolder.accountPrimaryNumberView
				.setText((getFormattedDisplayAccountNumber(account)));
		accountViewHolder.accountPrimaryNumberView.setVisibility(View.VISIBLE);

		// Without an available balance the header shows tab_Unavailable and hides the footnote, so
		// an unmarked amount never carries the "**" note.
		if (account.hasAvailableBalance()) {
			setRegulatoryTextVisiblity(true);

			final String availableAmount =
					getFormattedAvailableAmount(
							Utils.convertFormatOfMoney(account.getAvailableBalance()),
							R.string.availableCreditBalHistory);
			accountViewHolder.accountAvaiLableBalView.setText(availableAmount);

		} else {
			accountViewHolder.accountAvaiLableBalView.setText(R.string.tab_Unavailable);
			setRegulatoryTextVisiblity(false);
		}

		String nextAmount = Utils.convertFormatOfMoney(account.getNextPayment());
		if (nextAmount == null) {
			nextAmount = "";
		}

		String dueDate = DateTimeUtils.datePRDisplayFormat(account.getDueDate());
		if (dueDate == null) {
			dueDate = "";
		}

		String dueAmountString = "";
		// The credit format takes date then amount, the reverse of the loan format. A date on its
		// own reuses the loan format resource.
		if (dueDate.length() > 0 && nextAmount.length() > 0) {
			dueAmountString =
					Utils.getStringForId(R.string.formattedDueAmountforCredit, dueDate, nextAmount);
		} else if (nextAmount.length() > 0) {
			dueAmountString =
					Utils.getStringForId(R.string.formattedDueAmountforCreditNoDate, nextAmount);
		} else if (dueDate.length() > 0) {
			dueAmountString =
					Utils.getStringForId(R.string.formattedDueAmountforLoanNoAmount, dueDate);
		}
		accountViewHolder.accountVariousInfoView.setText(dueAmountString);

	}

	/**
	 * Fills account info view pane for regular account
	 * 
	 * @param accountViewHolder
	 *            the accountViewHolder to be filled
	 * @param account
	 *            the the account to be displayed.
	 */
	private void
			fillAccountInfo(AccountInfoViewHolder accountViewHolder, Account account) {
		((TextView) findViewById(R.id.depositView)).setText(R.string.headerDeposit);
		((TextView) findViewById(R.id.withdrawalView)).setText(R.string.headerWithdrwal);
		// Restores the labels, visibility and clickability that a previously shown loan account
		// may have changed, because swiping reuses the same header views.
		final LinearLayout dLayout = (LinearLayout) findViewById(R.id.depositHeaderLayout);
		dLayout.setVisibility(View.VISIBLE);
		dLayout.setClickable(true);
		final LinearLayout withdrawLayout =
				(LinearLayout) findViewById(R.id.withdrawalHeaderLayout);
		withdrawLayout.setVisibility(View.VISIBLE);

		if (account.hasAvailableBalance()) {
			setRegulatoryTextVisiblity(true);

			final String availableAmount =
					getFormattedAvailableAmount(
							Utils.convertFormatOfMoney(account.getAvailableBalance()),
							R.string.availableBalHistory);
			accountViewHolder.accountAvaiLableBalView.setText(availableAmount);
		} else {
			accountViewHolder.accountAvaiLableBalView.setText(R.string.tab_Unavailable);
			setRegulatoryTextVisiblity(false);
		}
		accountViewHolder.accountVariousInfoView
				.setText((getFormattedDisplayAccountNumber(account)));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops the per-account listener so responses arriving while paused do not reach this
		// fragment; onResume registers it again.
		if (mAccountList != null && mAccountList.size() > 0) {
			mTransactionDownloader.removeListener(mAccountList.get(mIntSelectedAccountIndex)
					.getAcctIdentifier());
		}

	}

	@Override
	protected void setUpList() {
		// Nothing is built while there is no application context.
		if (getApplicationContext() != null) {
			if (getHistoryItemList() != null && getHistoryItemList().size() > 0) {
				// A new adapter is made on every call over the shared history list, and the saved
				// top row from mIntCurrentSelected is restored.
				mAccountHistoryTabAdapter =
						new AccountHistoryTabAdapter(getApplicationContext(), 0,
								getHistoryItemList(),mCurrentAccount);
				final Account account = mAccountList.get(mIntSelectedAccountIndex);
				mAccountHistoryTabAdapter.setAccountCategory(account.getCategory());
				mAccountHistoryTabAdapter.setAccountType(account.getAccountType());
				mAccountHistoryTabAdapter.setCheckClickListener(this);
				mTransactionList.setAdapter(mAccountHistoryTabAdapter);
				mTransactionList.setOnItemClickListener(this);
				mTransactionList.setOnScrollListener(mOnScrollListener);
				mTransactionList.setSelectionFromTop(mIntCurrentSelected, 0);

				// setting balance header visibility.
				if (Utils.isLandcape() && mIsRungBalAvl) {
					mAccountHistoryTabAdapter.setRunningBalAvl(true);
					setBalanceHeaderVisibility(true);

				} else {
					mAccountHistoryTabAdapter.setRunningBalAvl(false);
					mBalanceHeaderLayout.setVisibility(View.GONE);
				}

				// setting balance column visibility
				mAccountHistoryTabAdapter.setHasBalance(mIsRungBalAvl);

				mAccountHistoryTabAdapter.notifyDataSetChanged();
			} else {
				final String noTransactions;
				// Message choice: history disabled, then external broker, then the fetched window
				// (in months above 90 days, in days otherwise), and a generic message when no
				// account is set.
				if (mCurrentAccount != null) {
					if (!mCurrentAccount.isHistoryEnabled()) {
						noTransactions = Utils.getStringForId(R.string.tab_No_History);
					}else if(mCurrentAccount.getExternalBroker() != null){
						noTransactions = Utils.getStringForId(R.string.Txt_sso_msg);
						
					} 
					else {
						if (getDaysVisible() > AccountsHistoryFragmentTab.NO_TRANSACTION_DAYS_LIMIT) {
							noTransactions = Utils.getStringForId(
									R.string.No_transaction_found_braces, getDaysVisible()
											/ AccountsHistoryFragmentTab.DAY_ONE_MONTH,
									Utils.getStringForId(R.string.months));

						} else {
							noTransactions = Utils.getStringForId(
									R.string.No_transaction_found_braces, getDaysVisible(),
									Utils.getStringForId(R.string.days));
							// The scroll listener is attached in this branch too, so a scroll that
							// stops at the end of the short window can still request older history
							// through onScrollStateChanged.
							mTransactionList.setOnScrollListener(mOnScrollListener);
						}

					}
				} else {
					noTransactions = Utils.getStringForId(R.string.No_Transaction_Found);
				}

				// setting transaction no data adapter
				setNoDataAdapter(noTransactions);

			}

		}
	}

	/**
	 * Setting No Data Adapter.
	 * 
	 * @param message
	 *            the message
	 */
	private void
			setNoDataAdapter(final String message) {
		// Shows the message as the list's only row; the history adapter field keeps its old value.
		final List<String> list = new ArrayList<String>();
		list.add(message);
		mTransactionList.setAdapter(new AccountTransactionNoDataAdapter(getApplicationContext(),
				0, list));
	}
	/**
	 * Check for a running balance and set if any balance column available.
	 * 
	 * @param mHistoryItemList
	 *            the history item list
	 */
	private void checkForRunningBalance(
			final List<HistoryItem> mHistoryItemList) {
		// Set to true as soon as one item has a non-null running balance; an empty list leaves it
		// false.
		mIsRungBalAvl = false;

		for (int i = 0, size = mHistoryItemList.size(); i < size; i++) {
			final HistoryItem item = mHistoryItemList.get(i);
			if (item.getAccountRunningBalance() != null) {
				mIsRungBalAvl = true;
				break;
			}
		}
		// Without an adapter only the flag is updated; setUpList applies it when the adapter is
		// built.
		if ( mAccountHistoryTabAdapter != null) {
			// setting balance header visibility.
			if (Utils.isLandcape() && mIsRungBalAvl) {
				mAccountHistoryTabAdapter.setRunningBalAvl(true);
				setBalanceHeaderVisibility(true);
			} else {
				mAccountHistoryTabAdapter.setRunningBalAvl(false);
				mBalanceHeaderLayout.setVisibility(View.GONE);
			}

			// setting balance column visibility
			mAccountHistoryTabAdapter.setHasBalance(mIsRungBalAvl);
			mAccountHistoryTabAdapter.notifyDataSetChanged();
		}
	}



	/**
	 * Clean up the activity and the necessary variables.
	 */
	@Override
	public void
			cleanUpActivity() {
		// The downloader singleton outlives this fragment, so all its tasks are cancelled and all
		// listeners, general and per-account, are dropped.
		super.cleanUpActivity();

		mTransactionDownloader.cancelAllTask();
		mTransactionDownloader.setListener(null);
		mTransactionDownloader.removeAllListner();

	}
	
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back with at most one account shows dialog 101 and consumes the key; a null account list
		// or more accounts go to the base handling.
		boolean isEventHandled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mAccountList != null && mAccountList.size() <= 1) {
				showDialog(101);
			} else {
				isEventHandled = super.onKeyDown(keyCode, event);
			}
		} else {
			isEventHandled = super.onKeyDown(keyCode, event);
		}

		return isEventHandled;
	}
	/**
	 * Last tapped check image; onResume resets its background to transparent after returning from
	 * the image screen.
	 */
	private View mChkImageView;
	@Override
	public void
			onClick(final View v) {
		switch (v.getId()) {

			case R.id.img_check:
				// The check image's tag holds its row position, which actionOnItemClick uses like
				// a list click.
				actionOnItemClick(null, v, (Integer) v.getTag(), 0);
				mChkImageView = v;
				break;

			case R.id.historySpinnerLeft:

				swipeLeft();
				break;

			case R.id.historySpinnerRight:

				swipeRight();
				break;

			case R.id.dateHeaderLayout:
				// The order is toggled before sortColumn stores the new column, because
				// toggelCurrentOrder compares against the previously sorted column.
				toggelCurrentOrder(SORT_BY_DATE);
				sortColumn(SORT_BY_DATE);
				break;
			case R.id.depositHeaderLayout:
				toggelCurrentOrder(SORT_BY_DEPOSIT);
				sortColumn(SORT_BY_DEPOSIT);
				break;
			case R.id.withdrawalHeaderLayout:
				toggelCurrentOrder(SORT_BY_WITHDRAWAL);
				sortColumn(SORT_BY_WITHDRAWAL);
				break;
			case R.id.descriptionHeaderLayout:
				toggelCurrentOrder(SORT_BY_DESCRIPTION);
				sortColumn(SORT_BY_DESCRIPTION);
				break;
			
			
			// The balance header does not sort.
			case R.id.balanceHeaderLayout:
				break;
				

			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Toggel current order.
	 * 
	 * @param sortColomnIndex
	 *            the sort colomn index
	 */
	private void
			toggelCurrentOrder(final int sortColomnIndex) {
		// Tapping the same column flips the order; a new column starts ascending for description
		// and descending for the others. For example, date descending tapped again becomes
		// ascending, and then tapping deposit gives deposit descending.
		if (mIntSortedColumnIndex == sortColomnIndex) {
			if (mIntCurrentOrder == ASCENDING) {
				mIntCurrentOrder = DESCENDING;
			} else if (mIntCurrentOrder == DESCENDING) {
				mIntCurrentOrder = ASCENDING;
			}
		} else {
			// setting a default value: description is first sorted
			// ascending, the other columns descending.
			if (sortColomnIndex == SORT_BY_DESCRIPTION) {
				mIntCurrentOrder = ASCENDING;
			} else {
				mIntCurrentOrder = DESCENDING;
			}
		}
	}

	/**
	 * Sort column.
	 * 
	 * @param columnIndex
	 *            the column index
	 */
	private void sortColumn(final int columnIndex) {

		// With no items or no adapter this returns without storing the column index.
		if (getHistoryItemList() != null && getHistoryItemList().size() > 0) {
			if (mAccountHistoryTabAdapter != null) {
				// Sorting moves rows, so any expanded row is collapsed first.
				mAccountHistoryTabAdapter.setExandableItemposition(-1);
				// setting sorting parameters
				this.mIntSortedColumnIndex = columnIndex;

				// setting adapter fields for sort
				mAccountHistoryTabAdapter.setCurrentSortedItem(mIntSortedColumnIndex);
				mAccountHistoryTabAdapter.setHasBalance(mIsRungBalAvl);

				// setting running balance header visibility
				if (mIsRungBalAvl && Utils.isLandcape() && columnIndex == SORT_BY_DATE) {
					if (mBalanceHeaderLayout == null) {
						mBalanceHeaderLayout = (LinearLayout) findViewById(R.id.balanceHeaderLayout);
					}

					mBalanceHeaderLayout.setVisibility(View.VISIBLE);
					mAccountHistoryTabAdapter.setBalanceVisibility(View.VISIBLE);

				} else if (mIsRungBalAvl && Utils.isLandcape()
						&& columnIndex != SORT_BY_DATE && mBalanceHeaderLayout != null) {
					mBalanceHeaderLayout.setVisibility(View.VISIBLE);
					mAccountHistoryTabAdapter.setBalanceVisibility(View.INVISIBLE);
				} else {
					mBalanceHeaderLayout.setVisibility(View.GONE);
					mAccountHistoryTabAdapter.setBalanceVisibility(View.GONE);
				}
				// sorting by the selected column
				switch (columnIndex) {
					case SORT_BY_DATE:
						sortByDate();
						break;
					case SORT_BY_DEPOSIT:
						sortByDeposits();
						break;

					case SORT_BY_WITHDRAWAL:
						sortByWithdrawals();
						break;

					case SORT_BY_DESCRIPTION:
						sortByDescription();
						break;

					default:
						break;
				}

				mAccountHistoryTabAdapter.notifyDataSetChanged();

				// resetting the header arrow icons
				resetHeaderArrowIcons();

			}
		}

	}

	/**
	 * Reset header arrow icons.
	 */
	private void
			resetHeaderArrowIcons() {
		// Hides all five arrows, then shows one for the sorted column; the balance arrow is never
		// shown.
		final ImageView dateSortArrow = (ImageView) findViewById(R.id.dateViewArrow);
		final ImageView depositSortArrow = (ImageView) findViewById(R.id.depositViewArrow);
		final ImageView withdrawalSortArrow = (ImageView) findViewById(R.id.withdrawalViewArrow);
		final ImageView balanceSortArrow = (ImageView) findViewById(R.id.balanceViewArrow);
		final ImageView descriptionSortArrow = (ImageView) findViewById(R.id.descriptionViewArrow);

		// hiding all the arrows
		dateSortArrow.setVisibility(View.GONE);
		depositSortArrow.setVisibility(View.GONE);
		withdrawalSortArrow.setVisibility(View.GONE);
		descriptionSortArrow.setVisibility(View.GONE);
		balanceSortArrow.setVisibility(View.GONE);

		// showing the arrow for the given sorted column
		switch (mIntSortedColumnIndex) {
			case SORT_BY_DATE:
				currentArrowView = dateSortArrow;
				break;

			case SORT_BY_DEPOSIT:
				currentArrowView = depositSortArrow;
				break;

			case SORT_BY_WITHDRAWAL:
				currentArrowView = withdrawalSortArrow;
				break;

			case SORT_BY_DESCRIPTION:
				currentArrowView = descriptionSortArrow;
				break;

			default:
				break;
		}

		// For an index without a case, currentArrowView keeps the view chosen by an earlier call.
		setSortIcon(currentArrowView);

	}

	/**
	 * Sort by date.
	 */
	private void
			sortByDate() {

		// creating comparator for sorting
		final Comparator<HistoryItem> comparatorByDate = new Comparator<HistoryItem>() {
			@Override
			public int compare(final HistoryItem object1, final HistoryItem object2) {
				// Pending items always come before posted ones whatever the order; only rows with
				// the same status are compared by date.
				int status = compareByTransactionStatus(object1, object2);

				if (status == 0) {
					final Date date1 = DateTimeUtils.convertDate(object1.getTransactionDate());
					final Date date2 = DateTimeUtils.convertDate(object2.getTransactionDate());

					if (mIntCurrentOrder == ASCENDING) {
						status = date1.compareTo(date2);
					} else {
						status = date2.compareTo(date1);
					}

				}

				return status;
			}
		};

		// The check list is sorted with the same comparator so its order matches the visible rows;
		// actionOnItemClick passes that list and an indexOf position to the image screen.
		mAccountHistoryTabAdapter.sort(comparatorByDate);
		Collections.sort(getCheckTransactionList(), comparatorByDate);
	}

	/**
	 * Sort by description.
	 */
	private void
			sortByDescription() {
		// creating comparator for sorting

		final Comparator<HistoryItem> comparatorByDescription = new Comparator<HistoryItem>() {
			@Override
			public int compare(final HistoryItem object1, final HistoryItem object2) {
				int status = compareByTransactionStatus(object1, object2);

				if (status == 0) {
					final String string1 = getDescription(object1);
					final String string2 = getDescription(object2);

					if (string1 == null || string2 == null) {
						return 0;
					}

					if (mIntCurrentOrder == ASCENDING) {
						// Description and memo are compared together and case is ignored.
						status = string1.compareToIgnoreCase(string2);
					} else {
						status = string2.compareToIgnoreCase(string1);
					}

				}

				return status;

			}

		};

		mAccountHistoryTabAdapter.sort(comparatorByDescription);
		Collections.sort(getCheckTransactionList(), comparatorByDescription);
	}

	/**
	 * Gets the description.
	 * 
	 * @param historyItem
	 *            the history item
	 * @return the description
	 */
	private String getDescription(final HistoryItem historyItem) {
		// Joins description and memo as "description / memo", skipping null values and the literal
		// text "null". For example, "ATM" with memo "Fee" gives "ATM / Fee", and a null
		// description with memo "Fee" gives " / Fee".
		final StringBuffer description = new StringBuffer();

		if ((historyItem.getDescription() != null)
				&& !historyItem.getDescription().equalsIgnoreCase("null")) {
			description.append(historyItem.getDescription());
		}

		if ((historyItem.getMemo() != null) && !historyItem.getMemo().equalsIgnoreCase("null") &&
				(historyItem.getMemo().length() != 0)) {
			description.append(" / " + historyItem.getMemo());
		}

		return description.toString();
	}

	/**
	 * Sort by Deposits.
	 */
	private void sortByDeposits() {

		// creating comparator for sorting
		final Comparator<HistoryItem> comparatorDeposit = new Comparator<HistoryItem>() {
			@Override
			public int compare(final HistoryItem object1, final HistoryItem object2) {
				int status = compareByTransactionStatus(object1, object2);

				if (status == 0) {
					String string1 = null;
					String string2 = null;

					// Only credit items contribute an amount; debits pass null, and
					// Utils.compareByAmount decides where those rows go.
					if (object1.getCreditTransaction()) {
						string1 = object1.getAmount();
					}

					if (object2.getCreditTransaction()) {
						string2 = object2.getAmount();
					}

					status = Utils.compareByAmount(string1, string2, mIntCurrentOrder);
				}

				return status;
			}
		};

		mAccountHistoryTabAdapter.sort(comparatorDeposit);
		Collections.sort(getCheckTransactionList(), comparatorDeposit);
	}

	/**
	 * Sort by Withdrawals.
	 */
	private void sortByWithdrawals() {

		// creating comparator for sorting
		final Comparator<HistoryItem> comparatorWithdrawal = new Comparator<HistoryItem>() {
			@Override
			public int
					compare(final HistoryItem object1, final HistoryItem object2) {
				int status = compareByTransactionStatus(object1, object2);

				if (status == 0) {
					String string1 = null;
					String string2 = null;

					// Mirror of the deposit comparator: only debit items contribute an amount, and
					// credits pass null.
					if (!object1.getCreditTransaction()) {
						string1 = object1.getAmount();
					}

					if (!object2.getCreditTransaction()) {
						string2 = object2.getAmount();
					}

					status = Utils.compareByAmount(string1, string2, mIntCurrentOrder);
				}

				return status;
			}
		};

		mAccountHistoryTabAdapter.sort(comparatorWithdrawal);
		Collections.sort(getCheckTransactionList(), comparatorWithdrawal);
	}

	/**
	 * Compare by transaction status.
	 * 
	 * @param object1
	 *            the object1
	 * @param object2
	 *            the object2
	 * @return the int
	 */
	private int compareByTransactionStatus(final HistoryItem object1,
			final HistoryItem object2) {
		int status;

		// Returns -1 when only the first item is pending, so pending rows sort first in every
		// column and in both orders.
		if (object1.isPending() == object2.isPending()) {
			status = 0;
		} else if (object1.isPending() && !object2.isPending()) {
			status = -1;
		} else {
			status = 1;
		}

		return status;
	}

	@Override
	public void setDataOnResponse(final String id) {
		// Downloader success callback: the session timer restarts before the screen is refreshed
		// from the response.
		mSessionTimeoutHandler.resetTimer();
		onPostRequest();
	}

	@Override
	public View findViewById(final int id) {
		// The fragment's own inflated view is searched first; the base lookup is used only when
		// the id is not found there.
		View view;
		if (mParentView != null) {
			view = mParentView.findViewById(id);
			if (view != null)
				return view;
		}
		view = super.findViewById(id);
		return view;
	}

	@Override
	public void setDataOnError(final String id) {

		// Clears the request flag even when the fragment is detached.
		isReqRunning = false;

		// showing an error message to the user.
		if (getActivity() != null) {
			// Takes back one 30-day step while positive. For example, a failed first load goes
			// from 30 to 0, and a failed later load from 60 to 30.
			if (getDaysVisible() > 0) {
				setDaysVisible(getDaysVisible() - DAY_ONE_MONTH);
			}

			mSessionTimeoutHandler.resetTimer();
			mProgressBar.setVisibility(View.GONE);
			mTransactionList.setVisibility(View.VISIBLE);

			// hiding view more button and setting progress layout as
			// false.
			handleViewMoreButtonClick(false);

			final LayoutInflater objInflater =
					(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View footerView =
					objInflater.inflate(R.layout.account_history_footer_tab, null);
			// set error info visibility as true.
			footerView.setVisibility(View.VISIBLE);

			// With no items and no window left, the error becomes the list's only row; otherwise
			// existing rows stay and the error appears in the footer.
			if (getHistoryItemList().size() <= 0 && getDaysVisible() <= 0) {
				final ErrorDataContainer errorContainer =
						mTransactionDownloader.getErrorContainer(id);

				if (errorContainer != null) {
					// setting the error message as adapter
					setNoDataAdapter(errorContainer.getErrorMessage());

				} else {
					setNoDataAdapter(Utils
							.getStringForId(R.string.AlertMessage_BackendServerError));
				}

			} else {
				setErrorInFooter(id);
			}
		}

	}

	/**
	 * Setting error in footer if data has.
	 * 
	 * @param accountId
	 *            the account id
	 */
	private void setErrorInFooter(final String accountId) {
		// Shows the downloader's stored error for this account, or the generic server error;
		// tapping view more hides it again.
		final ErrorDataContainer errorContainer =
				mTransactionDownloader.getErrorContainer(accountId);
		final TextView textView = (TextView) findViewById(R.id.txt_error_info);
		textView.setVisibility(View.VISIBLE);

		if (errorContainer != null) {
			textView.setText(errorContainer.getErrorMessage());
		} else {
			textView.setText(Utils.getStringForId(R.string.AlertMessage_BackendServerError));
		}
	}

	@Override
	protected void
			attachHeaderFooterView() {

		final LayoutInflater objInflater =
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Bundle bundle = getIntent().getExtras();

		// attaching footerView to the listView
		final View footerView =
				objInflater.inflate(R.layout.account_history_footer_tab, null);
		// The footer is added only once, so repeated calls do not stack footers.
		if (mTransactionList.getFooterViewsCount() == 0) {
			mTransactionList.addFooterView(footerView);
		}

		mRegDDView = (TextView) footerView.findViewById(R.id.Btn_Footer);

		// The "**" prefix matches the marker that getFormattedAvailableAmount places on the
		// available balance.
		if (SessionDataHolder.getDataStore().isRegDDEnabled()) {
			final AppSettingsDataContainer container = AppSettingsDataContainer.getInstance();
			mRegDDView.setText("**" + container.getRegDDText());
		} else {
			mRegDDView.setVisibility(View.GONE);
		}

		final LinearLayout viewMoreButton = (LinearLayout) findViewById(R.id.viewmorelayout);
		viewMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void
					onClick(final View v) {
				final TextView textView = (TextView) findViewById(R.id.txt_error_info);

				textView.setVisibility(View.GONE);
				// The view-more tap clears any footer error, shows the loading state, then fetches
				// older history.
				handleViewMoreButtonClick(true);

				getNextSetOfData();
			}
		});

		// Initially visible only when "Disable history" is true or missing and
		// "externalBrokerAvailable" is explicitly false; if both extras are missing, the button is
		// hidden.
		if (bundle.getBoolean("Disable history", true)
				&& getIntent().getBooleanExtra("externalBrokerAvailable", true) == false) {
			setViewMoreButtonVisibility(true);
		} else {
			setViewMoreButtonVisibility(false);
		}
	}

	@Override
	protected void setViewMoreButtonVisibility(boolean isVisible) {
		final LinearLayout viewMoreLayout = (LinearLayout) findViewById(R.id.viewmorelayout);
		if (viewMoreLayout != null) {
			if (isVisible) {
				viewMoreLayout.setVisibility(View.VISIBLE);
			} else {
				viewMoreLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handling the view of the view more button.
	 * 
	 * @param isInProcess
	 *            the is in process
	 */
	private void handleViewMoreButtonClick(
			final boolean isInProcess) {
		// True shows the loading state: footer disabled, loading text, spinner shown, button
		// hidden. False restores the tappable button. Nothing happens when the footer layout is
		// absent.
		final LinearLayout viewMoreLayout = (LinearLayout) findViewById(R.id.viewmorelayout);
		final ProgressBar viewMoreProgress = (ProgressBar) findViewById(R.id.viewmoreProgress);
		final TextView viewMoreTxtView = (TextView) findViewById(R.id.txt_viewmore);
		final Button viewMoreButton = (Button) findViewById(R.id.viewMore);
		if (viewMoreLayout != null) {
			if (isInProcess) {
				viewMoreLayout.setEnabled(false);
				viewMoreTxtView.setText(R.string.LoadingTransactions);
				viewMoreProgress.setVisibility(View.VISIBLE);
				viewMoreButton.setVisibility(View.GONE);
			} else {
				viewMoreLayout.setEnabled(true);
				viewMoreTxtView.setText(R.string.moreTransactions);
				viewMoreProgress.setVisibility(View.GONE);
				viewMoreButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Swipe left.
	 */
	private void
			swipeLeft() {
		// Left asks the listener for the previous account (true) and right for the next (false);
		// the listener chooses the account to show.
		mArrowClickListner.arrowClicked(true);
	}

	/**
	 * Swipe right.
	 */
	private void
			swipeRight() {
		mArrowClickListner.arrowClicked(false);
	}

	/**
	 * Handle swipe arrow visibility.
	 */
	public void
			handleSwipeArrowVisibility() {
		mSpinnerLeftImg = (ImageView) findViewById(R.id.historySpinnerLeft);
		mSpinnerRightImg = (ImageView) findViewById(R.id.historySpinnerRight);
		final RelativeLayout spinnerItem = (RelativeLayout) findViewById(R.id.spinnerItem);

		final RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) spinnerItem.getLayoutParams();
		// Handling the left and right arrow for spinner.
		if (mIntSelectedAccountIndex <= 0) {
			mSpinnerLeftImg.setVisibility(View.GONE);
			params.leftMargin =
					getResources().getDimensionPixelOffset(
							R.dimen.account_history_list_header_date_margin_left);
			spinnerItem.setLayoutParams(params);
		} else {
			mSpinnerLeftImg.setVisibility(View.VISIBLE);
			params.rightMargin =
					getResources().getDimensionPixelOffset(R.dimen.History_detail_header_margin_zero);
			spinnerItem.setLayoutParams(params);
		}
		if (mAccountList != null && mIntSelectedAccountIndex >= mAccountList.size() - 1) {
			mSpinnerRightImg.setVisibility(View.GONE);
			params.rightMargin =
					getResources().getDimensionPixelOffset(R.dimen.History_detail_header_margin_right);
			spinnerItem.setLayoutParams(params);
		} else {
			mSpinnerRightImg.setVisibility(View.VISIBLE);
			params.rightMargin =
					getResources().getDimensionPixelOffset(R.dimen.History_detail_header_margin_zero);
			spinnerItem.setLayoutParams(params);
		}
	}

	/**
	 * Updating the visibility checks and headers
	 * 
	 * @param isNewAccount
	 */
	private void updateHistoryScreen(boolean isNewAccount) {

		// On a new account the sort goes back to date descending and resetAccountState runs before
		// anything reloads.
		if (isNewAccount) {
			// setting up sorting to default values for swipe
			mIntSortedColumnIndex = SORT_BY_DATE;
			mIntCurrentOrder = DESCENDING;
			resetAccountState();
		}

		// clearing list for the new account.
		getHistoryItemList().clear();
		getCheckTransactionList().clear();

		// setting for the new account.
		setSelectionSpinner(isNewAccount);

		// handling left and right arrow display.
		handleSwipeArrowVisibility();

		// balance check and visibility handling
		checkForRunningBalance(getHistoryItemList());

		// sort column
		sortColumn(mIntSortedColumnIndex);
	}

	/**
	 * on item click of the list.
	 * 
	 * @param adapterView
	 *            adpter view reference on click
	 * @param arg1
	 *            view on click
	 * @param position
	 *            on click
	 * @param arg3
	 *            long
	 */
	@Override
	protected void
			actionOnItemClick(final AdapterView<?> adapterView, final View arg1, final int position,
					final long arg3) {
		

		// The position must fall inside the history list. Clicks on the footer or from a stale
		// check image tag beyond the list are ignored.
		if (getHistoryItemList() != null && getHistoryItemList().size() > 0
				&& getHistoryItemList().size() > position) {

			// getting history object from the clicked position.
			final HistoryItem historyItem = mAccountHistoryTabAdapter.getItem(position);

			if (Utils.isCheckTransaction(historyItem, mCurrentAccount)) {

				final SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
				// The full check list goes to the session so the image screen can page through the
				// checks in the same order as the rows.
				sessionDataHolder.setCheckImageList(getCheckTransactionList());
				final String accountIdentifier = mCurrentAccount.getAcctIdentifier();

				final String accType = mCurrentAccount.getAccountType();

				final Intent intent =
						new Intent(getApplicationContext(), CheckImageDisplayActivity.class);
				intent.putExtra("Account identifier", accountIdentifier);
				intent.putExtra("Acc Type", accType);
				// Getting the Check position which intented to show.
				final int imageSetPosition =
						getCheckTransactionList().indexOf(historyItem);
				intent.putExtra("KEY_POSITON", imageSetPosition);
				startActivity(intent);
			} else {
				// Expands the tapped row; onScroll collapses it once it leaves the view, and
				// sortColumn collapses it on every sort.
				mAccountHistoryTabAdapter.setExandableItemposition(position);
				mAccountHistoryTabAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void
			onPostRequest() {
		System.err.println("!@# ON POST REQUEST");
		isReqRunning = false;
		// The most recently parsed history response is read from the session store; a null
		// container is treated as an empty page.
		final TransactionHistoryContainer objDataContainer =
				(TransactionHistoryContainer) SessionDataHolder.getDataStore().getParseDataObj(
						TransactionHistoryContainer.class.getName());
		List<HistoryItem> newList = null;
		if (objDataContainer != null) {
			newList = objDataContainer.getTransactionList();
		}

		// When detached, only a log entry is written and the screen is left alone.
		if (getActivity() == null) {
			Utils.log("", "getActivity is null");
		}
		else {

			// Response Came without error and data available
			if ((newList != null && newList.size() > 0) || getDaysVisible() <= DAY_ONE_MONTH) {

				// Removing the Dialog from the screen,if it has.
				removeDialogFromScreen();

				setTransactionListPosition();

				updateHistoryScreen(false);

				// hiding view more button and setting progress layout as false.
				handleViewMoreButtonClick(false);

			} // Response Came without error and data does not available
			else {

				// reseting the adapter
				setUpList();

				sortColumn(mIntSortedColumnIndex);
				resetHeaderArrowIcons();

				if (!isMoreTransactionAvailable()) {
					// hiding view more button and setting progress layout as
					// false.
					handleViewMoreButtonClick(false);

					// Hiding the view more button.
					setViewMoreButtonVisibility(false);
				}
				else {
					// no transactions in the fetched period, download the next
					// set of history
					getNextSetOfData();
				}

			}
		}

	}

	@Override
	protected boolean isMoreButtonHandlingRequriedOnDataCall() {
		// Returns false; this class sets the view-more state itself in setSelectionSpinner,
		// onPostRequest and setDataOnError.
		return false;
	}

	/**
	 * Sets the regulatory text visiblity.
	 * 
	 * @param isVisible
	 *            the new regulatory text visiblity
	 */
	private void setRegulatoryTextVisiblity(final boolean isVisible) {
		// The footer text view is looked up lazily. It is shown with the "**" regulatory text only
		// when RegDD is enabled and the caller asks for it.
		if (mRegDDView == null) {
			mRegDDView = (TextView) findViewById(R.id.Btn_Footer);
		}
		if (mRegDDView != null) {
			if (SessionDataHolder.getDataStore().isRegDDEnabled() && isVisible) {
				mRegDDView.setText("**"
						+ AppSettingsDataContainer.getInstance().getRegDDText());
				mRegDDView.setVisibility(View.VISIBLE);
			} else {
				mRegDDView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Sets the sort icon.
	 * 
	 * @param imageView
	 *            the new sort icon
	 */
	private void setSortIcon(final ImageView imageView) {
		if (imageView != null) {
			if (mIntCurrentOrder == ASCENDING) {
				// For date, deposit and withdrawal, ascending uses account_details_sort_arrow_up
				// and descending uses account_details_sort_arrow; for any other column the two
				// drawables are swapped.
				if (mIntSortedColumnIndex == SORT_BY_DEPOSIT ||
						mIntSortedColumnIndex == SORT_BY_WITHDRAWAL ||
						mIntSortedColumnIndex == SORT_BY_DATE) {
					imageView.setBackgroundResource(R.drawable.account_details_sort_arrow_up);
				} else {
					imageView.setBackgroundResource(R.drawable.account_details_sort_arrow);
				}
			} else { // for mIntCurrentOrder == DESCENDING
				if (mIntCurrentOrder == DESCENDING) {
					if (mIntSortedColumnIndex == SORT_BY_DEPOSIT ||
							mIntSortedColumnIndex == SORT_BY_WITHDRAWAL ||
							mIntSortedColumnIndex == SORT_BY_DATE) {
						imageView.setBackgroundResource(R.drawable.account_details_sort_arrow);
					} else {
						imageView.setBackgroundResource(R.drawable.account_details_sort_arrow_up);
					}
				}

			}
			imageView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void
			onResume() {
		super.onResume();
		// Records this screen's menu icon id in shared preferences under "currentSelectedMenuId".
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId",
				 R.drawable.icons_acc_72_tab);
		// Registers the per-account listener that onPause removed, so responses that arrive after
		// resuming reach this fragment.
		if (mAccountList != null && mAccountList.size() > 0) {
			mTransactionDownloader.setListener(mAccountList.get(mIntSelectedAccountIndex)
					.getAcctIdentifier(), this);
		}
		if(mChkImageView!=null){
			mChkImageView.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}

	@Override
	public boolean
			onSelectGridOption(final Intent intent) {
		// Called during re login sequence this will clear all data for next login
		clearData();
		return super.onSelectGridOption(intent);
	}

	@Override
	protected void
			logoutApplication() {
		// Called from logout this will clear all data for next login
		clearData();
		super.logoutApplication();
	}

	@Override
	protected void
			cleanUpSessionData() {
		// Called during clean up this will clear all data for next login
		clearData();
		super.cleanUpSessionData();
	}

	@Override
	public boolean
			sessionExpire() {
		// Called during session expire window this will clear all data for next login
		clearData();
		return super.sessionExpire();
	}

	/**
	 * Resetting variables for new login.
	 */
	private void
			clearData() {
		// Resets the account index to 0, sets AccountDetailFragmentTab.mCurrentDisplayLayout to -1
		// and removes every listener from the shared downloader.
		mIntSelectedAccountIndex = 0;
		AccountDetailFragmentTab.mCurrentDisplayLayout = -1;
		mTransactionDownloader.removeAllListner();
	}

	public void
			setCurrentSelectedIndex(final int position) {
		// On a fresh start this is the only source of the index, because initTab reads the
		// argument only when restoring.
		this.mIntSelectedAccountIndex = position;
	}

    /**
     * Groups the account header TextViews found in setUpAccountSpinnerData so the three fill
     * methods can set them.
     */
    private class AccountInfoViewHolder{
        private TextView accountNickNameView;
        private TextView accountBalanceView;
        private TextView accountPrimaryNumberView;
        private TextView accountVariousInfoView;
        private TextView accountAvaiLableBalView;
    }



}
