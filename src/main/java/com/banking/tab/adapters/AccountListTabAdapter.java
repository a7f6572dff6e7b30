/*
 * Supplies one row per account, each showing account summary data plus a preview of up to four
 * recent transactions. getView reuses the row's cached ViewHolder or inflates a new row, fills the
 * summary through ViewHelper, then calls showTransactionsPreviewList. That method fills the
 * preview from the shared AccountHistoryDownloader cache, or shows a cached error, or starts a
 * download with this adapter as the listener. When the download answers, setDataOnResponse or
 * setDataOnError calls notifyDataSetChanged, so getView runs again and finds the cached result.
 * Clicks on row parts go to the one listener set by addIClickListener, with the row position put
 * in the view's tag.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.interfaces.BalanceConditionListener;
import com.banking.interfaces.DownloadHelperListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.AccountHistoryDownloader;
import com.banking.tab.components.AccountViewHolder;
import com.banking.tab.components.MyFullAccountView;
import com.banking.tab.components.MyGridFullAccountView;
import com.banking.tab.components.ViewHelper;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Extends ArrayAdapter for {@link ListView} , provides the generic implementation for Account tab. 
 * It shows list of transactions for each of the Accounts under the current User in AccountTab 
 *
 */
public class AccountListTabAdapter extends ArrayAdapter<Account> implements DownloadHelperListener
{
	/**
	 * Indices of the four preview rows, matched to listRow1 to listRow4 by getRowView; they are
	 * switch case labels there, so they must stay compile-time constants.
	 */
	private static final byte FIRST_ROW_ITEM_INDEX      = 0x0;
	private static final byte SECOND_ROW_ITEM_INDEX 	= 0x1;
	private static final byte THIRD_ROW_ITEM_INDEX  	= 0x2;
	private static final byte FOURTH_ROW_ITEM_INDEX 	= 0x3;

	/**
	 * Cap on preview rows; getRowView only maps indices 0 to 3, so a value above four would leave
	 * its view null at setVisibility.
	 */
	private static final byte HISTORY_PREVIEW_LIST_SIZE = 0x4;
	private Context mContext;
	private BalanceConditionListener mConditionListener;
	private Bundle mBundle;
	private View.OnClickListener mOnClickListner;
	private AccountHistoryDownloader mTransactionDownloader;
	/**
	 * Shared session timer, reset whenever a history download finishes, with or without an error.
	 */
	private SessionTimeoutHandler mSessionTimeoutHandler = SessionTimeoutHandler.getInstance();
		
		/*******************************************************
					constructor
		*******************************************************/
    public AccountListTabAdapter(Context applicationContext, int resource, List<Account> accounts, boolean isRegDDEnabled)
	{
    	super(applicationContext, resource, accounts);
    	this.mContext = applicationContext;
    	// The downloader is obtained through getInstance, and showTransactionsPreviewList reads
    	// results back from its cache by account id on later getView calls.
    	this.mTransactionDownloader = AccountHistoryDownloader.getInstance();
    	SessionDataHolder.getDataStore().resetCheckImageSupported();
	}

	public BalanceConditionListener getConditionListener() 
	{
		return mConditionListener;
	}

	public void setConditionListener(BalanceConditionListener conditionListener)
	{
		this.mConditionListener = conditionListener;
	}
	
	/**
	 * Returning false here and in isEnabled keeps rows from acting as ListView items; interaction
	 * goes only through the click listeners attached in getView.
	 */
	public boolean areAllItemsEnabled()
	{
	      return false;
	}

	public boolean isEnabled(int position)
	{
		//The itemClick for the view item's is not yet implemented.
      return false;
	}
	
	public void setBundle(Bundle bundle)
	{
		this.mBundle = bundle;
	}
	
	public Bundle getBundle()
	{
		return this.mBundle;
	}
	
