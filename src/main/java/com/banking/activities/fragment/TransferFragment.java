/*
 * Runs a phone screen for moving money between two of the user's accounts: it picks a source and a
 * destination account, takes an amount, checks it, asks for confirmation and then sends a
 * TransferMoneyInfoObj. The accounts come from the session's AccountDetailsDataContainer, and
 * popup dialogs filter them into source or destination lists. Choosing an account fills that row's
 * three lines and stores its identifier, names, numbers and balances in static fields. The
 * confirmation dialog, the request object and the launch of TransferDetailActivity all read those
 * fields later. Selection flags, list positions and the amount go into the saved-instance Bundle
 * so that init can rebuild the rows after recreation.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.TransferDetailActivity;
import com.banking.adapters.TransferPopupAdapter;
import com.banking.analytics.IfsAppEvent;
import com.banking.analytics.TrackingHelper;
import com.banking.components.MoneyControl;
import com.banking.controller.IFSApplication;
import com.banking.controller.IFSFragmentController;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.request.beans.TransferMoneyInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.FontUtils;
import com.banking.utils.AppConfig;
import com.banking.utils.CurrencyUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the transfer form; it handles its row and button clicks through listener
 * factories rather than its own onClick.
 */
public class TransferFragment extends IFSFragmentController implements View.OnClickListener
{
	/**
	 * Tags that pick the source or destination side in the popup, the filter and the row-display
	 * code; any other value makes displayAccountInfo return without doing anything.
	 */
	private static final int ACCOUNT_TYPE_FROM = 100;
	private static final int ACCOUNT_TYPE_TO = 101;

	/**
	 * Bundle keys used by onSaveInstanceState and read back in initCommon; the two sides must keep
	 * the same strings.
	 */
	private static final String FROM_ITEM_SELECTED_BOOL = "FROM_ITEM_SELECTED_BOOL";
	private static final String TO_ITEM_SELECTED_BOOL = "TO_ITEM_SELECTED_BOOL";
	private static final String FROM_ITEM_SELECTED = "FROM_ITEM_SELECTED";
	private static final String TO_ITEM_SELECTED = "TO_ITEM_SELECTED";
	private static final String TRANSFER_AMOUNT = "TRANSFER_AMOUNT";
	private static final String AMOUNT_ENTERED = "AMOUNT_ENTERED";
	private static final String VERIFY_SOURCE_FUND_BOOL = "VERIFY_SOURCE_FUND_BOOL";
	/**
	 * Used as the blank amount and also as the "zero balance" marker in isMaximumAmount, which
	 * compares balance strings to it exactly.
	 */
	private static final String DEFAULT_AMOUNT = "0.00";

	/**
	 * Set only by displayAccountInfo, or restored from the Bundle; validateInput will not proceed
	 * until both are true.
	 */
	protected boolean mIsToAccountSelected = false;
	protected boolean mIsFromAccountSelected = false;
	protected boolean mIsAmountEntered = false;

	/**
	 * A value of -1 means nothing is chosen; otherwise it is the index used to look the account up
	 * again in the filtered list on restore.
	 */
	protected int mIntToLastSelectedPos = -1;
	protected int mIntFromLastSelectedPos = -1;

	/**
	 * These are static, so every instance of this class shares them and they are not written to
	 * the Bundle; displayAccountInfo refills them each time an account is chosen.
	 */
	protected static String mStrFromAccName, mStrToAccName;
	protected static String mStrFromAccount, mStrToAccount;
	protected static String mStrFromAccountNumber, mStrToAccountNumber;
	protected static String mStrAvailableBalance;
	protected static String mStrCurrentBalance;
	protected MoneyControl mMoneyControl;
	protected String mStrTransferAmt = null;
	/**
	 * When true, only accounts with a balance can be sources and the transfer limit is the source
	 * balance instead of the configured maximum.
	 */
	protected boolean mIsVerifySourceFund;
	protected LinearLayout mFromAccountRow, mToAccountRow, mAmountRow;
	private Button mBtnTransferbtn;
	private View header;
	private AccountDetailsDataContainer accDetailsDC;

