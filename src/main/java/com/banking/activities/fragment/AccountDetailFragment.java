/*
 * Shows the signed-in user's summary accounts in a list and opens the history screen for the
 * account the user taps. On creation it registers itself in the session data store as the account
 * data-load listener. It then either starts LoginService to fetch accounts or rebuilds the list
 * from data already in the store. Data-load, error and request-completion callbacks rebuild the
 * screen and close the loading dialog. The static fields mIntReqType, mIntDataStatus,
 * mLastSelectedIndex and mListViewSavedState link these callbacks, and their values outlive any
 * single instance of the fragment.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.AccountsHistoryActivity;
import com.banking.adapters.AccountListAdapter;
import com.banking.controller.IFSFragmentController;
import com.banking.interfaces.BalanceConditionListener;
import com.banking.interfaces.DataLoadListener;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.request.beans.AccountDetailsInfoObj;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.services.LoginService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AccountDetailFragment extends IFSFragmentController implements AdapterView.OnItemClickListener, View.OnClickListener, BalanceConditionListener, DataLoadListener {

	public static final String KEY_ACC_ID = "Account identifier";
	public static final String KEY_ACC_DESCRIPTION = "Account description";
	public static final String KEY_ACC_NICK_NAME = "Account nick name";
	public static final String KEY_AVAIL_BAL = "Avail balance";
	public static final String KEY_OVERDRAFT_LIM = "Overdraft Limit";
	public static final String KEY_OVERDRAFT_BAL = "Overdraft Balance";
	public static final String KEY_OVERDRAFT_ACC = "Overdraft Account";
	public static final String KEY_HAS_OVERDRAFT_BAL = "hasOverdraftBalance";
	public static final String KEY_HAS_AVAIL_BAL = "hasAvailableBalance";
	public static final String KEY_HAS_CURRENT_BAL = "hasCurrentBalance";
	public static final String KEY_HAS_OVERDRAFT_LIM = "hasOverdraftLimit";
	public static final String KEY_HAS_OVERDRAFT_ACC = "hasOverdraftAccount";
	public static final String KEY_LED_BAL = "Ledger balance";
	public static final String KEY_ACC_TYPE = "Acc Type";
	public static final String KEY_ACC_CAT = "Acc category";
	public static final String KEY_DUE_DATE = "due date";
	public static final String KEY_MINIMUM_AMOUNT = "Minimum amount";
	public static final String KEY_LAST_STAT_BAL = "Last statement bal";
	public static final String KEY_ACC_DISABLE_HISTORY = "Disable history";
	public static final String KEY_CURRENT_SELECTED_ACCOUNT_INDEX = "Current Account Index";
	public static final String KEY_EXTERNAL_BROKER_AVAILABLE = "externalBrokerAvailable";
	public static final String KEY_TRANSFER_NOT_AVAILABLE = "Transfer Not Available";

	public static final String SHOW_LOADING_DIALOG = "SHOW_LOADING_DIALOG";
	protected ListView mAccountListView;
	protected List<Account> mAccounts;
	/**
	 * Static so the tapped position is still there when the history request returns and
	 * startAnotherActivity reads it through fillHistoryIntent.
	 */
	protected static int mLastSelectedIndex = 0;
	private View mFooterView;
	/**
	 * Set to UPDATE_SCREEN when hideDialog runs while the activity is in the background; onResume
	 * then closes the dialog and clears the flag back to -1.
	 */
	private int mIntPendingEvent = -1;
	/**
	 * Holds the kind of request in flight: STATE_ERROR (1001) for the account refresh sent from
	 * initCommon, 1002 for the history request sent from takeActionOnclick, and -1 when no request
	 * is pending. onPostRequest reads this value and resets it.
	 */
	private static int mIntReqType = -1;
	/**
	 * Key under which this fragment is stored as a listener in the session data store.
	 */
	public static final long ON_DATALOAD_LISTENER = 3000l;
	private static final int STATE_ACC_DATA_LOADED = 1000;
	/**
	 * Static and not explicitly set, so it starts at 0 rather than STATE_UNKNOWN; on a first
	 * launch without SHOW_LOADING_DIALOG, onActivityCreated therefore still runs
	 * checkForNoAccount.
	 */
	private static int mIntDataStatus;
	private static final int STATE_ERROR = 1001;
	private static final int STATE_UNKNOWN = -1;
	/**
	 * Pending event marking that the dialog has to be hidden once the screen is resumed
	 */
	public static final int UPDATE_SCREEN = 1000;

	/**
	 * Static so that a new instance of this screen can restore the scroll position saved by the
	 * previous one in onPause.
	 */
	private static Parcelable mListViewSavedState;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		Utils.log("loginservice", "ON_DATALOAD_LISTENER");
		SessionDataHolder.getDataStore().setListener(ON_DATALOAD_LISTENER, this);
		SharedPreferencesUtils.putLongForKey("screenId", 2130837662L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.account_details_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init(savedInstanceState);

		// A fresh launch that asks for the loading dialog fetches accounts through LoginService
		// and marks the status unknown until onAccountDataLoad or onError sets it. A recreated
		// fragment has a non-null savedInstanceState and skips the fetch.
		if (getIntent().hasExtra(SHOW_LOADING_DIALOG) && savedInstanceState == null) {
			mIntDataStatus = STATE_UNKNOWN;
			Intent intent = new Intent();
			intent.putExtra("KEY_GET_ACCOUNT", true);
			intent.setClass(getApplicationContext(), LoginService.class);
			startService(intent);
			startWaitingForResponse();
		} else {
			// While a fetch is still pending (STATE_UNKNOWN), the no-account message is held back
			// until data or an error arrives.
			if (mIntDataStatus != STATE_UNKNOWN) {
				checkForNoAccount();
			}
		}
	}

	protected void init(Bundle savedInstanceState) {
		// initCommon must run first, because its setUpScreen assigns mAccountListView, which the
		// delayed handler message posted by initPhone reads.
		initCommon();
		initPhone();
	}

	protected void initCommon() {

		setUpScreen();
		setLogoutButtonVisibility(View.VISIBLE);
		setHeaderTitle(getString(R.string.accounts_screen_title));

		// A true "updateAcc" preference asks for a fresh account-detail request; it is cleared
		// first so the request is sent only once.
		if (SharedPreferencesUtils.getBoolForKey("updateAcc")) {
			SharedPreferencesUtils.putBoolForKey("updateAcc", false);
			AccountDetailsInfoObj accInfoObj = new AccountDetailsInfoObj();
			accInfoObj.setFIID(Utils.getStringForId(R.string.fiid));
			accInfoObj.setFICustomerId(SessionDataHolder.getDataStore().getFiCustomerId());
			sendRequest(accInfoObj);
			mIntReqType = STATE_ERROR;
		}
	}

	/**
	 * Method used for phone specific initialization.
	 */
	protected void initPhone() {
		// The 200 ms delay lets the list be laid out first, since getHeight returns 0 until the
		// view has been measured.
		mHandler.sendEmptyMessageDelayed(0, 200l);
	}

	/**
	 * Created without a Looper, so the handler runs on the thread that built the fragment.
	 * Example: with 800 display pixels, a list 790 px high exceeds 780, so the background becomes
	 * 788 px; a 500 px list gives a 488 px background.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int height = mAccountListView.getHeight();
			// To handle cases where the List view is too big
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager win = getWindowManager();
			// With no window manager the background keeps its current layout.
			if (win != null) {
				win.getDefaultDisplay().getMetrics(dm);
				final RelativeLayout background = (RelativeLayout) findViewById(R.id.background);
				RelativeLayout.LayoutParams params;
				if (height > (dm.heightPixels - 20)) {
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height - 2);
				} else {
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height - 12);
				}

				params.addRule(RelativeLayout.BELOW, R.id.AppHeader);
				background.setLayoutParams(params);
			}
		}
	};

	@Override
	public void onPostRequest() {

		// Do a Get Account Detail
		if (mIntReqType == STATE_ERROR) {
			SharedPreferencesUtils.putBoolForKey("updateAcc", false);
			setUpScreen();
		} else {
			if (mIntReqType == 1002) {
				startAnotherActivity();
			}
		}
		mIntReqType = -1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The data loads go on after this screen has left; a newer overview may have registered already.
		if (SessionDataHolder.getDataStore().getListener(ON_DATALOAD_LISTENER) == this) {
			SessionDataHolder.getDataStore().removeListener(ON_DATALOAD_LISTENER);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Kept in a static field so that onResume, on this or a later instance, can restore the
		// scroll position.
		mListViewSavedState = mAccountListView.onSaveInstanceState();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIntPendingEvent == UPDATE_SCREEN) {
			mIntPendingEvent = -1;
			hideDialog();
		}
		// Marks the accounts entry as the selected menu item whenever this screen comes to the
		// front.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icon_accounts);
		if (mListViewSavedState != null) {
			mAccountListView.onRestoreInstanceState(mListViewSavedState);
		}
	}

	/**
	 * This method is supposed to call every time , when the screen load happens This method would set up screen.
	 */
	protected void setUpScreen() {
		mAccountListView = (ListView) findViewById(R.id.listAccountList);
		// The footer-count check keeps repeated calls from adding the footer twice. Its text stays
		// invisible until showBalanceRegulationStatement fills it.
		if (isFooterRequired() && mAccountListView.getFooterViewsCount() == 0) {
			final LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mFooterView = inflator.inflate(R.layout.account_detail_footer, null);
			// Hide the footerview
			final TextView txtView = (TextView) mFooterView.findViewById(R.id.account_info_footer_text);
			txtView.setVisibility(View.INVISIBLE);
			mAccountListView.addFooterView(mFooterView);
		}
		AccountDetailsDataContainer accDetailDataContainer = getAccountDetailContainer();
		mAccounts = getAccountList(accDetailDataContainer);
		// With no container in the store, mAccounts stays null and the list keeps any adapter it
		// already had; checkForNoAccount handles this case.
		if (mAccounts != null) {
			mAccounts = getAccountsToDisplay();
			mAccountListView.setAdapter(setAdapterForList());
		}
	}

	/**
	 * Keeps only summary accounts, in the order of the sorted list; returns an empty list if there
	 * are none.
	 */
	private ArrayList<Account> getAccountsToDisplay() {
		ArrayList<Account> accounts = new ArrayList<Account>();
		for (Account account : mAccounts) {
			if (account.isSummary()) {
				accounts.add(account);
			}
		}
		return accounts;
	}

	/**
	 * @return AccountDetailsDataContainer
	 * @Purpose Call this method whenever you need the account detail container.
	 *          Avoid using using SessionDataHolder.getDataStore().Object(....) method.
	 */
	protected AccountDetailsDataContainer getAccountDetailContainer() {
		final AccountDetailsDataContainer accDetailDataContainer = (AccountDetailsDataContainer) SessionDataHolder.getDataStore().getParseDataObj(AccountDetailsDataContainer.class.getName());
		return accDetailDataContainer;
	}

	/**
	 * @param accDetailDataContainer
	 * @return List<Account>
	 * 
	 *         We have this method so that inheriting classes can have an option to change the way account list is fetched.
	 */
	protected List<Account> getAccountList(AccountDetailsDataContainer accDetailDataContainer) {
		if (accDetailDataContainer != null)
			return accDetailDataContainer.getSortedList();
		return null;
	}

	protected boolean isFooterRequired() {
		return true;
	}

	protected ArrayAdapter<Account> setAdapterForList() {
		mAccountListView.setOnItemClickListener(this);
		// The fragment is set as the adapter's condition listener, so the adapter can call
		// showBalanceRegulationStatement.
		AccountListAdapter accountListAdapter = new AccountListAdapter(getApplicationContext(), 0, mAccounts, SessionDataHolder.getDataStore().isRegDDEnabled());
		accountListAdapter.setConditionListener(this);
		return accountListAdapter;
	}

	/**
	 * Have an additional option to keep the account list header optional
	 * 
	 * @return
	 */
	protected boolean isAccountListHeaderNeeded() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The footer sits at position mAccounts.size(), so this check drops taps on it.
		if (position < mAccounts.size()) {
			final Account acc = mAccounts.get(position);
			mLastSelectedIndex = position;
			takeActionOnclick(acc);
		}
	}

	protected void takeActionOnclick(Account acc) {
		// Header rows do nothing when tapped.
		if (!acc.getIsHeader()) {
			// History is fetched first only for accounts with history enabled and no external
			// broker. Example: the start date is today minus 29 days, formatted yyyy-MM-dd, so the
			// range covers 30 calendar days including today. onPostRequest then opens the history
			// screen once the response arrives.
			if (acc.isHistoryEnabled() && acc.getExternalBroker() == null) {
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_YEAR, -29);
				Date historyDate = calendar.getTime();
				mIntReqType = 1002;
				TransactionHistoryInfoObj txnHistoryInfoObj = new TransactionHistoryInfoObj();
				txnHistoryInfoObj.setAccountId(acc.getAcctIdentifier());
				txnHistoryInfoObj.setUserId(SessionDataHolder.getDataStore().getFiCustomerId());
				txnHistoryInfoObj.setStartDate(DateTimeUtils.getFormattedDate(historyDate, "yyyy-MM-dd"));
				sendRequest(txnHistoryInfoObj);
			} else {
				startAnotherActivity();
			}
		}
	}

	protected Bundle getBundleForHistoryScreen(Account acc) {
		final Bundle accountBundle = new Bundle();
		accountBundle.putString(KEY_ACC_ID, acc.getAcctIdentifier());
		accountBundle.putString(KEY_ACC_DESCRIPTION, acc.getDescription());
		accountBundle.putString(KEY_ACC_NICK_NAME, acc.getNickName());
		accountBundle.putString(KEY_AVAIL_BAL, acc.getAvailableBalance());
		accountBundle.putString(KEY_OVERDRAFT_LIM, acc.getOverdraftLimit());
		accountBundle.putString(KEY_OVERDRAFT_BAL, acc.getOverdraftBalance());
		accountBundle.putString(KEY_OVERDRAFT_ACC, acc.getDisplayOverdraftAccount());
		accountBundle.putBoolean(KEY_HAS_AVAIL_BAL, acc.hasAvailableBalance());
		accountBundle.putBoolean(KEY_HAS_CURRENT_BAL, acc.hasCurrentBalance());
		accountBundle.putBoolean(KEY_HAS_OVERDRAFT_LIM, acc.hasOverdraftLimit());
		accountBundle.putBoolean(KEY_HAS_OVERDRAFT_ACC, acc.hasDisplayOverdraftAccount());
		accountBundle.putBoolean(KEY_HAS_OVERDRAFT_BAL, acc.hasOverdraftBalance());
		accountBundle.putString(KEY_LED_BAL, acc.getCurrentBalance());
		accountBundle.putString(KEY_ACC_CAT, acc.getCategory());
		accountBundle.putString(KEY_ACC_TYPE, acc.getAccountType());
		accountBundle.putBoolean(KEY_ACC_DISABLE_HISTORY, acc.isHistoryEnabled());
		accountBundle.putString(KEY_LAST_STAT_BAL, acc.getLastStateMentBal());
		accountBundle.putString(KEY_DUE_DATE, acc.getDueDate());
		accountBundle.putString(KEY_MINIMUM_AMOUNT, acc.getNextPayment());
		// True when the account has an external broker.
		accountBundle.putBoolean(KEY_EXTERNAL_BROKER_AVAILABLE, acc.getExternalBroker() != null ? true : false);
		accountBundle.putString(KEY_MINIMUM_AMOUNT, acc.getNextPayment());
		// The index and total are counted in the filtered summary list, not the full sorted list.
		accountBundle.putInt(KEY_CURRENT_SELECTED_ACCOUNT_INDEX, mLastSelectedIndex);
		accountBundle.putInt("KEY_TOTAL_NUMBER_OF_ACCOUNTS", mAccounts.size());
		// True only when the account is neither a transfer source nor a transfer target.
		accountBundle.putBoolean(KEY_TRANSFER_NOT_AVAILABLE, !acc.isTransferFrom() && !acc.isTransferTo());
		return accountBundle;
	}

	protected void populateOverdraftAccount(Account acc) {
		// Go thru each and every value of the List to fetch the Display name Number for the overdraft account
		if (acc.hasOverdraftAccountHash()) {
			for (Account currentAccount : mAccounts) {
				if (currentAccount.hasHostValueHash() && currentAccount.getHostValueHash().equals(acc.getOverdraftAccountHash())) {
					acc.setDisplayOverdraftAccount(currentAccount.getDisplayAccNumber());
					break;
				}
			}
		}
	}

	/**
	 * This method is supposed to start another activity
	 */
	protected void startAnotherActivity() {
		Intent accHistoryIntent = new Intent(getApplicationContext(), AccountsHistoryActivity.class);
		fillHistoryIntent(accHistoryIntent);
		startActivity(accHistoryIntent);
		// Closes this screen after the history screen has been launched.
		finish();
	}

	protected void fillHistoryIntent(Intent intent) {
		// Relies on mLastSelectedIndex still pointing into mAccounts; it is set in onItemClick
		// before any path reaches here.
		final Account acc = mAccounts.get(mLastSelectedIndex);
		// Must run before the bundle is built, so that KEY_OVERDRAFT_ACC carries the resolved
		// display number.
		populateOverdraftAccount(acc);
		intent.putExtras(getBundleForHistoryScreen(acc));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and shows dialog 101 instead of leaving the screen.
			showDialog(101);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void showBalanceRegulationStatement() {
		String footerMsg;
		// Does nothing if the footer was never inflated. The text is shown only when RegDD is
		// enabled, prefixed with the double dagger string.
		if (isFooterRequired() && mFooterView != null) {
			final TextView txtView = (TextView) mFooterView.findViewById(R.id.account_info_footer_text);
			if (SessionDataHolder.getDataStore().isRegDDEnabled()) {
				final AppSettingsDataContainer appSettingsContainer = AppSettingsDataContainer.getInstance();
				footerMsg = getString(R.string.double_dagger) + appSettingsContainer.getRegDDText();
				txtView.setText(footerMsg);
				txtView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void updateViewState() {

	}

	@Override
	public void onAccountDataLoad() {
		// Recording the loaded state lets later calls to onActivityCreated and
		// onCompleteAllRequest act on it.
		mIntDataStatus = STATE_ACC_DATA_LOADED;
		setScreen();
	}

	/**
	 * Make a call to setup screen
	 */
	public void setScreen() {
		setUpScreen();
		updateViewState();
		checkForNoAccount();
	}

	/**
	 * Update the View for No account condition
	 */
	private void checkForNoAccount() {
		// Null means no account container was loaded, and the message is the error text; an empty
		// list means the container was present, and the message says there are no accounts. In
		// both cases the list is hidden.
		if (mAccounts == null
				|| mAccounts != null && mAccounts.size() == 0) {
			final View noAccountLayout = findViewById(R.id.no_account_layout);
			// Layouts without the no-account view still hide the list.
			if (noAccountLayout != null) {
				final TextView txtNoAcc = (TextView) noAccountLayout.findViewById(R.id.no_data_line_1);
				final TextView txtNoAccNumber = (TextView) noAccountLayout.findViewById(R.id.no_data_line_2);
				txtNoAccNumber.setText(Utils.getStringForId(getAccountDetailContainer() == null ? R.string.no_account_error : R.string.no_account));
				noAccountLayout.setVisibility(View.VISIBLE);
				txtNoAcc.setVisibility(View.GONE);
			}
			mAccountListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPrDataLoad() {
		redrawSlider();
	}

	@Override
	public void onError(Message message) {
		hideDialog();
		// The screen is rebuilt before the error is handled, so whatever data the store holds is
		// shown.
		setScreen();
		// Only a failed history request (arg2 1002) is passed to the superclass and marks
		// STATE_ERROR, which stops onCompleteAllRequest from closing the dialog again.
		if (message.arg2 == 1002) {
			mIntDataStatus = STATE_ERROR;
			super.onErrorResponse(message);
		}
	}

	@Override
	public void onCompleteAllRequest() {
		if (mIntDataStatus != STATE_ERROR) {
			hideDialog();
		}
	}

	private void hideDialog() {
		// In the background the dialog cannot be removed now, so the removal is deferred to
		// onResume.
		if (isActivityInBackGround()) {
			mIntPendingEvent = UPDATE_SCREEN;
		} else {
			removeDialogFromScreen();
		}
	}
}