	/** Method: getView
	   * This is used to populate the list. This gets rendered for each account
	   */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Account account = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			// Inflated without a parent, so the row's root layout parameters are not resolved
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.account_list_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mAvailBalance = (TextView) convertView.findViewById(R.id.txt_availableBlance);
			viewHolder.mAvailBalance.setPadding(0, 0, 0,
					mContext.getResources().getDimensionPixelOffset(R.dimen.Account_availableText_margin_bottom));
			viewHolder.progressbarLayout = (LinearLayout) convertView.findViewById(R.id.progressbarLayout);
			viewHolder.previewListContainerLayout = (LinearLayout) convertView.findViewById(R.id.previewListLayout);
			viewHolder.viewAccount = (LinearLayout) convertView.findViewById(R.id.viewListAccountId);
			viewHolder.viewAccountButton = (MyFullAccountView) viewHolder.viewAccount.findViewById(R.id.viewListAccountId1);
			// The holder is stored in the tag so a recycled row can skip the findViewById lookups
			// in the else branch.
			convertView.setTag(viewHolder);
			
			viewHolder.gridItemLayout = (RelativeLayout) convertView.findViewById(R.id.gridItemLayout);
			viewHolder.relativeLayoutContent = (RelativeLayout) viewHolder.gridItemLayout.findViewById(R.id.relativeLayoutContent);
			viewHolder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			viewHolder.noHistoryView = (TextView) convertView.findViewById(R.id.noHistoryFound);
			viewHolder.noHistoryView.setVisibility(View.GONE);

