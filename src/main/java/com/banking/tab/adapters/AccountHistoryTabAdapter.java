/*
 * Renders an account's transaction history as list rows. There are three row layouts (normal,
 * check and pending), chosen per item by getItemViewType, and each inflated row caches its text
 * views in a FieldsHolder tag. getView fills the date, description and either the deposit or the
 * withdrawal amount. In landscape it also fills the running balance. It then shrinks each amount's
 * text until it fits a column width taken from dimension resources, and highlights the cell of the
 * currently sorted column. setAccountType and setAccountCategory decide how loan amounts are
 * signed and shown. Taps on a check image are coloured and then forwarded to the listener given to
 * setCheckClickListener.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class AccountHistoryTabAdapter extends ArrayAdapter<HistoryItem> implements
		View.OnClickListener {
	private boolean isBalanceVisible;
	/**
	 * Must match the three TYPE_ constants 0 to 2, since the list only accepts view types below
	 * getViewTypeCount.
	 */
	private static final int NUM_OF_VIEWS = 3;
	private final int TYPE_NORMAL_TRANSACTION = 0;
	private final int TYPE_CHECK_TRANSACTION = 1;
	private final int TYPE_PENDING_NORMAL_TRANSACTION = 2;
	private String mStrAccountType;
	private String mStrAccountCategory;
	private boolean mIsNonCreditLoanAccount;

	/**
	 * Index of the sorted column as used by setLayoutBackground: 0 date, 1 description, 2 deposit,
	 * 3 withdrawal, 4 balance. The running balance is only filled while this is 0.
	 */
	private int mCurrentSortedItem = 0;
	private Context mContext;
	private View.OnClickListener mCheckClickListener;
	/**
	 * -1 means no row is expanded; the row at this position shows its description on several
	 * lines.
	 */
	private int mExpandItemPosition = -1;
	private Account mAccount;
	private int mBalanceVisibility = View.VISIBLE;// this attribute is used to check
												// the running balance column is
												// visible or not in account
												// history tab.
	private boolean mHasBalance = false;
	/**
	 * -1 marks a width that has not been computed yet; setColumnWidth fills in any still at -1.
	 */
	private float mBalanceColumnWidth, mDepositColumnWidth,
			mWithdrawalColumnWidth;
	/**
	 * Only stored and returned here; nothing in this adapter reads it for drawing.
	 */
	private int mSelectedIndex = -1;

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setSelectedIndex(int mSelectedIndex) {
		this.mSelectedIndex = mSelectedIndex;
	}

	public AccountHistoryTabAdapter(Context context, int textViewResourceId,
			List<HistoryItem> transactionDetails, Account account) {
		super(context, textViewResourceId, transactionDetails);
		mContext = context;
		mAccount = account;

		mBalanceColumnWidth = mDepositColumnWidth = mWithdrawalColumnWidth = -1;

		// Each new adapter clears the session-wide check-image-supported flag.
		SessionDataHolder.getDataStore().resetCheckImageSupported();
	}

	private static final class FieldsHolder {
		private TextView date;
		private TextView description;
		private TextView depositAmount;
		private TextView withdrawalAmount;
		public TextView balanceAmount;
		RelativeLayout descriptionHeaderLayout;
	}

	/**
	 * Every one of the three row layouts must contain all of these ids, since the same holder
	 * serves them all.
	 */
	private void initializeFields(FieldsHolder fieldHolder, View rowView) {
		fieldHolder.depositAmount = (TextView) rowView
				.findViewById(R.id.txt_depositView);
		fieldHolder.description = (TextView) rowView
				.findViewById(R.id.txt_descriptionView);
		fieldHolder.date = (TextView) rowView.findViewById(R.id.txt_dateView);
		fieldHolder.withdrawalAmount = (TextView) rowView
				.findViewById(R.id.txt_withdrawalView);
		fieldHolder.balanceAmount = (TextView) rowView
				.findViewById(R.id.txt_balanceView);
		fieldHolder.descriptionHeaderLayout = (RelativeLayout) rowView
				.findViewById(R.id.descriptionHeaderLayout);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		HistoryItem transactionHistory = getItem(position);
		int type = getItemViewType(position);
		FieldsHolder fieldHolder;
		
		if (rowView == null) {
			fieldHolder = new FieldsHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			switch (type) {
			case TYPE_NORMAL_TRANSACTION:
				rowView = inflateTransactionHistoryListCell();
				break;
			case TYPE_CHECK_TRANSACTION:
				rowView = inflateTransactionHistoryCellCheck();
				// Only check rows get a listener on the check image, and the adapter itself is
				// that listener.
				rowView.findViewById(R.id.img_check).setOnClickListener(this);
				break;
			case TYPE_PENDING_NORMAL_TRANSACTION:
				rowView = inflater.inflate(
						R.layout.transactionhistory_pending_listcell, null);
				break;
			}
			initializeFields(fieldHolder, rowView);
			// Balance column visibility is decided only when a row is inflated, so a reused row
			// keeps the visibility it had.
			if (getHasBalance() && Utils.isLandcape()) {
				fieldHolder.balanceAmount.setVisibility(View.VISIBLE);
			} else {
				fieldHolder.balanceAmount.setVisibility(View.GONE);
			}
			// Each width is the deposit header width minus twice that column's left margin. For
			// example, a width of 100px and a margin of 5px give 90px. All three columns use the
			// deposit width as their base.
			mBalanceColumnWidth = mContext
					.getResources()
					.getDimension(R.dimen.account_history_list_header_deposit_width)
					- 2 * mContext.getResources().getDimension(
							R.dimen.account_history_list_header_balance_margin_left);
			mDepositColumnWidth = mContext
					.getResources()
					.getDimension(R.dimen.account_history_list_header_deposit_width)
					- 2 * mContext.getResources().getDimension(
							R.dimen.account_history_list_header_deposit_margin_left);
			mWithdrawalColumnWidth = mContext
					.getResources()
					.getDimension(R.dimen.account_history_list_header_deposit_width)
					- 2 * mContext.getResources().getDimension(
							R.dimen.account_history_list_header_withdrawal_margin_left);

			rowView.setTag(fieldHolder);
		} else {
			fieldHolder = (FieldsHolder) rowView.getTag();
		}
		// When the list is sorted by anything other than date, the balance cell is blanked.
		if (getHasBalance() && Utils.isLandcape()) {

			if (mCurrentSortedItem == 0) {
				String balance = Utils
						.convertFormatOfMoney(transactionHistory
								.getAccountRunningBalance());
				// A null result becomes empty so that string concatenation does not print "null".
				if (balance == null) {
					balance = "";
				}

				fieldHolder.balanceAmount.setText(balance + " ");
			} else {
				fieldHolder.balanceAmount.setText("");
			}
		}

		if (transactionHistory.hasCheckImage() && isCheckTransaction(position)) {
			// The row position is stored on the check image so the click listener can tell which
			// transaction was tapped.
			rowView.findViewById(R.id.img_check).setTag(position);
		}

		handleAccountSpecificFieldSetting(fieldHolder, transactionHistory);
		fieldHolder.date.setText(transactionHistory.isPending() ? Utils
				.getStringForId(R.string.Pending) : DateTimeUtils
				.getDateObject(transactionHistory.getTransactionDate()));
		setAccountDescription(transactionHistory, fieldHolder);
		setColumnWidth();
		// Only the row at mExpandItemPosition wraps its description. Every other row is forced
		// back to a single line, which undoes an expansion left on a reused view.
		handleDescriptionView(fieldHolder.description,
				isViewExpandable(position));
		// Scaling measures the text already set, so it must run after the amounts are filled.
		autoScaleTextViewTextToHeight(fieldHolder.depositAmount,
				mDepositColumnWidth);
		autoScaleTextViewTextToHeight(fieldHolder.withdrawalAmount,
				mWithdrawalColumnWidth);
		autoScaleTextViewTextToHeight(fieldHolder.balanceAmount,
				mBalanceColumnWidth);
		// Runs last so the sorted column's highlight replaces the default background set on every
		// cell.
		setLayoutBackground(fieldHolder, mCurrentSortedItem);
		return rowView;
	}

	private void setColumnWidth() {
		if (mBalanceColumnWidth == -1) {
			mBalanceColumnWidth = mContext
					.getResources()
					.getDimension(R.dimen.account_history_list_header_deposit_width)
					- 2 * mContext.getResources().getDimension(
							R.dimen.account_history_list_header_balance_margin_left);
		}
		if (mDepositColumnWidth == -1) {
			mDepositColumnWidth = mContext
					.getResources()
					.getDimension(R.dimen.account_history_list_header_deposit_width)
					- 2 * mContext.getResources().getDimension(
							R.dimen.account_history_list_header_deposit_margin_left);
		}
		if (mWithdrawalColumnWidth == -1) {
			mWithdrawalColumnWidth = mContext
					.getResources()
					.getDimension(R.dimen.account_history_list_header_deposit_width)
					- 2 * mContext.getResources().getDimension(
							R.dimen.account_history_list_header_withdrawal_margin_left);
		}
	}

	/**
	 * Joins the check-number text, the description and " / " plus the memo, treating an empty
	 * value or the literal string "null" as absent. Description "Rent" with memo "May" and no
	 * check number gives "Rent / May".
	 */
	private void setAccountDescription(HistoryItem transactionHistory,
			FieldsHolder fieldHolder) {
		String memo = "";

		if (!TextUtils.isEmpty(transactionHistory.getMemo())
				&& !transactionHistory.getMemo().equalsIgnoreCase("null")) {
			memo = " / " + transactionHistory.getMemo();
		}
		String description = "";
		if (!TextUtils.isEmpty(transactionHistory.getDescription())
				&& !transactionHistory.getDescription()
						.equalsIgnoreCase("null")) {
			description = transactionHistory.getDescription();
		}
		String checknum = "";
		if (!TextUtils.isEmpty(transactionHistory.getCheckNumber())
				&& !transactionHistory.getCheckNumber()
						.equalsIgnoreCase("null")) {
			checknum = mContext.getResources().getString(
					R.string.CheckNum_Text, transactionHistory.getCheckNumber());
		}
		// With nothing to show, the description view is removed instead of left blank.
		if (TextUtils.isEmpty(description) && TextUtils.isEmpty(memo)
				&& TextUtils.isEmpty(checknum)) {
			fieldHolder.description.setVisibility(View.GONE);
		} else {
			fieldHolder.description.setVisibility(View.VISIBLE);
			fieldHolder.description.setText(checknum + description + memo);
		}
	}

	/**
	 * Credit items go in the deposit column and all others in the withdrawal column, with the
	 * unused column cleared. For a non-credit loan account, debits are prefixed with "-" before
	 * formatting ("25.00" becomes "-25.00") and the withdrawal column is shown; credits hide that
	 * column.
	 */
	private void handleAccountSpecificFieldSetting(FieldsHolder fieldHolder,
			HistoryItem transactionHistory) {
		if (transactionHistory.getCreditTransaction()) {
			String depositAmount = Utils.convertFormatOfMoney(transactionHistory
					.getAmount());
			if (depositAmount == null) {
				depositAmount = "";
			}
			fieldHolder.depositAmount.setText(depositAmount + " ");
			fieldHolder.withdrawalAmount.setText("");
			if (mIsNonCreditLoanAccount) {
				fieldHolder.withdrawalAmount.setVisibility(View.GONE);
			}
		} else {
			String amount = transactionHistory.getAmount();
			if (mIsNonCreditLoanAccount) {
				if (amount != null) {
					amount = "-" + amount;
				}
				fieldHolder.withdrawalAmount.setVisibility(View.VISIBLE);
			}

			if (amount == null) {
				amount = "";
			}
			fieldHolder.withdrawalAmount.setText(Utils
					.convertFormatOfMoney(amount) + " ");
			fieldHolder.depositAmount.setText("");
		}
	}

	@Override
	public int getItemViewType(int position) {
		int checkTypeValue = 0;
		boolean isCheckTrans = isCheckTransaction(position);
		if (isCheckTrans) {
			checkTypeValue = TYPE_CHECK_TRANSACTION;
		}
		boolean isPending = getItem(position).isPending();
		if (isPending) {
			checkTypeValue = TYPE_PENDING_NORMAL_TRANSACTION;
		}
		return checkTypeValue;
	}

	@Override
	public int getViewTypeCount() {
		return NUM_OF_VIEWS;
	}

	private void handleDescriptionView(TextView descriptionView,
			boolean isViewExpandable) {
		if (isViewExpandable) {
			descriptionView.setSingleLine(false);
		} else {
			descriptionView.setSingleLine(true);
		}
	}

	public void setExandableItemposition(int exandableItemposition) {
		this.mExpandItemPosition = exandableItemposition;
	}

	public int getExandableItemposition() {
		return mExpandItemPosition;
	}

	private boolean isViewExpandable(int viewPosition) {
		return (mExpandItemPosition == viewPosition);
	}

	/**
	 * Every cell is reset to the default background first, because a reused row may still carry an
	 * earlier highlight. A sort index outside 0 to 4 leaves all cells on the default.
	 */
	private void setLayoutBackground(FieldsHolder holder, int sortItemIndex) {
		int Dflt = R.drawable.listitemdefaultbackground;
		int Sort = R.drawable.listitemsortbackground;
		holder.date.setBackgroundResource(Dflt);
		holder.depositAmount.setBackgroundResource(Dflt);
		holder.withdrawalAmount.setBackgroundResource(Dflt);
		holder.balanceAmount.setBackgroundResource(Dflt);
		holder.descriptionHeaderLayout.setBackgroundResource(Dflt);
		switch (sortItemIndex) {
		case 0:
			holder.date.setBackgroundResource(Sort);
			break;
		case 1:
			holder.descriptionHeaderLayout.setBackgroundResource(Sort);
			break;
		case 2:
			holder.depositAmount.setBackgroundResource(Sort);
			break;
		case 3:
			holder.withdrawalAmount.setBackgroundResource(Sort);
			break;
		case 4:
			holder.balanceAmount.setBackgroundResource(Sort);
			break;
		default:

			break;
		}
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	private boolean isCheckTransaction(int position) {
		return Utils.isCheckTransaction(getItem(position), mAccount);
	}

	/**
	 * Starts at 18dip and lowers the size by one pixel per pass, converted back to dip, until the
	 * measured text width fits availableWidth. Both widths are in pixels. At density 2, 18dip is
	 * 36px, so the next size is 35 / 2 = 17.5dip.
	 */
	private void autoScaleTextViewTextToHeight(TextView textView,
			float availableWidth) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		final String text = textView.getText().toString();
		float currentWidth = textView.getPaint().measureText(text);
		final float phoneDensity = mContext.getResources().getDisplayMetrics().density;

		while (currentWidth > availableWidth) {
			textView.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							getPixelToDip(
									textView.getTextSize() - 1, phoneDensity));
			currentWidth = textView.getPaint().measureText(text);
		}
	}

	/**
	 * Divides by the display density; 36px at density 2 gives 18dip.
	 */
	private float getPixelToDip(float pixel, float phoneDensity) {
		return pixel / phoneDensity;
	}

	/**
	 * Both setters call init, which reads both fields, so they can be called in either order and
	 * the loan flag reflects the latest pair.
	 */
	public void setAccountType(String accountType) {
		this.mStrAccountType = accountType;
		init();
	}

	public void setAccountCategory(String accountCategory) {
		this.mStrAccountCategory = accountCategory;
		init();
	}

	public void setCurrentSortedItem(int itemIndex) {
		this.mCurrentSortedItem = itemIndex;
	}

	public boolean isBalanceVisible() {
		// The balance is reported visible only when it has been enabled and the device is in
		// landscape.
		return (isBalanceVisible && Utils.isLandcape());
	}

	public void setBalanceVisible(boolean isBalanceVisible) {
		this.isBalanceVisible = isBalanceVisible;
	}

	public void setBalanceVisibility(int balanceVisibility) {
		this.mBalanceVisibility = balanceVisibility;
	}

	public int getBalanceVisibility() {
		return this.mBalanceVisibility;
	}

	public void setHasBalance(boolean hasBalance) {
		this.mHasBalance = hasBalance;
	}

	public boolean getHasBalance() {
		return mHasBalance;
	}

	/**
	 * Writes the same field as setBalanceVisible.
	 */
	public void setRunningBalAvl(boolean runningBalAvl) {
		this.isBalanceVisible = runningBalAvl;
	}

	public View.OnClickListener getCheckClickListener() {
		return mCheckClickListener;
	}

	public void setCheckClickListener(View.OnClickListener checkClickListener) {
		this.mCheckClickListener = checkClickListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_check) {
			v.setBackgroundColor(mContext.getResources().getColor(
					R.color.hololight_pressed_color));
		}
		mCheckClickListener.onClick(v);
	}

	/**
	 * True when the category is null or "LOAN" (ignoring case) and the type is non-null and not
	 * "CREDIT_CARD_LOAN". Category "loan" with type "MORTGAGE" gives true; a null type gives
	 * false.
	 */
	private void init() {
		mIsNonCreditLoanAccount = (mStrAccountCategory == null || mStrAccountCategory
				.equalsIgnoreCase("LOAN"))
				&& (mStrAccountType != null && !mStrAccountType
						.equalsIgnoreCase("CREDIT_CARD_LOAN"));
	}

	/**
	 * Protected so that subclasses can supply different row layouts, which must still contain the
	 * ids read by initializeFields.
	 */
	protected View inflateTransactionHistoryCellCheck() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.transactionhistory_cellcheck_tab, null);
	}

	protected View inflateTransactionHistoryListCell() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.transactionhistory_listcell_tab, null);
	}
}
