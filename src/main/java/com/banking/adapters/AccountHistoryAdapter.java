/*
 * Feeds a sticky-header list of account transactions: each row shows a signed, colored amount and
 * a line built from check number, description and memo. Rows are grouped under headers keyed by
 * transaction date, and all pending items share one header. Check transactions, as decided by
 * Utils.isCheckTransaction for the adapter's account, get their own row layout and are the only
 * rows the user can select. getHeaderId and getHeaderView must agree on which date an item falls
 * under, because the list groups rows by that id.
 */
package com.banking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.mobilebanking.fiid3919.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class AccountHistoryAdapter extends ArrayAdapter<HistoryItem> implements StickyListHeadersAdapter {

	/**
	 * View type ids returned by getItemViewType; they must stay below getViewTypeCount (2) so
	 * recycled rows come back from the matching layout.
	 */
	private final int TYPE_NORMAL_TRANSACTION = 0;
	private final int TYPE_CHECK_TRANSACTION = 1;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Passed to Utils.isCheckTransaction to classify each row.
	 */
	private Account mAccount;

	public AccountHistoryAdapter(Context context, int textViewResourceId,
								 List<HistoryItem> transactionDetails, Account acct) {
		super(context, textViewResourceId, transactionDetails);
		this.mContext = context;
		this.mAccount = acct;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Calls resetCheckImageSupported on the session data store each time an adapter is
		// created.
		SessionDataHolder.getDataStore().resetCheckImageSupported();

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		HistoryItem transactionHistory = getItem(position);
		int type = getItemViewType(position);
		FieldsHolder fieldHolder;

		// A new row is inflated for its view type and its two TextViews are cached in a
		// FieldsHolder tag; a recycled row always has the same type, so its tag can be reused
		// without another lookup.
		if (rowView == null) {
			fieldHolder = new FieldsHolder();

			switch (type) {
				case TYPE_NORMAL_TRANSACTION:
					rowView = inflateTransactionHistoryListCell();
					fieldHolder.amount = (TextView) rowView.findViewById(R.id.txt_amount);
					fieldHolder.description = (TextView) rowView.findViewById(R.id.txt_description);
					break;
				case TYPE_CHECK_TRANSACTION:
					rowView = inflateTransactionHistoryCellCheck();
					fieldHolder.amount = (TextView) rowView.findViewById(R.id.txt_amount);
					fieldHolder.description = (TextView) rowView.findViewById(R.id.txt_description);
					break;

				default:
					break;
			}
			rowView.setTag(fieldHolder);

		} else {
			fieldHolder = (FieldsHolder) rowView.getTag();

		}

		// Debits get black text and a leading minus, credits the credit color; e.g. a debit of
		// 12.50 shows "-" before the formatted 12.50. The null check leaves a missing amount with
		// only the plain formatted text.
		fieldHolder.amount.setText(Utils.convertFormatOfMoney(transactionHistory.getAmount()));

		if (transactionHistory.getCreditTransaction()) {
			fieldHolder.amount.setTextColor(mContext.getResources().getColor(R.color.amount_credit_color));
		} else {
			fieldHolder.amount.setTextColor(mContext.getResources().getColor(R.color.black));
			if (transactionHistory.getAmount() != null) {
				fieldHolder.amount.setText("-" + Utils.convertFormatOfMoney(transactionHistory.getAmount()));
			}
		}

		Date date;
		try {
			date = DateTimeUtils.parseISO8601(transactionHistory
					.getTransactionDate(), "yyyy-MM-ddz");
			DateTimeUtils.dateDisplayFormat(date);
		} catch (ParseException e) {
			try {
				date = new Date(transactionHistory.getTransactionDate()
						.replace("-", "/"));
				DateTimeUtils.dateDisplayFormat(date);
			} catch (Exception e1) {
				transactionHistory.getTransactionDate().substring(0, 10);
			}
		}


		// Empty values and the literal string "null" count as absent. Parts join as check text,
		// then description, then memo after " / "; e.g. description "Deposit" and memo "ATM" give
		// "Deposit / ATM". If all three are absent the line is hidden so the row collapses.
		String memo = "";
		if (!TextUtils.isEmpty(transactionHistory.getMemo()) && !transactionHistory.getMemo().equalsIgnoreCase("null"))
			memo = " / " + transactionHistory.getMemo();

		String description = "";
		if (!TextUtils.isEmpty(transactionHistory.getDescription()) && !transactionHistory.getDescription().equalsIgnoreCase("null"))
			description = transactionHistory.getDescription();

		String checknum = "";
		if (!TextUtils.isEmpty(transactionHistory.getCheckNumber()) && !transactionHistory.getCheckNumber().equalsIgnoreCase("null"))
			checknum = mContext.getResources().getString(R.string.CheckNum_Text, transactionHistory.getCheckNumber());


		if (TextUtils.isEmpty(description) && TextUtils.isEmpty(memo) && TextUtils.isEmpty(checknum)) {
			fieldHolder.description.setVisibility(View.GONE);
		} else {
			fieldHolder.description.setVisibility(View.VISIBLE);
			fieldHolder.description.setText(checknum + description + memo);
		}
		return rowView;
	}


	/**
	 * Check rows use their own type, so a check cell is never recycled into a normal row or the
	 * reverse.
	 */
	@Override
	public int getItemViewType(int position) {
		return isCheckTransaction(position) ? TYPE_CHECK_TRANSACTION : TYPE_NORMAL_TRANSACTION;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only check transactions are clickable; areAllItemsEnabled returns false so the list asks
	 * this for each row.
	 */
	@Override
	public boolean isEnabled(int position) {
		return isCheckTransaction(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	private boolean isCheckTransaction(int position) {
		return Utils.isCheckTransaction(getItem(position), mAccount);
	}

	/**
	 * Holds the row's amount and description views in its tag so they are looked up once per
	 * inflated row.
	 */
	private static final class FieldsHolder {
		private TextView amount;
		private TextView description;
	}

	/**
	 * Method returns the Custom View Layout created to display a check
	 * Transaction History Item
	 */
	protected View inflateTransactionHistoryCellCheck() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.transactionhistory_cellcheck, null);
	}

	/**
	 * Method returns the Custom View Layout created to display a regular
	 * Transaction History Item
	 */
	protected View inflateTransactionHistoryListCell() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.transactionhistory_listcell, null);
	}

	/**
	 * Pending items all get id 0 and so share one header. Others use the parsed date in epoch
	 * milliseconds, trying the ISO pattern first and then Date's string parser with dashes swapped
	 * for slashes; if both fail, the raw date string's hash is used so equal strings still group
	 * together.
	 */
	@Override
	public long getHeaderId(int position) {
		HistoryItem transactionHistory = getItem(position);

		long headerId = 0;

		if (transactionHistory.isPending()) {
			headerId = 0;
		} else {

			Date date = new Date();

			try {
				date = DateTimeUtils.parseISO8601(transactionHistory.getTransactionDate(), "yyyy-MM-ddz");
			} catch (ParseException e) {
				try {
					date = new Date(transactionHistory.getTransactionDate().replace("-", "/"));
				} catch (Exception e1) {
					return transactionHistory.getTransactionDate().hashCode();
				}
			}
			headerId = date.getTime();
		}
		return headerId;
	}

	/**
	 * Reuses the header view when one is given. The cast requires the adapter's context to be the
	 * IFSApplication, whose color container supplies the header background.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HistoryItem transactionHistory = getItem(position);


		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_list_header, null);
		}

		TextView header = (TextView) convertView
				.findViewById(R.id.account_info_header);

		if (transactionHistory.isPending()) {
			header.setText(R.string.Pending);
		} else {
			String strDate = DateTimeUtils.dateDisplayFormat(transactionHistory.getTransactionDate(), "MMM d - E");
			header.setText(strDate);
		}

		Utils.setBackground(header, ((IFSApplication) mContext).colContainer.getSectionHeaderColor());
		return convertView;
	}
}