			viewHolder.mOwnertextView = (TextView) convertView.findViewById(R.id.ownertextViewId);

		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row may still show preview rows from its previous account; hiding all
			// four first means only the rows filled for this account appear, e.g. two rows after
			// an account that showed four.
			setListRowItemInvisible(viewHolder);
		}
		// History is previewed only when the account allows it and has no external broker;
		// otherwise the progress bar is hidden and a broker or no-history message is shown
		// instead.
		if(account.isHistoryEnabled() && account.getExternalBroker() == null)
		{
			viewHolder.noHistoryView.setVisibility(View.GONE);
			showTransactionsPreviewList(account.getAcctIdentifier(), viewHolder, account);
		} else
		{
			viewHolder.progressbarLayout.setVisibility(View.GONE);
			String noTransactions;
			if(account.getExternalBroker() != null)
			{
				noTransactions = Utils.getStringForId(R.string.Txt_sso_msg);
			}
			else
			{
				noTransactions = Utils.getStringForId(R.string.tab_No_History);
			}
			viewHolder.noHistoryView.setText(noTransactions);
			viewHolder.noHistoryView.setVisibility(View.VISIBLE);
		}
		
		ViewHelper.getViewHelper().populateAccountViewData(viewHolder.gridItemLayout, account,viewHolder, false);
		
		// The listener is called without a null check, so setConditionListener must be called
		// before any account with an available balance is rendered.
		if(account.hasAvailableBalance())
			mConditionListener.showBalanceRegulationStatement();

		//The viewAccounts have to be tagged so that they can be paired to the account bean object
		viewHolder.viewAccount.setTag(R.id.viewListAccountId, account);
		viewHolder.relativeLayoutContent.setTag(R.id.viewListAccountId, account);
		viewHolder.layoutContent.setTag(R.id.layout_content, account);
		
		// A final copy is needed so the anonymous touch listener can capture the holder.
		final ViewHolder touchHolder = viewHolder;
		// The container consumes every touch and forwards it to the button so the button draws its
		// pressed state; returning true means the container handles no further events itself.
		viewHolder.viewAccount.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				//The view is touched, so need to show the pressed state of the button
				touchHolder.viewAccountButton.onTouchEvent(event);
				return true;
			}
		});
		viewHolder.viewAccountButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d("View account button layout pressed", "button presses");
				if(mOnClickListner != null)
				{
					// The position replaces the view's plain tag so the shared listener can tell
					// which row was clicked.
					v.setTag(position);
					mOnClickListner.onClick(v);
				}
			}
		});

		viewHolder.relativeLayoutContent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnClickListner != null)
				{
					// The selector background is applied before forwarding, and only when a
					// listener is set.
					v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tab_account_grid_selector_layer));
					v.setTag(position);
					mOnClickListner.onClick(v);
				}
			}
		});
		viewHolder.layoutContent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnClickListner != null)
				{
					v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tab_account_grid_selector_layer));
					v.setTag(position);
					mOnClickListner.onClick(v);
				}
			}
		});

		// Return the view
		return convertView;
	}
	
	private void setListRowItemInvisible(ViewHolder viewHolder)
	{
		viewHolder.previewListContainerLayout.findViewById(R.id.listRow1).setVisibility(View.GONE);
		viewHolder.previewListContainerLayout.findViewById(R.id.listRow2).setVisibility(View.GONE);
		viewHolder.previewListContainerLayout.findViewById(R.id.listRow3).setVisibility(View.GONE);
		viewHolder.previewListContainerLayout.findViewById(R.id.listRow4).setVisibility(View.GONE);
	}

	/**
	 * Builds the request with a start date 29 days before now, so with today included the window
	 * spans 30 days; e.g. on the 30th of a month the start is the 1st.
	 */
	private void downloadTransactionsHistory(String acctId)
    	{

		Calendar currCal = Calendar.getInstance();
		currCal.add(Calendar.DAY_OF_YEAR, -29);
		Date startDate = currCal.getTime();

		TransactionHistoryInfoObj infoObj = new TransactionHistoryInfoObj();
		infoObj.setAccountId(acctId);
		infoObj.setUserId(SessionDataHolder.getDataStore().getFiCustomerId());
		infoObj.setStartDate(DateTimeUtils.dateServerFormat(startDate));
		// The request object is given to the shared downloader before the download for this id
		// starts; the adapter then registers as its listener.
		this.mTransactionDownloader.setInfoObj(infoObj);
		this.mTransactionDownloader.downloadForId(acctId);
		this.mTransactionDownloader.setListener(this);
    }
	/**
	 * Method showTransactionsPreviewList(). For each account row, populate the transaction history
	 * @param accountId account id
	 * @param viewHolder view holder object
	 */
	public void showTransactionsPreviewList(String accountId, ViewHolder viewHolder, Account account) {

		// Three cases: an error with no cached history shows the error text, no cached history
		// starts a download, and cached history fills the preview rows.
		TransactionHistoryContainer container = (TransactionHistoryContainer) mTransactionDownloader.getContainerFromCache(accountId);
		ErrorDataContainer errorDataContainer = mTransactionDownloader.getErrorContainer(accountId);

		// A cached container takes priority over a cached error for the same account.
		if (errorDataContainer != null && container == null) {
			showError(errorDataContainer, viewHolder);
		} else if (container == null) {
			// The progress bar stays until the download callback refreshes the list and this
			// method runs again with cached data.
			viewHolder.progressbarLayout.setVisibility(View.VISIBLE);
			downloadTransactionsHistory(accountId);
		} else {
			List<HistoryItem> historyList = container.getTransactionList();
			if ((historyList != null) && (historyList.size() > 0)) {
				// Sorts the cached list in place by HistoryItem's own ordering, so the container's
				// list itself is reordered before the first rows are taken.
				Collections.sort(historyList);
				int listSize = historyList.size();
				int totalToDisplay = 0;
				// Shows the smaller of the list size and four, e.g. 2 items give 2 rows and 7
				// items give 4.
				if (HISTORY_PREVIEW_LIST_SIZE > listSize) {
					totalToDisplay = listSize;
				} else {
					totalToDisplay = HISTORY_PREVIEW_LIST_SIZE;
				}
				for (int indx = 0; indx < totalToDisplay; indx++) {
					HistoryItem itemBean = historyList.get(indx);

					View viewPreviewLayout = getRowView(viewHolder.previewListContainerLayout, indx);
					if (indx == FIRST_ROW_ITEM_INDEX) {
						// The first row has no divider above it.
						viewPreviewLayout.findViewById(R.id.accountList_divider).setVisibility(View.INVISIBLE);
					}
					if (Utils.isCheckTransaction(itemBean, account)) {

						ImageView chekImage = (ImageView) viewPreviewLayout.findViewById(R.id.img_check);
						// The row index is stored under a key so the click handler can read it
						// back later.
						chekImage.setTag(R.id.icon_layout, indx);
						handleCheckImageClick(chekImage, account, container);
					} else {
						viewPreviewLayout.findViewById(R.id.img_check).setVisibility(View.GONE);
					}
					setRowTextsAndAppearence(viewPreviewLayout, itemBean);
				}
			} else {

				// An empty or null list shows a message built from the container's day difference
				// instead of rows.
				int daysDiff = container.getDaysDifference();
				showNoTransactions(daysDiff, viewHolder);
			}
			viewHolder.progressbarLayout.setVisibility(View.GONE);
		}

	}

	private void setRowTextsAndAppearence(View viewPreviewLayout, HistoryItem itemBean)
    {
	    TextView dateValue = (TextView) viewPreviewLayout.findViewById(R.id.txt_dateValue);
	    TextView transactionDetailValue = (TextView) viewPreviewLayout.findViewById(R.id.txt_transactionDetailValue);
	    TextView balanceValue = (TextView) viewPreviewLayout.findViewById(R.id.txt_balanceValue);
	    
	    transactionDetailValue.setText(getDescription(itemBean) + " ");
	    String tempString = itemBean.getAmount();
	    // A null formatted amount shows as empty; otherwise a non-credit item gets a leading minus
	    // sign.
	    tempString = Utils.convertFormatOfMoney(tempString);
	    if (tempString == null)
	    {
	    	tempString = "";
	    }
	    else
    	{
		    if (!itemBean.getCreditTransaction())
			    tempString = "-" + tempString;
    	}
	    
	    balanceValue.setText(tempString + " ");
	    // Pending items show the pending text in place of a date; otherwise the date object is
	    // shown through string concatenation.
	    Object dateText = itemBean.isPending() ? Utils.getStringForId(R.string.Pending) : DateTimeUtils.getDateObject(itemBean.getTransactionDate());
	    dateValue.setText(dateText + " ");
	    
	    if(itemBean.isPending())
	    {
	    	setPendingTextAppearence(dateValue);
	    	setPendingTextAppearence(transactionDetailValue);			 	
	    	setPendingTextAppearence(balanceValue);			    	
	    }
	    else
	    {
	    	dateValue.setTextAppearance(mContext, R.style.accountpreviewlist_normalitem);
	    	transactionDetailValue.setTextAppearance(mContext, R.style.accountpreviewlist_normalitem);
	    	balanceValue.setTextAppearance(mContext, R.style.accountpreviewlist_normalitem);
	    }
	    // Only posted credits use the credit color; pending items and debits use mid grey.
	    if (itemBean.getCreditTransaction() && !itemBean.isPending())
	    	balanceValue.setTextColor(mContext.getResources().getColor(R.color.amount_credit_color));
	    else
	    	balanceValue.setTextColor(mContext.getResources().getColor(R.color.mid_grey));
    }

	/**
	 * Joins description and memo with " / ", skipping null values and the literal text "null", and
	 * an empty memo; e.g. "Deposit" with memo "Payroll" gives "Deposit / Payroll", and a missing
	 * description gives " / Payroll".
	 */
	private String getDescription(HistoryItem itemBean)
    {
		StringBuffer buffer = new StringBuffer();
		if(itemBean.getDescription() != null && 
				!itemBean.getDescription().equalsIgnoreCase("null"))	
		{
			buffer.append(itemBean.getDescription());
		}
		if(itemBean.getMemo() != null && 
				!itemBean.getMemo().equalsIgnoreCase("null") && 
				itemBean.getMemo().length() != 0)
		{
			buffer.append(" / "+itemBean.getMemo());
		}
	    
		return buffer.toString();
    }

	private void handleCheckImageClick(final ImageView chekImage, final Account account,final TransactionHistoryContainer container) {
		chekImage.setVisibility(View.VISIBLE);
		chekImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads back the row index set in showTransactionsPreviewList, then puts it in the
				// plain tag for the shared listener, which is called without a null check.
				int pos = Integer.parseInt(chekImage.getTag(R.id.icon_layout).toString());
				SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
				// The check transactions and the account are stored in session data before
				// forwarding so the receiver can read them.
				sessionDataHolder.setCheckImageList(container.getCheckTransactionList());
				sessionDataHolder.setCheckAccount(account);
				v.setBackgroundColor(mContext.getResources().getColor(R.color.hololight_pressed_color));
				v.setTag(pos);

				mOnClickListner.onClick(v);
			}
		});
	}

	private void showError(ErrorDataContainer container, ViewHolder viewholder) {
		viewholder.progressbarLayout.setVisibility(View.GONE);
		String noTransactions;
		noTransactions = container.getErrorMessage();
		viewholder.noHistoryView.setText(noTransactions);
		viewholder.noHistoryView.setVisibility(View.VISIBLE);
	}


	/**
	 * Hides the progress bar and shows a no-transactions message for the container's day span.
	 */
	private void showNoTransactions(int daysdiff, ViewHolder vholder)
    {
	    vholder.progressbarLayout.setVisibility(View.GONE);
	    String noTransactions;
	    Utils.getStringForId(
			    R.string.No_transaction_found_braces,
			    daysdiff,
			    Utils.getStringForId(R.string.days));

		// If number of days exceeds 90 days (3 months), we display number of months in error msg
    	if (daysdiff > 90)
		{
			// Spans over 90 days are shown in whole months by integer division, e.g. 120 gives 4
			// months and 95 gives 3; exactly 90 stays as days.
			noTransactions = Utils.getStringForId(
					R.string.No_transaction_found_braces,
					daysdiff / 30,
					Utils.getStringForId(R.string.months));
		}
		else
    	{
			noTransactions = Utils.getStringForId(
				    R.string.No_transaction_found_braces,
				    daysdiff,
				    Utils.getStringForId(R.string.days));
    	}

	    vholder.noHistoryView.setText(noTransactions);
	    vholder.noHistoryView.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Maps a preview index to its row view and makes that row visible.
	 */
	private View getRowView(View historyPreviewLayout, int rowNumber)
	{
		View view = null;
		switch (rowNumber)
		{
			case FIRST_ROW_ITEM_INDEX:
				view = historyPreviewLayout.findViewById(R.id.listRow1);
				break;
	
			case SECOND_ROW_ITEM_INDEX:
				view = historyPreviewLayout.findViewById(R.id.listRow2);
				break;
	
			case THIRD_ROW_ITEM_INDEX:
				view = historyPreviewLayout.findViewById(R.id.listRow3);
				break;
	
			case FOURTH_ROW_ITEM_INDEX:
				view = historyPreviewLayout.findViewById(R.id.listRow4);
				break;
		}
		view.setVisibility(View.VISIBLE);
		return view;
	}
	
	/**
	 * Row view cache; it extends AccountViewHolder so the same object can be passed to
	 * ViewHelper.populateAccountViewData.
	 */
	private static class ViewHolder extends AccountViewHolder
	{
		private LinearLayout previewListContainerLayout;
		private LinearLayout progressbarLayout;
		private LinearLayout viewAccount;
		private MyFullAccountView viewAccountButton;
		private MyGridFullAccountView viewAccountIdGrid;
		private TextView noHistoryView;
		private RelativeLayout gridItemLayout;
		private RelativeLayout layoutContent;
		private RelativeLayout relativeLayoutContent;
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void addIClickListener(View.OnClickListener iClickListener)
	{
		this.mOnClickListner = iClickListener;
	}

	public View.OnClickListener getiClickListener()
	{
		return this.mOnClickListner;
	}
	
	/**
	 * Both download callbacks ignore urlKey and refresh the whole list, so getView reruns and
	 * reads the new cache or error state.
	 */
	@Override
    public void setDataOnResponse(String urlKey)
    {
		mSessionTimeoutHandler.resetTimer();
	    this.notifyDataSetChanged();
    }

	@Override
    public void setDataOnError(String urlKey)
    {
		mSessionTimeoutHandler.resetTimer();
		this.notifyDataSetChanged();
    }
	
	private void setPendingTextAppearence(TextView view){
		 view.setTextAppearance(mContext, R.style.accountpreviewlist_pendingrow);
	}
}
