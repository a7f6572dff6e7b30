/*
 * Shows the signed-in user's accounts on a tablet inside one ListView, either as rows from
 * AccountListTabAdapter or as rows of grouped accounts from AccountGridAdapter, and routes taps on
 * them to the next screen or to the check image screen. init reads the saved display mode from the
 * user preferences into the static mCurrentDisplayLayout, adds an empty header view whose height
 * serves as the top margin, wires the grid and list header buttons and then builds the layout for
 * that mode. When exactly one account is present, the list is skipped and startAnotherActivity
 * runs instead. The static isAccountDataLoaded flag, cleared while the intent carries
 * SHOW_LOADING_DIALOG and set when loading ends or fails, decides whether checkForNoAccount shows
 * the no-account message. The session's current selected account index carries a selection between
 * the two layouts, with -1 meaning none, and is consumed once by the layout that reads it.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.fragment.AccountDetailFragment;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.adapters.AccountGridAdapter;
import com.banking.tab.adapters.AccountListTabAdapter;
import com.banking.tab.components.AccountHistoryDownloader;
import com.banking.tab.components.TextView;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * 
 * This class handles all the logic for displaying accounts on a tablet
 * 
 * 
 */

public class AccountDetailFragmentTab extends AccountDetailFragment
{

	/**
	 * Extra that fillHistoryIntent puts as true into every history intent before the base class
	 * fills the rest.
	 */
	public static final String KEY_LOAD_TRANSACTION_LIST = "KEY_LOAD_TRANSACTION_LIST";
	/**
	 * User preference key that holds the chosen display mode, LIST_DISPLAY or GRID_DISPLAY, so the
	 * choice persists across launches.
	 */
	public static final String KEY_CURRENT_SELECTED_LIST_VIEW_INDEX = "KEY_CURRENT_SELECTED_LIST_VIEW_INDEX";
	private static final String KEY_IS_GRIDLAYOUT = "isGridLayout";

	/**
	 * Empty, non-clickable header row of the ListView; its height acts as the top margin, and the
	 * grid margin code shrinks it to 1 pixel or removes it.
	 */
	private LinearLayout mHeaderView;
	private ImageButton mButtonGrid;
	private ImageButton mButtonList;
	private AccountGridAdapter mAccountGridListAdapter;
	/**
	 * Accounts grouped into grid rows by the details container; null when there is no container.
	 */
	private List<List<Account>> mListForGrid;
	/**
	 * Display mode values, also the values written to the preference under
	 * KEY_CURRENT_SELECTED_LIST_VIEW_INDEX.
	 */
	private static final byte LIST_DISPLAY = 0;
	private static final byte GRID_DISPLAY = 1;
	/**
	 * Static, so the mode is shared by every instance in the process; it stays -1 until init reads
	 * the preference, and any value other than GRID_DISPLAY is rendered as the list.
	 */
	protected static int mCurrentDisplayLayout = -1;
	/**
	 * Item view that last opened the check image screen; onResume resets its background when the
	 * user returns.
	 */
	private View mChkImageView;
	/**
	 * Account count at which setDefaultView leaves this screen through startAnotherActivity
	 * instead of building a layout.
	 */
	private final int LIST_COUNT_LIMIT = 1;

	/**
	 * Account-count thresholds used by setGridLayoutMargins: up to 2, 3 to 4, 5 to 6, and more
	 * than 6 each get their own margins.
	 */
	private final int GRID_ITEM_COUNT_LIMIT_USECASE_ONE = 2;
	private final int GRID_ITEM_COUNT_LIMIT_USECASE_TWO = 4;
	private final int GRID_ITEM_COUNT_LIMIT_USECASE_THREE = 6;