	protected Typeface robotoLight, robotoRegular, robotoMedium;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.transfer_amount_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		init(savedInstanceState);
	}

	/**
	 * Order matters: initCommon restores the flags and positions that initPhone reads to redraw
	 * the rows, and setupFonts runs last because it only styles views the layout already holds.
	 */
	protected void init(Bundle savedInstanceState)
	{
		initCommon(savedInstanceState);
		initPhone(savedInstanceState);
		setupFonts();
	}

	protected void initCommon(Bundle savedInstanceState)
	{
		setLogoutButtonVisibility(View.VISIBLE);
		// A null Bundle means a fresh screen, so the selection state is reset and the
		// verify-source-funds setting is read from config; on recreation that setting comes from
		// the Bundle instead.
		if(savedInstanceState == null)
		{
			mIntToLastSelectedPos = -1;
			mIntFromLastSelectedPos = -1;
			mIsToAccountSelected = false;
			mIsFromAccountSelected = false;
			mStrTransferAmt = DEFAULT_AMOUNT;
			checkForVerifySourceFund();
		}
		else
		{
			// Missing keys give 0 or false from the Bundle getters, so these values only make
			// sense if onSaveInstanceState wrote them.
			mIntToLastSelectedPos = savedInstanceState.getInt(TO_ITEM_SELECTED);
			mIntFromLastSelectedPos = savedInstanceState.getInt(FROM_ITEM_SELECTED);
			mIsVerifySourceFund = savedInstanceState.getBoolean(VERIFY_SOURCE_FUND_BOOL);

			mIsToAccountSelected = savedInstanceState.getBoolean(TO_ITEM_SELECTED_BOOL);
			mIsFromAccountSelected = savedInstanceState.getBoolean(FROM_ITEM_SELECTED_BOOL);
			mIsAmountEntered = savedInstanceState.getBoolean(AMOUNT_ENTERED);
			mStrTransferAmt = savedInstanceState.getString(TRANSFER_AMOUNT);
		}
	}

	private void checkForVerifySourceFund()
	{
		// The config value is read only when AppSettingsDataContainer has an instance; otherwise
		// the check is off.
		if (AppSettingsDataContainer.getInstance() != null
				&& AppConfig.getConfig(R.bool.verify_source_funds, "transferVerifySourceFunds")!=null)
		{
			// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
			// text turns the check off.
			mIsVerifySourceFund = Boolean.parseBoolean(AppConfig.getConfig(R.bool.verify_source_funds, "transferVerifySourceFunds"));
		}
		else
		{
			mIsVerifySourceFund = false;
		}
	}

	protected void initPhone(Bundle savedInstanceState)
	{
		setHeaderTitle(getString(R.string.Transfer_Screen_Title));
		mFromAccountRow = (LinearLayout) findViewById(R.id.tr_from_row);
		mToAccountRow = (LinearLayout) findViewById(R.id.tr_to_row);
		mAmountRow = (LinearLayout) findViewById(R.id.tr_amount_row);
		header = findViewById(R.id.actionbar_layout);

		mFromAccountRow.setOnClickListener(getFromRowClickListener());
		mToAccountRow.setOnClickListener(getToRowClickListener());
		mAmountRow.setOnClickListener(getAmountRowClickListener());

		mMoneyControl = (MoneyControl) findViewById(R.id.tfrAmntEditTxt);
		mBtnTransferbtn = (Button) findViewById(R.id.Btn_TransferAmt);

		mBtnTransferbtn.setOnClickListener(onTransferButtonClicked());

		getWindow().setSoftInputMode(241);

		setHeaderTitle(getString(R.string.Transfer_Screen_Title));

		// Caps the digits the amount field accepts, using the same resource that isMaximumAmount
		// uses as its limit when source funds are not verified.
		mMoneyControl.setMaxAmountLength(Utils.getStringForId(R.string.tranfer_max_amount));

		// The container is kept in a field so that checkNoAccount can test it again later from
		// onResume.
		accDetailsDC = (AccountDetailsDataContainer) SessionDataHolder.getDataStore().getParseDataObj(AccountDetailsDataContainer.class.getName());

		// With no account list the form cannot be used, so the amount field is locked and the
		// transfer button hidden; the no-account message is shown here only on a fresh start.
		if(getAccountList(accDetailsDC) == null)
		{
			if(savedInstanceState == null)
			{
				checkNoAccount();
			}
			mMoneyControl.setClickable(false);
			mMoneyControl.setOnEditorActionListener(null);
			mMoneyControl.setEnabled(false);
			mMoneyControl.setKeyListener(null);
			mBtnTransferbtn.setVisibility(View.INVISIBLE);
		}
		else
		{
			final List<Account> accountList = getAccountList(accDetailsDC);
			// Restores the rows after recreation; it relies on the saved position still indexing
			// the same account in the list getAccounts builds now.
			if(mIsFromAccountSelected)
			{
				List<Account> accountListFrom = getAccounts(accountList, ACCOUNT_TYPE_FROM);
				displayAccountInfo(accountListFrom.get(mIntFromLastSelectedPos), ACCOUNT_TYPE_FROM, mIntFromLastSelectedPos);
			}
			if(mIsToAccountSelected)
			{
				List<Account> accountListFrom = getAccounts(accountList, ACCOUNT_TYPE_TO);
				displayAccountInfo(accountListFrom.get(mIntToLastSelectedPos), ACCOUNT_TYPE_TO, mIntToLastSelectedPos);
			}
		}


		// mIsAmountEntered is only set when the amount row is tapped; if it was never tapped, the
		// field goes back to "0.00" even after a restore.
		if(mIsAmountEntered)
		{
			mMoneyControl.setVisibility(View.VISIBLE);
			mMoneyControl.setAmount(mStrTransferAmt);
		}
		else
		{
			mStrTransferAmt = DEFAULT_AMOUNT;
			mMoneyControl.setAmount(mStrTransferAmt);
		}

	}

	/**
	 * Swaps the transfer form for the no-account layout, hides that layout's first line and puts
	 * the no-account text in the second line; it does nothing when an account list exists.
	 */
	private void checkNoAccount()
	{
		if(getAccountList(accDetailsDC) == null)
		{
			View noAccountLayout = findViewById(R.id.no_account_layout);
			TextView noDataFromACCLine1 = (TextView) noAccountLayout.findViewById(R.id.no_data_line_1);
			TextView noDataFromACCLine2=(TextView)noAccountLayout.findViewById(R.id.no_data_line_2);
			noDataFromACCLine2.setText(Utils.getStringForId(R.string.no_account_found));
			findViewById(R.id.transfer_container).setVisibility(View.GONE);

			noAccountLayout.setVisibility(View.VISIBLE);

			noDataFromACCLine1.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads three typefaces from FontUtils by numeric id and applies them to the labels and to
	 * both account rows; createPopupDialog reuses robotoRegular, so this must run before any popup
	 * opens.
	 */
	private void setupFonts()
	{
		robotoRegular = FontUtils.getFontForID(13);
		robotoMedium = FontUtils.getFontForID(11);
		robotoLight = FontUtils.getFontForID(9);

		TextView fromLabel = (TextView) findViewById(R.id.tr_from_label);
		TextView toLabel = (TextView) findViewById(R.id.tr_to_label);
		TextView amountLabel = (TextView) findViewById(R.id.tr_amount_label);
		fromLabel.setTypeface(robotoLight);
		toLabel.setTypeface(robotoLight);
		amountLabel.setTypeface(robotoLight);

		TextView topLine = (TextView) findViewById(R.id.tr_to_top_line);
		TextView middleLine = (TextView) findViewById(R.id.tr_to_middle_line);
		TextView bottomLine = (TextView) findViewById(R.id.tr_to_bottom_line);

		topLine.setTypeface(robotoRegular);
		middleLine.setTypeface(robotoRegular);
		bottomLine.setTypeface(robotoMedium);

		TextView topLine1 = (TextView) findViewById(R.id.tr_from_top_line);
		TextView middleLine1 = (TextView) findViewById(R.id.tr_from_middle_line);
		TextView bottomLine1 = (TextView) findViewById(R.id.tr_from_bottom_line);

		topLine1.setTypeface(robotoRegular);
		middleLine1.setTypeface(robotoRegular);
		bottomLine1.setTypeface(robotoMedium);
	}

	/**
	 * Builds the transfer button's handler: it logs an analytics event, hides the keyboard, and
	 * opens confirmation only when validateInput succeeds.
	 */
	private View.OnClickListener onTransferButtonClicked() {
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TrackingHelper.trackCustomEvents(IfsAppEvent.MAKE_TRANSFER);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mMoneyControl.getWindowToken(), 0);
				if (TransferFragment.this.validateInput())
				{
					// Stores a plain number for the confirmation and the request: with "$" as the
					// currency symbol, "$1,250.00" becomes "1250.00".
					mStrTransferAmt = mMoneyControl.getText().toString().replace(Utils.getCurrencySymbol(),"").replace(",", "").trim();
					TransferFragment.this.askForConfirmation();
				}
			}
		};
	}

	/**
	 * Shows the account picker for one side, filled with the filtered accounts for that side, and
	 * sizes the dialog window to full width and content height.
	 */
	private void createPopupDialog(int type)
	{
		List<Account> accountListFrom = getAccountsByType(type);
		String s = (type == ACCOUNT_TYPE_FROM) ? getString(R.string.transfer_popup_title_from) : getString(R.string.transfer_popup_title_to);

		final Dialog dialog = new Dialog(getActivity(), R.style.transfer_popup);
		dialog.setContentView(R.layout.transfer_popup_layout);
		ListView list = (ListView) dialog.findViewById(R.id.list);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		View dialogSeperator = (View) dialog.findViewById(R.id.seperator);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		cancel.setTypeface(robotoRegular);
		IFSApplication app = (IFSApplication) getApplicationContext();

		dialogTitle.setText(s);
		dialogTitle.setBackgroundDrawable(app.colContainer.getDialogHeaderColor());
		dialogSeperator.setBackgroundColor(app.colContainer.getActionBarAccentColor());
		dialogTitle.setTypeface(robotoRegular);
		// The adapter gets exactly the filtered list, so positions and ids from a click refer to
		// that list.
		TransferPopupAdapter adapter = new TransferPopupAdapter(getActivity(), R.id.tr_acc_amount, accountListFrom);
		list.setAdapter(adapter);
		list.setOnItemClickListener(getListItemClickListener(type, dialog));
		cancel.setOnClickListener(getCancelOnClickListener(dialog));

        // The size settings are copied onto the window's current attributes and take effect from
        // the show call below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

		dialog.show();
	}

	/**
	 * Fetches the current account list from the session store again at call time, rather than the
	 * list cached in accDetailsDC, and filters it for the given side.
	 */
	private List<Account> getAccountsByType(int type)
	{
		AccountDetailsDataContainer accDetailsDC = (AccountDetailsDataContainer) SessionDataHolder.getDataStore().getParseDataObj(AccountDetailsDataContainer.class.getName());
		List<Account> accountList = getAccountList(accDetailsDC);
		List<Account> accountListFrom = getAccounts(accountList, type);
		String[] items = new String[accountListFrom.size()];
		for (int i = 0; i < accountListFrom.size(); i++)
		{
			items[i] = accountListFrom.get(i).getNickName();
		}
		return accountListFrom;
	}

	/**
	 * The type and dialog are copied into final locals so the anonymous listener can capture them.
	 */
	private AdapterView.OnItemClickListener getListItemClickListener(int type, Dialog dialog) {
		final int curType = type;
		final Dialog d = dialog;
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen account is read from the row view's tag rather than looked up by
				// position.
				Account account = (Account) view.getTag();
				// The adapter id is stored as the last selected position, which initPhone later
				// uses as a list index on restore.
				displayAccountInfo(account, curType, (int) id);
				d.dismiss();
			}
		};
	}

	private View.OnClickListener getCancelOnClickListener(Dialog dialog) {
		final Dialog d = dialog;
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		};
	}

	/**
	 * Fills one side's row for the chosen account, then stores that account's data in the fields
	 * that the checks, the confirmation and the request read.
	 */
	private void displayAccountInfo(Account account, int type, int position)
	{
		TextView topLine;
		TextView middleLine;
		TextView bottomLine;

		if (type == ACCOUNT_TYPE_TO)
		{
			topLine = (TextView) findViewById(R.id.tr_to_top_line);
			middleLine = (TextView) findViewById(R.id.tr_to_middle_line);
			bottomLine = (TextView) findViewById(R.id.tr_to_bottom_line);
		}
		else if (type == ACCOUNT_TYPE_FROM)
		{
			topLine = (TextView) findViewById(R.id.tr_from_top_line);
			middleLine = (TextView) findViewById(R.id.tr_from_middle_line);
			bottomLine = (TextView) findViewById(R.id.tr_from_bottom_line);
		}
		else
		{
			return;
		}

		// The top line shows the nickname, or the description when there is no nickname.
		if (TextUtils.isEmpty(account.getNickName()))
		{
			topLine.setText(account.getDescription());
		}
		else
		{
			topLine.setText(account.getNickName());
		}

		// The middle line is made visible first because an earlier choice may have hidden it;
		// categories not matched below leave it visible with its old text.
		middleLine.setVisibility(View.VISIBLE);
		if ("DEPOSIT".equalsIgnoreCase(account.getCategory()))
		{
			if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()))
			{
				middleLine.setText(account.getPrimaryHolderName());
			}
			else
			{
				middleLine.setVisibility(View.GONE);
			}

			// Shows the available balance unless it is empty or exactly "0.00": available "0.00"
			// with current "150.00" shows the formatted 150.00.
			if (TextUtils.isEmpty(account.getAvailableBalance()) || account.getAvailableBalance().equals("0.00"))
			{
				bottomLine.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
			}
			else
			{
				bottomLine.setText(CurrencyUtils.formatCurrency(account.getAvailableBalance()));
			}
		}
		else if ("LOAN".equalsIgnoreCase(account.getCategory()) && !account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN))
		{
			// For loans other than credit cards, the middle line shows "Due" with the date
			// formatted as month and day, and the bottom line shows the next payment, or the
			// current balance if there is none.
			if (!TextUtils.isEmpty(account.getDueDate()))
			{
				middleLine.setText("Due " + DateTimeUtils.dateDisplayFormat(account.getDueDate(), "MMM d"));
			}
			else
			{
				middleLine.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(account.getNextPayment()))
			{
				bottomLine.setText(CurrencyUtils.formatCurrency(account.getNextPayment()));
			}
			else
			{
				bottomLine.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
			}
		}
		else if ("LOAN".equalsIgnoreCase(account.getCategory()) && account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN))
		{
			// Credit-card loans choose among three message strings depending on which of next
			// payment and last statement balance are present; if both are missing the line is
			// hidden.
			if (!TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal()))
			{
				middleLine.setText(String.format(
						getString(R.string.Tranfer_min_due_of_message),
						CurrencyUtils.formatCurrency(account.getNextPayment()),
						CurrencyUtils.formatCurrency(account.getLastStateMentBal())));
			}
			else if (TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal()))
			{
				middleLine.setText(String.format(getString(R.string.Tranfer_stmt_bal_message),
						CurrencyUtils.formatCurrency(account.getLastStateMentBal())));
			}
			else if (TextUtils.isEmpty(account.getLastStateMentBal()) && !TextUtils.isEmpty(account.getNextPayment()))
			{
				middleLine.setText(String.format(getString(R.string.Tranfer_min_due_message),
						CurrencyUtils.formatCurrency(account.getNextPayment())));
			}
			else
			{
				middleLine.setVisibility(View.GONE);
			}
			bottomLine.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
		}
		else if ("INVESTMENT".equalsIgnoreCase(account.getCategory()))
		{
			if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()))
			{
				middleLine.setText(account.getPrimaryHolderName());
			}
			else
			{
				middleLine.setVisibility(View.GONE);
			}
			bottomLine.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
		}
		else if("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory()))
		{
			// Accounts of category CROSS_USER_ACCOUNT show a fixed "linked" text instead of a
			// balance.
			middleLine.setVisibility(View.GONE);
			bottomLine.setText(getString(R.string.Transfer_linked));
		}

		// Only the source side keeps balances, because isMaximumAmount checks the amount against
		// the source account alone.
		if (type == ACCOUNT_TYPE_FROM)
		{
			findViewById(R.id.tr_from_layout).setVisibility(View.VISIBLE);
			// The identifier is what goes into the request; the display number and name are used
			// only for the confirmation and completion screens.
			mStrFromAccount = account.getAcctIdentifier();
			mStrFromAccountNumber = account.getDisplayAccNumber();
			mStrFromAccName = account.getNickName();
			if (TextUtils.isEmpty(mStrFromAccName))
			{
				mStrFromAccName = account.getDescription();
			}
			mStrAvailableBalance = account.getAvailableBalance();
			mStrCurrentBalance = account.getCurrentBalance();
			mIsFromAccountSelected = true;
			mIntFromLastSelectedPos = position;
		}
		else if (type == ACCOUNT_TYPE_TO)
		{
			findViewById(R.id.tr_to_layout).setVisibility(View.VISIBLE);

			mStrToAccount = account.getAcctIdentifier();
			mStrToAccountNumber = account.getDisplayAccNumber();
			mStrToAccName = account.getNickName();
			if (TextUtils.isEmpty(mStrToAccName))
			{
				mStrToAccName = account.getDescription();
			}
			mIsToAccountSelected = true;
			mIntToLastSelectedPos = position;
		}
	}

	/**
	 * Tapping the amount row shows and focuses the money field and opens the keyboard.
	 */
	private View.OnClickListener getAmountRowClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMoneyControl.getVisibility() != View.VISIBLE) {
					mMoneyControl.setVisibility(View.VISIBLE);
				}
				mMoneyControl.requestFocus();
				InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.showSoftInput(mMoneyControl, 0);
				// This flag, and not the field's contents, is what validateInput checks to decide
				// that an amount was entered.
				mIsAmountEntered = true;

				IFSApplication app = (IFSApplication)getApplicationContext();
				// Repaints the header with the action-bar color from the application's color
				// container.
				Utils.setBackground(header, app.colContainer.getActionBarColor());
				System.err.println("!@# " + header.getWidth());
			}
		};
	}

	private View.OnClickListener getToRowClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPopupDialog(ACCOUNT_TYPE_TO);
			}
		};
	}

	private View.OnClickListener getFromRowClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPopupDialog(ACCOUNT_TYPE_FROM);
			}
		};
	}

	/**
	 * Returns null when there is no container; callers treat null as "no accounts".
	 */
	protected List<Account> getAccountList(AccountDetailsDataContainer accDetailDataContainer)
	{
		return ((accDetailDataContainer != null) ? accDetailDataContainer.getList() : null);
	}

	/**
	 * Raw field text, which can still contain the currency symbol and grouping commas.
	 */
	protected String getMoneyControlString()
	{
		return mMoneyControl.getText().toString();
	}

	/**
	 * Checks run in a fixed order and only the first failure acts: missing source, then
	 * destination, then amount row, then the minimum, the maximum and the same-account check. Each
	 * failure opens a picker or a message, and the method returns false.
	 */
	protected boolean validateInput()
	{
		boolean result = true;

		// The currency symbol and commas are removed before parsing, since Float.parseFloat
		// rejects them.
		final String strTransferAmt = getMoneyControlString().replace(Utils.getCurrencySymbol(),"").replace(",", "").trim();
		float amountToTransfer = 0.0f;
		// If parsing fails, the result is already false but the checks go on with the amount at 0,
		// so the minimum check can still show its message.
		try {
			amountToTransfer = Float.parseFloat(strTransferAmt);
		} catch (Exception e) {
			result = false;
		}
		// performClick on an empty row opens its picker or focuses the amount field, leading the
		// user to the missing input.
		if (!mIsFromAccountSelected)
		{
			mFromAccountRow.performClick();
			result = false;
		}
		else if (!mIsToAccountSelected)
		{
			mToAccountRow.performClick();
			result = false;
		}
		else if (!mIsAmountEntered)
		{
			// The amount row was never tapped, so tapping it now brings up the field and keyboard.
			mAmountRow.performClick();
			result = false;
		}
		else if (TextUtils.isEmpty(strTransferAmt) || amountToTransfer < Float.parseFloat(Utils.getStringForId(R.string.transfer_min_amount)))
		{
			String minAmount = Utils.convertFormatOfMoney(Utils.getStringForId(R.string.transfer_min_amount));
			showDialogWithMessage(Utils.getStringForId(R.string.Invalid_ammount_filled, minAmount),
					R.string.Dialog_Information_Title);
			result = false;
		}
		else if (isMaximumAmount(amountToTransfer))
		{
			// isMaximumAmount shows its own message, so nothing more is shown here.
			result = false;
		}
		else if (isValidAccounts())
		{
			showDialogWithMessage(R.string.Select_dif_account, R.string.Dialog_Information_Title);
			result = false;
		}
		return result;
	}

	/**
	 * Returns true when source and destination have the same identifier, ignoring case;
	 * validateInput then rejects the transfer.
	 */
	protected boolean isValidAccounts()
	{
		return mStrFromAccount.equalsIgnoreCase(mStrToAccount);
	}

	/**
	 * Returns true, after showing a message, when the amount is over the allowed limit; returns
	 * false when the amount is within it.
	 */
	protected boolean isMaximumAmount(float amountToTransfer)
	{
		boolean result = true;
		float tranferLimit = 0.0f;

		// With source funds verified, the limit is the available balance, or the current balance
		// when available is null or "0.00"; if both are missing or "0.00" the limit stays 0, so
		// any positive amount fails.
		if (mIsVerifySourceFund)
		{
			// Example: available "0.00" and current "200.00" give a limit of 200, so 250 fails and
			// the message shows the formatted 200.0.
			if (mStrAvailableBalance != null && !mStrAvailableBalance.equalsIgnoreCase(DEFAULT_AMOUNT))
			{
				tranferLimit = Float.parseFloat(mStrAvailableBalance);
			}
			else if (mStrCurrentBalance != null && !mStrCurrentBalance.equalsIgnoreCase(DEFAULT_AMOUNT))
			{
				tranferLimit = Float.parseFloat(mStrCurrentBalance);
			}

			// An amount exactly equal to the limit passes.
			if (amountToTransfer > tranferLimit)
			{
				String maxAmount = Utils.convertFormatOfMoney(String.valueOf(tranferLimit));
				final String msg = Utils.getStringForId(R.string.Invalid_max_ammount_filled, maxAmount);
				showDialogWithMessage(msg, R.string.Dialog_Information_Title);

			}
			else
			{
				result = false;
			}

		}
		else if (amountToTransfer > Float.parseFloat(Utils.getStringForId(R.string.tranfer_max_amount)))
		{
			// Without source verification, the limit is the configured maximum amount resource.
			String maxAmount = Utils.convertFormatOfMoney(Utils.getStringForId(R.string.tranfer_max_amount));

			final String msg = Utils.getStringForId(R.string.Invalid_max_ammount_filled, maxAmount);

			showDialogWithMessage(msg, R.string.Dialog_Information_Title);
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Saves the selection flags, positions, the verify flag and the amount so that initCommon can
	 * restore them; the account names and numbers are in static fields and are not saved here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean(FROM_ITEM_SELECTED_BOOL, mIsFromAccountSelected);
		outState.putBoolean(TO_ITEM_SELECTED_BOOL, mIsToAccountSelected);
		outState.putInt(FROM_ITEM_SELECTED, mIntFromLastSelectedPos);
		outState.putInt(TO_ITEM_SELECTED, mIntToLastSelectedPos);
		outState.putBoolean(VERIFY_SOURCE_FUND_BOOL, mIsVerifySourceFund);
		if(mMoneyControl!=null)
		{
			// Saves the raw field text, which may include symbol and commas, and initPhone passes
			// it back to setAmount on restore.
			outState.putString(TRANSFER_AMOUNT, mMoneyControl.getText().toString());
		}
		else
		{
			outState.putString(TRANSFER_AMOUNT, DEFAULT_AMOUNT);
		}
		outState.putBoolean(AMOUNT_ENTERED, mIsAmountEntered);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Opens the confirmation through the dialog-id mechanism; onCreateDialog maps id 104 to
	 * createMessageDialog.
	 */
	protected void askForConfirmation()
	{
		showDialog(104);
	}

	/**
	 * Builds the non-cancelable confirmation showing both names, both display numbers and the
	 * amount; Yes removes the dialog and sends the request, No only removes it.
	 */
	protected Dialog createMessageDialog()
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.transfer_dialog, null);
		TextView fromTextView = (TextView) view.findViewById(R.id.Txt_DialogFrom);
		fromTextView.setText(mStrFromAccName);
		TextView txtToAccNumView = (TextView) view.findViewById(R.id.txt_toAccNumber);
		txtToAccNumView.setText(mStrToAccountNumber);
		TextView txtFromAccNumView = (TextView) view.findViewById(R.id.txt_fromAccNumber);
		txtFromAccNumView.setText(mStrFromAccountNumber);
		TextView toTextView = (TextView) view.findViewById(R.id.Txt_DialogTo);
		toTextView.setText(mStrToAccName);
		TextView amountTextView = (TextView) view.findViewById(R.id.Txt_DialogAmount);
		String currencySymbol = Utils.getCurrencySymbol();
		// Falls back to the field text when no cleaned amount was stored, stripping symbol and
		// commas the same way.
		if(mStrTransferAmt == null)
		{
			mStrTransferAmt = getMoneyControlString().replace(currencySymbol, "").replace(",", "").trim();
		}
		TextView txtAmount = (TextView) view.findViewById(R.id.Txt_DialogAmount);
		txtAmount.setText(Utils.convertFormatOfMoney(mStrTransferAmt));
		builder.setView(view);
		builder.setCancelable(false)
		.setPositiveButton(Utils.getStringForId(R.string.AlertButton_Yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// The dialog is removed before the request is prepared.
				removeDialogFromScreen();
				prepareInfoObject();
			}
		})
		.setNegativeButton(Utils.getStringForId(R.string.AlertButton_No), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				removeDialogFromScreen();
			}
		});
		builder.setTitle(Utils.getStringForId(R.string.AlertTitle_EverythingCorrect));
		builder.setIcon(Utils.getBuildResourceId(R.drawable.icon_dialog_alert));

		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}
	protected View inflateTransferSuccessDialog()
	{
		return getLayoutInflater().inflate(R.layout.transfer_success_dialog, null);
	}


	/**
	 * Records the dialog id before building the dialog; ids other than 104 go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		setCurrentDialogId(id);
		Dialog dialog;
		switch (id)
		{
		case 104:
			dialog = createMessageDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Builds the transfer request from the cleaned amount, the two account identifiers and the
	 * session's customer id; a null amount is sent as an empty string.
	 */
	protected void prepareInfoObject()
	{
		TransferMoneyInfoObj infoObj = new TransferMoneyInfoObj();
		String amount = "";
		if(mStrTransferAmt != null)
		{
			// Strips symbol and commas again, in case the amount came from the raw field text.
			amount = mStrTransferAmt.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
		}
		infoObj.setAmount(amount);
		infoObj.setFromAccount(mStrFromAccount);
		infoObj.setToAccount(mStrToAccount);
		infoObj.setUserId(SessionDataHolder.getDataStore().getFiCustomerId());
		sendRequest(infoObj);
	}

	/**
	 * Passes names, amount and display numbers to TransferDetailActivity, then calls finish so
	 * this screen is closed behind it.
	 */
	private void launchTransferComplete()
	{
		Intent intent = new Intent(mAppContext, TransferDetailActivity.class);
		// The receiving activity has to read these exact key strings, spaces included.
		intent.putExtra("from Account", mStrFromAccName);
		intent.putExtra("to Account", mStrToAccName);
		intent.putExtra("Transfer Account", mStrTransferAmt);
		intent.putExtra("displayFromAccNumber", mStrFromAccountNumber);
		intent.putExtra("displayToAccNumber", mStrToAccountNumber);
		startActivity(intent);
		finish();
	}

	/**
	 * On phones the no-account check runs again on every resume, and the transfers menu item is
	 * recorded as the current selection.
	 */
	@Override
	public void onResume()
	{
		if(!PlatformUtils.isTablet())
		{
			checkNoAccount();
		}
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icon_transfers);
		super.onResume();
	}

	/**
	 * Builds a new list for one side and never changes the input; a null input gives an empty
	 * list.
	 */
	private List<Account> getAccounts(List<Account> accountList, int accountType)
	{
		List<Account> newAccountListWithHeader = new ArrayList<Account>();
		AppSettingsDataContainer regDDDataContainer = AppSettingsDataContainer.getInstance();

		if(accountList != null)
		{

			for(Account account : accountList)
			{
				// Source accounts must allow outgoing transfers and pass the balance check;
				// destination accounts only need to allow incoming transfers.
				if(accountType == ACCOUNT_TYPE_FROM)
				{
					if(account.isTransferFrom() && verifySourceFundForAccount(account, regDDDataContainer))
					{
						newAccountListWithHeader.add(account);
					}

				}
				else
				{
					if(account.isTransferTo())
					{
						newAccountListWithHeader.add(account);
					}
				}
			}
		}
		return newAccountListWithHeader;
	}

	/**
	 * When source verification is on, an account qualifies only if it has an available or a
	 * current balance; when it is off, every account qualifies.
	 */
	protected boolean verifySourceFundForAccount(Account account, AppSettingsDataContainer regDDDataContainer)
	{
		return (mIsVerifySourceFund ? (account.hasAvailableBalance() || account.hasCurrentBalance()) : true);
	}


	/**
	 * Empty here; a subclass can override it to clear its own state, and onDestroy calls it before
	 * the superclass teardown.
	 */
	protected void clearFragmentSpecificItems() {
	}

	@Override
	public void onDestroy() {
		clearFragmentSpecificItems();
		super.onDestroy();
	}

	/**
	 * Marks account data and bill-pay data for refresh through shared preferences, then opens the
	 * completion screen.
	 */
	@Override
	public void onPostRequest()
	{
		SharedPreferencesUtils.putBoolForKey("updateAcc", true);
		SharedPreferencesUtils.putBoolForKey(BillPayFragment.KEY_BILL_PAY_UPDATE, true);
		launchTransferComplete();
	}

}
