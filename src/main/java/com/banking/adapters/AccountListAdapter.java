/*
 * Feeds a sticky-header, fast-scroll account list: rows show name, member and account number,
 * joint holder, balance and, for loans, due details, and headers and sections are keyed by account
 * category. init builds the section names from the accounts in list order, mapping TIERED_LOAN to
 * LOAN first, and getPositionForSection and getSectionForPosition translate between those sections
 * and row positions. When the regulation flag is on, deposit rows showing an available balance
 * call the BalanceConditionListener, so setConditionListener must be called before such rows are
 * drawn.
 */
package com.banking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.controller.IFSApplication;
import com.banking.interfaces.BalanceConditionListener;
import com.banking.model.datacontainer.common.Account;
import com.banking.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.mobilebanking.fiid3919.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AccountListAdapter extends ArrayAdapter<Account> implements StickyListHeadersAdapter, SectionIndexer {

	private LayoutInflater mInflater;
	private List<Account> mAccounts;
	private Context mContext;
	/**
	 * Distinct category names in first-seen order, in the form produced by getCamelCaseNotation;
	 * the index in this list is the fast-scroll section number.
	 */
	private ArrayList<String> mSections = new ArrayList<String>();
	private static final String LOG_TAG = "AccountListAdapter";
	/**
	 * When true, deposit rows that show the available balance also show the dagger marker and call
	 * the condition listener.
	 */
	private boolean mIsRegDDEnabled;
	private BalanceConditionListener mConditionListener;

	public AccountListAdapter(Context context, int resource,
							  int textViewResourceId, List<Account> accounts) {
		super(context, resource, textViewResourceId, accounts);
		init(context, accounts, false);
	}

	public AccountListAdapter(Context context, int textViewResourceId,
							  List<Account> accounts, boolean isRegDDEnabled) {

		super(context, textViewResourceId, accounts);
		init(context, accounts, isRegDDEnabled);
	}

	/**
	 * TIERED_LOAN accounts are rewritten to LOAN in place, so they fall under the loan header, the
	 * loan due-detail branch of getView and the same section; e.g. categories DEPOSIT,
	 * TIERED_LOAN, LOAN yield the sections Deposit and Loan.
	 */
	private void init(Context context, List<Account> accounts, boolean isRegDDEnabled) {
		mContext = context;
		mAccounts = accounts;
		mIsRegDDEnabled = isRegDDEnabled;

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (Account account : mAccounts) {

			String category = getCamelCaseNotation(account.getCategory());

			if ("TIERED_LOAN".equalsIgnoreCase(category)) {
				account.setCategory("LOAN");
				category = getCamelCaseNotation(account.getCategory());
			}
			if (!mSections.contains(category)) {
				mSections.add(category);
			}
		}
	}

	public void setConditionListener(BalanceConditionListener conditionListener) {
		this.mConditionListener = conditionListener;
	}

	/**
	 * Reads from the list passed to the constructor.
	 */
	@Override
	public Account getItem(int position) {
		return mAccounts.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Account account = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_list_cell, null);
		}

		String category = account.getCategory();

		// Header entries use the same cell layout but are left unfilled.
		if (!account.getIsHeader()) {
			TextView accountName = (TextView) convertView.findViewById(R.id.account_info_name);
			TextView accountNumber = (TextView) convertView.findViewById(R.id.account_info_number);
			TextView jointName = (TextView) convertView.findViewById(R.id.account_info_joint_name);
			TextView balance = (TextView) convertView.findViewById(R.id.account_info_balance);
			TextView dagger = (TextView) convertView.findViewById(R.id.account_info_dagger);

			RelativeLayout dueDetails = (RelativeLayout) convertView.findViewById(R.id.account_due_detail_layout);

			String name = account.getNickName();

			// Falls back to the description when the nickname is null or blank.
			if (!(null != name && name.trim().length() > 0)) {
				name = account.getDescription();
			}

			accountName.setText(name);

			String accountNo = account.getDisplayAccNumber();
			String primary = account.getDisplayPrimaryMemberNumber();

			// Joins the numbers as primary:account when both are present, e.g. 123 and 45 give
			// "123:45"; with no account number only the primary number is shown.
			String result = accountNo;
			if (accountNo != null && !accountNo.equals("")) {
				if (primary != null && !primary.equals("")) {
					result = primary + ":" + accountNo;
				}
			} else {
				result = primary;
			}
			accountNumber.setText(result);

			String holderName = account.getPrimaryHolderName();
			if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())
					&& !TextUtils.isEmpty(holderName)) {
				jointName.setVisibility(View.VISIBLE);
				jointName.setText(holderName);
			} else {
				jointName.setVisibility(View.GONE);
			}

			// Hidden by default, and only the deposit branch below can show it; INVISIBLE rather
			// than GONE keeps its layout space.
			dagger.setVisibility(View.INVISIBLE);

			String current = account.getCurrentBalance();
			String available = account.getAvailableBalance();
			String amount = current;

			int primaryColor = mContext.getResources().getColor(R.color.account_amount_primary_text);
			int secondaryColor = mContext.getResources().getColor(R.color.account_amount_secondary_text);

			// Deposits show the available balance instead of the current one when it is neither
			// "0.00" nor equal to current; e.g. current 100.00 and available 80.00 show 80.00.
			// Investments keep the primary color, all other categories the secondary.
			if ("DEPOSIT".equalsIgnoreCase(category)) {
				balance.setTextColor(primaryColor);

				if (!available.equals("0.00") && !available.equals(current)) {
					amount = available;

					if (mIsRegDDEnabled) {
						dagger.setTextColor(primaryColor);
						dagger.setVisibility(View.VISIBLE);

						mConditionListener.showBalanceRegulationStatement();
					}
				}

			} else if ("INVESTMENT".equalsIgnoreCase(category)) {
				balance.setTextColor(primaryColor);
			} else {
				balance.setTextColor(secondaryColor);
			}

			// Zero or negative amounts are drawn in the secondary color whatever the category,
			// overriding the color chosen above.
			if (!TextUtils.isEmpty(amount) && Float.parseFloat(amount) <= 0.0f) {
				balance.setTextColor(secondaryColor);
				dagger.setTextColor(secondaryColor);
			}
			balance.setText(Utils.convertFormatOfMoney(amount));

			// Due details are hidden on every bind, since a recycled cell may come from a loan
			// row.
			dueDetails.setVisibility(View.GONE);

			// Credit cards show the due box if a due date, statement balance or next payment is
			// present; other loans need a due date or next payment and show only the payment
			// amount.
			if ("LOAN".equalsIgnoreCase(category) ||
					"CREDIT_CARD_LOAN".equalsIgnoreCase(category)) {
				String due = account.getDueDate();
				String statement = account.getLastStateMentBal();
				String payment = account.getNextPayment();

				TextView dueDate = (TextView) dueDetails.findViewById(R.id.account_info_due_date);
				TextView dueAmount = (TextView) dueDetails.findViewById(R.id.account_info_due_amount);

				if (account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
					if (!TextUtils.isEmpty(due) || !TextUtils.isEmpty(statement) || !TextUtils.isEmpty(payment)) {
						dueDetails.setVisibility(View.VISIBLE);
						dueDate.setText(getFormattedDueDate(due));

						String dueText = getFormattedCreditDue(statement, payment);
						dueAmount.setText(dueText);
					}
				} else {
					if (!TextUtils.isEmpty(due) || !TextUtils.isEmpty(payment)) {
						dueDetails.setVisibility(View.VISIBLE);

						dueDate.setText(getFormattedDueDate(due));

						if (!TextUtils.isEmpty(payment)) {
							dueAmount.setText(mContext.getString(R.string.currencyFormat) + getFormattedAmount(payment));
						} else {
							dueAmount.setText("");
						}
					}
				}
			}
		}
		return convertView;

	}

	/**
	 * Header entries are not clickable.
	 */
	@Override
	public boolean isEnabled(int position) {
		Account account = mAccounts.get(position);
		return !account.getIsHeader();
	}

	/**
	 * Accounts of the same category share the category enum's ordinal as id, and so share one
	 * header.
	 */
	@Override
	public long getHeaderId(int i) {
		Account account = getItem(i);
		return account.getAccountCategoryEnum().ordinal();
	}

	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {

		Account account = getItem(i);

		if (view == null) {
			view = mInflater.inflate(R.layout.account_list_header, null);
		}

		TextView header = (TextView) view.findViewById(R.id.account_info_header);
		header.setText(getCamelCaseNotation(account.getCategory()));

		Utils.setBackground(header, ((IFSApplication) mContext).colContainer.getSectionHeaderColor());

		return view;
	}

	/**
	 * Clamps the section into range, then returns the first row whose category matches that
	 * section name ignoring case, e.g. section Deposit matches category DEPOSIT; returns 0 if no
	 * row matches.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section >= mSections.size()) {
			section = mSections.size() - 1;
		} else if (section < 0) {
			section = 0;
		}

		int accountPos = 0;

		for (int i = 0; i < mAccounts.size(); i++) {
			Account account = mAccounts.get(i);

			if (mSections.get(section).equalsIgnoreCase(account.getCategory())) {
				accountPos = i;
				break;
			}
		}

		return accountPos;
	}

	/**
	 * Clamps the position into range and returns the index of its camel-cased category in
	 * mSections, or -1 if the category is not listed.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position >= mAccounts.size()) {
			position = mAccounts.size() - 1;
		} else if (position < 0) {
			position = 0;
		}

		Account account = getItem(position);

		return mSections.indexOf(getCamelCaseNotation(account.getCategory()));
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray(new String[mSections.size()]);
	}

	/**
	 * Upper-cases the first character and lower-cases the rest, keeping underscores, e.g.
	 * CREDIT_CARD_LOAN becomes Credit_card_loan.
	 */
	private String getCamelCaseNotation(String string) {
		String charater = "" + string.charAt(0);
		return charater.toUpperCase() + string.substring(1).toLowerCase();
	}

	/**
	 * Parses input in the yyyy-MM-dd-hh:mm pattern and reformats it as month abbreviation and day.
	 * A blank or unparsable value still returns the due prefix followed by a space.
	 */
	private String getFormattedDueDate(String dueDate) {
		String result = "";

		if (null != dueDate && dueDate.trim().length() > 0) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US);
				Date date = formatter.parse(dueDate);

				SimpleDateFormat formatter1 = new SimpleDateFormat("MMM d", Locale.US);
				result = formatter1.format(date);
			} catch (ParseException e) {
				Utils.log(LOG_TAG, "Unable to parse : " + dueDate);
			}
		}
		return mContext.getString(R.string.due_prefix) + " " + result;
	}

	/**
	 * With both values, e.g. payment 25 and statement 500, the text is the min prefix, a space,
	 * currency and 25.00, then " of ", currency and 500.00. With one value only that value appears
	 * with its own prefix; with neither the result is empty.
	 */
	private String getFormattedCreditDue(String statement, String nextPayment) {
		String payment = "";
		String minString = mContext.getString(R.string.min_prefix);
		String statString = mContext.getString(R.string.statement_balance_prefix);
		String currency = mContext.getString(R.string.currencyFormat);

		if (!TextUtils.isEmpty(statement) || !TextUtils.isEmpty(nextPayment)) {
			if (TextUtils.isEmpty(statement)) {
				payment = minString + " " + currency + getFormattedAmount(nextPayment);
			} else if (TextUtils.isEmpty(nextPayment)) {
				payment = statString + " " + currency + getFormattedAmount(statement);
			} else {
				payment = minString + " " + currency + getFormattedAmount(nextPayment) + " of " + currency + getFormattedAmount(statement);
			}
		}
		return payment;
	}

	/**
	 * Formats with grouping and two decimals, e.g. 1234.5 gives 1,234.50; text that does not parse
	 * is logged and returned unchanged.
	 */
	private String getFormattedAmount(String amount) {
		if (!TextUtils.isEmpty(amount)) {
			try {
				double temp = Double.parseDouble(amount);
				DecimalFormat formatter = new DecimalFormat("#,##0.00");
				amount = formatter.format(temp);
			} catch (NumberFormatException e) {
				Utils.log(LOG_TAG, "Unable to parse : " + amount);
			}
		}
		return amount;
	}
}