	/**
	 * Static flag; while false, checkForNoAccount only enables the header buttons, and once true
	 * with no accounts it shows the no-account message.
	 */
	private static boolean isAccountDataLoaded;
	/**
	 * List adapter, replaced with a new instance on each setAdapterForList call.
	 */
	private AccountListTabAdapter mAccountListAdapter;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * setAdapterForList()
	 */
	@Override
	protected ArrayAdapter<Account> setAdapterForList()
	{
		// The adapter is made anew from the accounts of this call, so reloaded balances show.
		mAccountListAdapter = new AccountListTabAdapter(getApplicationContext(), LIST_DISPLAY, mAccounts,
				SessionDataHolder.getDataStore().isRegDDEnabled());
		// The adapter gets the intent extras and this fragment as condition and click listener, so
		// taps return through onClick.
		mAccountListAdapter.setBundle(getIntent().getExtras());
		mAccountListAdapter.setConditionListener(this);
		mAccountListAdapter.addIClickListener(this);
		// Must run after mAccountListAdapter is assigned, because setListMargins reattaches that
		// field as the adapter when it has to re-add the header.
		setListMargins();
		return mAccountListAdapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Inflated without a parent; the fragment container attaches the returned view.
		mParentView = getLayoutInflater(inflater).inflate(R.layout.account_details_layout_tab, null);
		// Devices that need the app colour background get a dedicated drawable on top of the
		// inflated layout.
		if (PlatformUtils.useAppColorBackgroundXMLForDevice())
		{
			mParentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kindle_accounts_background));
		}
		return mParentView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#setUpScreen()
	 */
	@Override
	protected void setUpScreen()
	{

		// Reloads the sorted accounts from the current container, so mAccounts is null when no
		// container exists.
		final AccountDetailsDataContainer accDetailDataContainer = getAccountDetailContainer();
		mAccounts = getAccountList(accDetailDataContainer);
		// A single account skips the list entirely; null or zero accounts still go through the
		// base setup so the no-account message can be shown.
		if ((mAccounts != null) && (mAccounts.size() == 1))
		{
			startAnotherActivity();
		}
		else
		{
			super.setUpScreen();
			// Reapplies the adapter matching the current mode after the base class has rebuilt the
			// screen.
			setListAdapter();
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The loading extra marks data as still pending: the no-account message is hidden and the
		// flag cleared so checkForNoAccount only enables the buttons; without the extra the static
		// flag keeps its previous value.
		if (getIntent().hasExtra("SHOW_LOADING_DIALOG"))
		{
			findViewById(R.id.message_layout).setVisibility(View.GONE);
			isAccountDataLoaded =  false;
		}
		checkForNoAccount();
	}

	@Override
	public boolean handleError()
	{
		// A failed load still counts as finished, so the no-account message can appear.
		isAccountDataLoaded = true;
		// Removing the extra keeps a later onActivityCreated from putting the screen back into the
		// loading state.
		getIntent().removeExtra("SHOW_LOADING_DIALOG");
		removeDialogFromScreen();
		checkForNoAccount();
		// Returns true to the caller.
		return true;
	}

	@Override
	public void onAccountDataLoad()
	{
		// Set before the base handling so that any check run from it treats the data as loaded.
		isAccountDataLoaded = true;
		getIntent().removeExtra("SHOW_LOADING_DIALOG");
		super.onAccountDataLoad();
		// Runs after the base handling, so it sees the account list as left by that handling.
		checkForNoAccount();
	}
	
	/**
	 * Uses the header buttons, so it needs mButtonList and mButtonGrid assigned; init assigns them
	 * before its own call.
	 */
	private void checkForNoAccount()
	{
		if(isAccountDataLoaded)
		{
			// Null and empty lists are both treated as no accounts.
			if (mAccounts == null || ( mAccounts != null && mAccounts.size() == 0))
			{
				findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
				final TextView errorView = (TextView) findViewById(R.id.textView1);
				// The message depends on whether a details container exists: none at all gives the
				// general error text, an empty container gives the tablet text.
				if( getAccountDetailContainer() == null )
				{	
					errorView.setText(R.string.no_account_error);
				}
				else
				{
					errorView.setText(R.string.no_account_for_tablet);
				}	
				// Both buttons are disabled and drawn unselected, since there is nothing to switch
				// between; when data is loaded and accounts exist, the buttons keep their current
				// state.
				mButtonList.setEnabled(false);
				mButtonGrid.setEnabled(false);
				mButtonGrid.setImageResource(R.drawable.icon_grid);
				mButtonGrid.setBackgroundResource(R.drawable.textfield_selected);
				mButtonList.setImageResource(R.drawable.icon_list );
				mButtonList.setBackgroundResource(R.drawable.textfield_selected);
			}	
		}
		else
		{
			// While loading is pending, both buttons are enabled.
			mButtonList.setEnabled(true);
			mButtonGrid.setEnabled(true);
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * updateViewState()
	 */
	@Override
	public void updateViewState()
	{
		// Grid data is fetched only once here; setListAdapter refetches it when the screen is
		// rebuilt.
		if (mListForGrid == null)
		{
			mListForGrid = getAccountDataForGrid();
		}
		updateHeaderButtonState();
	}

	/**
	 * The method change the view state of toggle button
	 * 
	 */
	private void updateHeaderButtonState()
	{
		// Shows the grid button pressed in grid mode and the list button pressed otherwise,
		// including the initial -1.
		if (mCurrentDisplayLayout == GRID_DISPLAY)
		{
			mButtonGrid.setImageResource(R.drawable.icon_grid_selected);
			mButtonGrid.setBackgroundResource(R.drawable.textfield_pressed);
			mButtonList.setImageResource(R.drawable.icon_list );
			mButtonList.setBackgroundResource(R.drawable.textfield_selected);
		}
		else
		{
			mButtonList.setImageResource(R.drawable.icon_list_selected);
			mButtonList.setBackgroundResource(R.drawable.textfield_pressed);
			mButtonGrid.setImageResource(R.drawable.icon_grid );
			mButtonGrid.setBackgroundResource(R.drawable.textfield_selected);
		}
		// Buttons become clickable only once an account list exists; a null list leaves them as
		// they were.
		if( mAccounts != null )
		{
			mButtonGrid.setClickable(true);
			mButtonList.setClickable(true);
		}
	}

	/**
	 * This functions sets the Default layout for the list of account based on
	 * the view selected by the user, uses the valiable mCurrentDisplayLayout to
	 * determine the layout to show
	 * 
	 */
	private void setListAdapter()
	{
		// The else branch covers grid mode and also list mode before any list adapter has been
		// created.
		if (mCurrentDisplayLayout == LIST_DISPLAY && mAccountListAdapter != null)
		{
			mAccountListView.setAdapter(mAccountListAdapter);
		}
		else
		{
			mListForGrid = getAccountDataForGrid();
			if (mListForGrid != null)
			{
				// Clearing the field makes setupGridAdpater build a new adapter from the freshly
				// fetched grid rows instead of reusing the old one.
				mAccountGridListAdapter = null;
				setupGridAdpater();
				mAccountListView.setAdapter(mAccountGridListAdapter);
				setGridLayoutMargins();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * getAccountList(com.banking.model.datacontainer.AccountDetailsDataContainer
	 * )
	 */
	@Override
	protected List<Account> getAccountList(final AccountDetailsDataContainer accDetailDataContainer)
	{
		// Returns the container's sorted list, or null without a container; callers treat null as
		// no accounts.
		return (accDetailDataContainer != null) ? accDetailDataContainer.getSortedList() : null;
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * isFooterRequired()
	 */
	@Override
	protected boolean isFooterRequired()
	{
		// The tablet list has no footer.
		return false;
	};

	/**
	 * This method sets the default maring of the Account List.
	 */
	private void setListMargins()
	{
		final Resources res = getResources();

		if (mHeaderView == null)
		{
			// Created here only if init has not already made it.
			mHeaderView = new LinearLayout(mAppContext);
		}
		// Header height is the list top margin from resources.
		mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res
				.getDimensionPixelOffset(R.dimen.Account_list_margin_top)));

		final android.view.ViewGroup.LayoutParams layoutParams = mAccountListView.getLayoutParams();
		// Edits the existing layout params in place, undoing the wrap-content or fixed height the
		// grid mode may have set.
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mAccountListView.setDividerHeight((res.getDimensionPixelOffset(R.dimen.Account_list_gap)));

		// The header is re-added only when missing, which happens after grid mode removed it for 3
		// to 4 accounts.
		if (mAccountListView.getHeaderViewsCount() == 0)
		{
			// The adapter is detached before adding the header, since ListView on some platform
			// versions rejects headers added after an adapter is set, then the list adapter is
			// attached again.
			mAccountListView.setAdapter(null);
			mAccountListView.addHeaderView(mHeaderView, null, false);
			mAccountListView.setAdapter(mAccountListAdapter);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * isAccountListHeaderNeeded()
	 */
	@Override
	protected boolean isAccountListHeaderNeeded()
	{
		// No separate account list header on tablet.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#init(android.os.Bundle)
	 */
	@Override
	protected void init(final Bundle savedInstanceState)
	{
		// On a fresh start the list mode is stored as the default when no choice exists yet; a
		// restored instance skips this and reads what is stored.
		if( savedInstanceState == null )
		{
			if( !SessionDataHolder.getDataStore().getUserPrefernce().isKeyPresent(KEY_CURRENT_SELECTED_LIST_VIEW_INDEX))
			{
				SessionDataHolder.getDataStore().getUserPrefernce().putIntegerValue(KEY_CURRENT_SELECTED_LIST_VIEW_INDEX, LIST_DISPLAY );
			}
		}	
		
		// Example: first launch stores 0, so this reads LIST_DISPLAY and the list layout is built.
		mCurrentDisplayLayout = SessionDataHolder.getDataStore().getUserPrefernce().getIntegerValue(KEY_CURRENT_SELECTED_LIST_VIEW_INDEX, LIST_DISPLAY );
		
		mHeaderView = new LinearLayout(mAppContext);
		mAccountListView = (ListView) findViewById(R.id.listAccountList);
		mHeaderView.setClickable(false);
		mListForGrid = getAccountDataForGrid();
		// Header added before any adapter is set on the ListView.
		mAccountListView.addHeaderView(mHeaderView, null, false);

		initCommon();
		final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.account_header_button_layout, null);
		addViewHeaderRightContainer(view);

		mButtonGrid = (ImageButton) view.findViewById(R.id.btn_gridHeader);
		mButtonGrid.setOnClickListener(this);
		mButtonList = (ImageButton) view.findViewById(R.id.btn_listHeader);
		mButtonList.setOnClickListener(this);
		
		// Resets an out-of-range last selection; with 3 accounts, a stored index of 3 becomes 0.
		if( mAccounts == null || mAccounts.size() <= mLastSelectedIndex)
		{
			mLastSelectedIndex = 0;
		}	
		// Placed after the buttons are found, since checkForNoAccount enables or disables them.
		checkForNoAccount();
		// Builds the layout for the stored mode, or leaves for the single-account screen.
		setDefaultView(savedInstanceState);
		setOverviewButtonDisable();
	}

	private List<List<Account>> getAccountDataForGrid()
	{
		final AccountDetailsDataContainer accDetailDataContainer = getAccountDetailContainer();
		// Rows of accounts for the grid, or null when there is no details container.
		return (accDetailDataContainer != null) ? accDetailDataContainer.getListForGrid() : null;
	}

	private void setOverviewButtonDisable()
	{
		// The soft back button is hidden on this screen.
		setSoftBackButtonVisibility(View.GONE);
	}

	private void setDefaultView(final Bundle savedInstanceState)
	{
		// With a null account list no layout is built at all.
		if( mAccounts != null )
		{
			if (mAccounts.size() == LIST_COUNT_LIMIT)
			{
				startAnotherActivity();
			}
			else
			{
				handleScreenOrientation();
			}
		}
	}

	private void handleScreenOrientation()
	{
		// Only GRID_DISPLAY gives the grid; every other value, including -1, gives the list.
		if (mCurrentDisplayLayout == GRID_DISPLAY)
		{
			createGridLayout();
		}
		else
		{
			createListLayout();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.banking.activities.fragment.AccountDetailFragment#fillHistoryIntent
	 * (android.content.Intent)
	 */
	@Override
	protected void fillHistoryIntent(final Intent intent)
	{
		// The flag is added before the base class adds its own extras.
		intent.putExtra(KEY_LOAD_TRANSACTION_LIST, true);
		super.fillHistoryIntent(intent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * takeActionOnclick(com.banking.model.datacontainer.common.Account)
	 */
	@Override
	protected void takeActionOnclick(final Account account)
	{
		// The account argument is not read; the chosen account is known from mLastSelectedIndex,
		// set by getView before this call.
		startAnotherActivity();
	}

	public void getView(final int position, final View view)
	{
		// Taps on a transaction description or check image open the check image screen; every
		// other tapped view is taken as an account row at position.
		if ((view != null) && ((view.getId() == R.id.transactionDescriptionLayout) || (view.getId() == R.id.img_check)))
		{
			// The account comes from the session's check account, not from position, which here
			// indexes that account's transaction list.
			final Account account = SessionDataHolder.getDataStore().getCheckAccount();
			final Bundle bundle = getBundleForHistoryScreen(account);

			// Yields -1 when the check account is not in the current list.
			final int index = mAccounts.indexOf(account);

			SessionDataHolder.getDataStore().setCurrentSelectedAccountIndex(index);
			String accountREFId = "";
			String accountType = "";
			// Missing identifier or type become empty strings in the outgoing intent.
			if (bundle.getString("Account identifier") != null)
			{
				accountREFId = bundle.getString("Account identifier");
			}
			if (bundle.getString("Acc Type") != null)
			{
				accountType = bundle.getString("Acc Type");
			}

			final Intent displayCheckImageIntent = new Intent(getApplicationContext(), CheckImageDisplayActivity.class);
			displayCheckImageIntent.putExtra("Account identifier", accountREFId);
			displayCheckImageIntent.putExtra("Acc Type", accountType);
			// The history container is looked up in the downloader cache by the account
			// identifier.
			final TransactionHistoryContainer container = (TransactionHistoryContainer) AccountHistoryDownloader.getInstance()
			        .getContainerFromCache(accountREFId);
			final HistoryItem hissItemSelcted = (HistoryItem) container.getTransactionList().get(position);
			final List<HistoryItem> checklist = container.getCheckTransactionList();
			if (checklist != null)
			{
				// The tapped transaction's index within the check-only list is passed so the check
				// image screen can open at it; -1 when it is not a check transaction.
				final int pos = checklist.indexOf(hissItemSelcted);
				displayCheckImageIntent.putExtra("KEY_POSITON", pos);
			}
			// Kept so onResume can reset its background when the user comes back.
			mChkImageView = view;
			startActivity(displayCheckImageIntent);
		}
		else
		{
			// Here position is the account index from the view's tag.
			mLastSelectedIndex = position;
			// Pending history downloads are cancelled before leaving for the selected account.
			AccountHistoryDownloader.getInstance().cancelAllTask();
			takeActionOnclick(mAccounts.get(mLastSelectedIndex));
			SessionDataHolder.getDataStore().setCurrentSelectedAccountIndex(position);
		}
	}

	/**
	 * This function creates the list layout for the list of account based
	 * 
	 */
	private void createListLayout()
	{
		// Draws the list button as selected and the grid button as not.
		mButtonList.setImageResource(R.drawable.icon_list_selected);
		mButtonGrid.setImageResource(R.drawable.icon_grid );
		mButtonList.setBackgroundResource(R.drawable.textfield_pressed);
		mButtonGrid.setBackgroundResource(R.drawable.textfield_selected);

		setListMargins();
		// A new list adapter is built from the current accounts on each switch to the list.
		mAccountListView.setAdapter(setAdapterForList());
		mAccountListView.requestLayout();
		// if selection has been made on the view of grid then a request is made to ensure
		// the list view state is changed and brought to the position of the list where
		// a selection was made.
		if(SessionDataHolder.getDataStore().getCurrentSelectedAccountIndex() != -1)
		{
			mAccountListView.setSelection(SessionDataHolder.getDataStore().getCurrentSelectedAccountIndex());
			SessionDataHolder.getDataStore().setCurrentSelectedAccountIndex(-1);
		}	
	}

	private void setupGridAdpater()
	{
		// The adapter is built only when none exists; setListAdapter clears it so newly fetched grid data is used.
		if (mAccountGridListAdapter == null)
		{
			// Built from the current grid rows, with this fragment as its click listener.
			mAccountGridListAdapter = new AccountGridAdapter(getApplicationContext(), mListForGrid, SessionDataHolder.getDataStore().isRegDDEnabled());
			mAccountGridListAdapter.addOnClickListener(this);
		}
	}

	/**
	 * This function creates the grid layout for the list of account based
	 * 
	 */
	private void createGridLayout()
	{
		mButtonList.setImageResource(R.drawable.icon_list );
		mButtonGrid.setImageResource(R.drawable.icon_grid_selected);
		mButtonList.setBackgroundResource(R.drawable.textfield_selected);
		mButtonGrid.setBackgroundResource(R.drawable.textfield_pressed);
		// Pending history downloads are cancelled when switching to the grid.
		AccountHistoryDownloader.getInstance().cancelAllTask();
		
		if( mAccounts != null && mAccountListView != null  )
		{	
			// Margins are set before the adapter is attached.
			setGridLayoutMargins();
			setupGridAdpater();
			// With an empty account list the previous adapter stays attached.
			if( mAccounts != null && mAccounts.size() > 0 )
			{	
				mAccountListView.setAdapter(mAccountGridListAdapter);
			}
			// if selection has been made on the view of list then a request is made to ensure
			// the list view state is changed and brought to the position of the list where
			// a selection was made.
			final int lastSelectedItem = SessionDataHolder.getDataStore().getCurrentSelectedAccountIndex();

			if (lastSelectedItem != -1)
			{
				int index = 0;

				// Converts a list account index to a grid row: even indexes divide by two, odd
				// ones round up; for example 4 gives 2 and 5 gives 3.
				if ((lastSelectedItem % 2) == 0)
				{
					index = lastSelectedItem / 2;
				}
				else
				{
					index = (lastSelectedItem / 2) + 1;
				}
				mAccountListView.setSelection(index);
				// Reset so the selection is applied only once.
				SessionDataHolder.getDataStore().setCurrentSelectedAccountIndex(-1);

			}
			mAccountListView.requestLayout();
		}
	}

	private void setGridLayoutMargins()
	{
		final Resources res = getResources();
		// Expects a non-null mAccounts. Up to 2 accounts: a 1-pixel header, a list that wraps its
		// content and no divider.
		if( mAccounts.size() <= GRID_ITEM_COUNT_LIMIT_USECASE_ONE )
		{	
			mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1 ));
			mAccountListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mAccountListView.setPadding(0, 0, 0, 0);
			mAccountListView.setDividerHeight(0);
		}
		else if ((mAccounts.size() > GRID_ITEM_COUNT_LIMIT_USECASE_ONE) && (mAccounts.size() <= GRID_ITEM_COUNT_LIMIT_USECASE_TWO))
		{	
			// 3 to 4 accounts: the list is fixed at two rows plus one gap, for example item height
			// 200 and gap 20 give 420 pixels, and the header is removed.
			mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			final android.view.ViewGroup.LayoutParams layoutParams = mAccountListView.getLayoutParams();
			mAccountListView.setDividerHeight((res.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap_4)));
			layoutParams.height = (res.getDimensionPixelOffset(R.dimen.Account_grid_item_height) * 2)
			        + (res.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap_4));
			mAccountListView.setPadding(0, 0, 0, 0);
			mAccountListView.removeHeaderView(mHeaderView);
		}
		else if ((mAccounts.size() > GRID_ITEM_COUNT_LIMIT_USECASE_TWO) && (mAccounts.size() <= GRID_ITEM_COUNT_LIMIT_USECASE_THREE))
		{
			// 5 to 6 accounts, and the else branch for more than 6, set a header of the grid top
			// margin and the grid gap as divider; the list height is left as before.
			mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			        res.getDimensionPixelOffset(R.dimen.Account_grid_top_margin)));
			mAccountListView.setDividerHeight((res.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap)));
			mAccountListView.setPadding(0, 0, 0, 0);
		}
		else
		{
			mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res
			        .getDimensionPixelOffset(R.dimen.Account_grid_top_margin)));
			mAccountListView.setDividerHeight((res.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap)));
			mAccountListView.setPadding(0, 0, 0, 0);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v)
	{
		// Item views carry their position as an Integer tag set by the adapters; header buttons
		// switch mode only when it differs, store it and rebuild; all other ids go to the base
		// class.
		switch (v.getId())
		{
			case R.id.relativeLayoutContent:
			case R.id.viewAccountId:
			case R.id.gridItem01:
			case R.id.gridItem02:
			case R.id.layout_content:
			case R.id.viewListAccountId:
			case R.id.viewListAccountId1:
			case R.id.transactionDescriptionLayout:
			case R.id.img_check:
			{
				final int index = (Integer) v.getTag();
				getView(index, v);
				break;
			}
			case R.id.btn_gridHeader:
			{
				// Stores the new mode before building the layout so the choice is kept even if the
				// screen is recreated.
				if (mCurrentDisplayLayout != GRID_DISPLAY)
				{
					mCurrentDisplayLayout = GRID_DISPLAY;
					SessionDataHolder.getDataStore().getUserPrefernce().putIntegerValue(KEY_CURRENT_SELECTED_LIST_VIEW_INDEX, mCurrentDisplayLayout );
					createGridLayout();
				}
				break;
			}
			case R.id.btn_listHeader:
                {
                    if (mCurrentDisplayLayout != LIST_DISPLAY) {
                        mCurrentDisplayLayout = LIST_DISPLAY;
                        SessionDataHolder.getDataStore().getUserPrefernce()
                                .putIntegerValue(
                                        KEY_CURRENT_SELECTED_LIST_VIEW_INDEX,
                                        mCurrentDisplayLayout);
                        createListLayout();
                    }
                    break;
                }
			default:
			{
				super.onClick(v);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * cleanUpSessionData()
	 */
	@Override
	protected void cleanUpSessionData()
	{
		// The last selection is reset before the base class clears the session.
		mLastSelectedIndex = 0;
		super.cleanUpSessionData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.activities.fragment.AccountDetailFragment#
	 * logoutApplication()
	 */
	@Override
	protected void logoutApplication()
	{
		// History downloads are stopped, their cache cleared and the listener detached before the
		// base logout.
		AccountHistoryDownloader.getInstance().cancelAllTask();
		AccountHistoryDownloader.getInstance().clearCache();
		AccountHistoryDownloader.getInstance().setListener(null);
		super.logoutApplication();
	}

	@Override
	public boolean sessionExpire()
	{
		// Resets the last selection before the base class handles the expired session.
		mLastSelectedIndex = 0;
		return super.sessionExpire();
	}

	/**
	 * This function is invoked when a user selects a valid option from the menu
	 * component.
	 * @param intent the intent object to be used to launch the activity through the base class.
	 * @return true if the activity was started and the current activity gets pushed to the back stack.
	 */
	@Override
	public boolean onSelectGridOption(final Intent intent)
	{
		// Any menu navigation resets the session selection to the first account.
		SessionDataHolder.getDataStore().setCurrentSelectedAccountIndex(0);
		return super.onSelectGridOption(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Records this screen's menu icon as the currently selected menu item.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icons_acc_72_tab);
		// Set only when a check item opened the check image screen from this fragment.
		if( mChkImageView != null )
		{	
			/** reset of the check image view background */
			mChkImageView.setBackgroundColor(getResources().getColor(R.color.transparent));
		}	
	}
	
	

}
