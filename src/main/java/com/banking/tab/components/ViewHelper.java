/*
 * Fills an account tile's text views from an Account: name, account and member numbers, owner
 * line, current balance and an available-balance or loan-due line. One shared instance is created
 * lazily with double-checked locking in getViewHelper. populateAccountViewData caches view lookups
 * in an AccountViewHolder, and the tile type decides whether the linked-account view is used and
 * how the secondary balance line behaves; loan tiles hand that line to setLoanDueAmount.
 */
package com.banking.tab.components;

import android.view.View;

import com.banking.model.datacontainer.common.Account;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class ViewHelper {
	
	
	/**
	 * Tile types passed as accountTileType; only TRANSFER changes behavior, and any other value
	 * acts like DEFAULT.
	 */
	public static final int ACCOUNT_TILE_DEFAULT = 0;
	public static final int ACCOUNT_TILE_TRANSFER  = 1;
	
	private static ViewHelper viewhelper = null;
	
	private String  SEPRATOR = ":";
	
	
	public static ViewHelper getViewHelper()
	{
		if (viewhelper == null) 
		{
			synchronized (ViewHelper.class) 
			{
				if(viewhelper==null)
				{
					viewhelper = new ViewHelper();
				}
			}
		}
		return viewhelper;
	}
	/**
	 * Populate account data into views.
	 * @param parent
	 * @param account
	 */
	public void populateAccountViewData(View parent, Account account, AccountViewHolder viewHolder, boolean withViewFullAccBtn)
	{
		populateAccountViewData( parent,  account, viewHolder,  withViewFullAccBtn, ACCOUNT_TILE_DEFAULT);
	}
	
	
	/**
	 * Populate account data into views for the given tile type.
	 * @param parent
	 * @param account
	 * @param viewHolder
	 * @param withViewFullAccBtn
	 * @param accountTileType
	 */
	public void populateAccountViewData(View parent,
			Account account,
			AccountViewHolder viewHolder, 
			boolean withViewFullAccBtn,
			int accountTileType) {

        // A holder created here is local to this call, so callers passing null get a fresh lookup
        // every time.
        if (viewHolder == null) {
            viewHolder = new AccountViewHolder();
        }
		// Lookups run only on the holder's first use, with mAccountType serving as the marker.
		// mLinkedAccountView stays null unless the holder was first filled for a TRANSFER tile,
		// which the later null checks rely on.
		if (viewHolder.mAccountType == null)
		{
			viewHolder.mAccountType = (android.widget.TextView)parent.findViewById(R.id.txt_accountName);
			viewHolder.mAccountNumber = (android.widget.TextView)parent.findViewById(R.id.txt_accountNumber);
			viewHolder.mAccountBalance = (android.widget.TextView)parent.findViewById(R.id.txt_accountbalance);
			viewHolder.mAvailBalance = (android.widget.TextView)parent.findViewById(R.id.txt_availableBlance);
			viewHolder.mOwnertextView = (android.widget.TextView)parent.findViewById(R.id.ownertextViewId);
            if (accountTileType == ACCOUNT_TILE_TRANSFER) {
                viewHolder.mLinkedAccountView = (android.widget.TextView)parent.findViewById(R.id.txt_linkedaccount);

            }
            
		}
			
		String accDescription = account.getNickName();
		//if NickName not set use product name
		if (accDescription != null && accDescription.trim().length() > 0)
		{
			viewHolder.mAccountType.setText(accDescription);
		}
		else
		{
			viewHolder.mAccountType.setText(account.getDescription());
		}
		if (account.getDisplayAccNumber() != null)
		{
			viewHolder.mAccountNumber.setVisibility(View.VISIBLE);
			viewHolder.mAccountNumber.setText(account.getDisplayAccNumber());
		}
		else
		{
			viewHolder.mAccountNumber.setVisibility(View.INVISIBLE);
		}
		String balance = account.getCurrentBalance();
		viewHolder.mAccountBalance.setText(Utils.convertFormatOfMoney(balance));
		String availBalance = account.getAvailableBalance();
		String accountNo = account.getDisplayAccNumber();
		// A member number overrides the account-number text set above: member, colon, account, or
		// the member number alone when there is no display account number, and the field is forced
		// visible.
		if (account.getDisplayPrimaryMemberNumber() != null){		
			StringBuffer primaryMemberNumber= new StringBuffer();
			if(accountNo == null){
				primaryMemberNumber.append(account.getDisplayPrimaryMemberNumber());
			}
			else{
				primaryMemberNumber.append(account.getDisplayPrimaryMemberNumber());
				primaryMemberNumber.append(SEPRATOR);
				primaryMemberNumber.append(accountNo);
			}			
		    viewHolder.mAccountNumber.setVisibility(View.VISIBLE);
            viewHolder.mAccountNumber.setText(primaryMemberNumber.toString());			  
		}
		
		if(viewHolder.mOwnertextView != null)
		{			
			viewHolder.mOwnertextView.setVisibility(View.VISIBLE);
			// The owner line is filled only when both member number and holder name are non-empty;
			// otherwise it is cleared.
			if(account.getDisplayPrimaryMemberNumber() != null && account.getDisplayPrimaryMemberNumber().length() > 0 && account.getPrimaryHolderName() != null && account.getPrimaryHolderName().length() > 0 ) {
				viewHolder.mOwnertextView.setText(Utils.getStringForId(R.string.bracket_account_number_txt, account.getPrimaryHolderName()));
			}else {
				viewHolder.mOwnertextView.setText(""); 
			}
		}
		
		// Cross-user accounts hide both balances only when a linked-account view exists, that is
		// on transfer tiles; on other tiles their visibility is left as it was.
		if(account.getAccountCategoryEnum().equals(Account.AccountCategoryEnum.CROSS_USER_ACCOUNT))
		{
			if (viewHolder.mLinkedAccountView != null) {
				viewHolder.mLinkedAccountView.setVisibility(View.VISIBLE);
				viewHolder.mAvailBalance.setVisibility(View.GONE);
				viewHolder.mAccountBalance.setVisibility(View.GONE);
			}
		}
		else {// all other
			if (viewHolder.mLinkedAccountView != null) {
				viewHolder.mLinkedAccountView.setVisibility(View.GONE);
			}
			viewHolder.mAccountBalance.setVisibility(View.VISIBLE);
			if (account.getCategory().equalsIgnoreCase("LOAN")) 
			{
			    
			    if(accountTileType == ACCOUNT_TILE_TRANSFER) {
	                viewHolder.mAvailBalance.setVisibility(View.INVISIBLE);
			    } else {
	                // A missing due date becomes an empty string before formatting.
	                String loanduedate = account.getDueDate() == null ? "" : account.getDueDate();
	                 
                    viewHolder.mAvailBalance.setVisibility(View.VISIBLE);
                    setLoanDueAmount(viewHolder.mAvailBalance, account, parent,
                            DateTimeUtils.dateDisplayFormat(loanduedate, "MM/dd"), withViewFullAccBtn);
	            
			    }
			} else { 
			    
			    // The available balance is shown only when its text differs from the current
			    // balance, ignoring case, and the account reports having one; 100.00 against
			    // 100.00 hides it. Both remaining branches hide it the same way.
			    if (!balance.equalsIgnoreCase(availBalance) && account.hasAvailableBalance()) {
	                String  amtAvailable=Utils.getStringForId(R.string.tab_Available_bal, Utils.convertFormatOfMoney(availBalance));
	                
	                // With RegDD enabled, non-transfer tiles prefix the text with two asterisks.
	                if(SessionDataHolder.getDataStore().isRegDDEnabled()) 
	                {
	                	if(accountTileType != ACCOUNT_TILE_TRANSFER) {
	                		amtAvailable = "**" + amtAvailable;
	                	}
	                }
	                viewHolder.mAvailBalance.setText(amtAvailable);
	                viewHolder.mAvailBalance.setVisibility(View.VISIBLE);
			    }
	            else if(withViewFullAccBtn)
	            {
	                viewHolder.mAvailBalance.setVisibility(View.INVISIBLE);
	            }
	            else 
	            {
	                viewHolder.mAvailBalance.setVisibility(View.INVISIBLE);
	            }
            } 
        }
	}
    
    //Fields to set Due Amount on loan Accounts
    public void setLoanDueAmount(android.widget.TextView availBalanceText, Account account, 
            View view, String formattedDateStr, boolean withViewFullAccBtn) {
        // Builds the line from the next payment and the formatted due date: both present gives
        // amount, due label and date; date only gives payment label, due label and date; amount
        // only gives amount and due label; neither hides the view. The first three cases leave
        // visibility to the caller, which sets it visible beforehand.
        String minPayment  = "";
        String dateStr = formattedDateStr;
        if (account.getNextPayment() == null){
            minPayment = "";
        }
        else {
            minPayment = account.getNextPayment();
        }
        if(minPayment.length()>0 && dateStr.length()>0)
        {
            availBalanceText.setText(Utils.appendSpace(Utils.convertFormatOfMoney(minPayment)) 
                    + Utils.appendSpace(view.getContext().getResources().getString(R.string.due))
                    + formattedDateStr);
        }
        else if(minPayment.length()==0  && dateStr.length()>0)
        {
            availBalanceText.setText(Utils.appendSpace(view.getContext().getResources().getString(R.string.Payment)) 
                    + Utils.appendSpace(view.getContext().getResources().getString(R.string.due)) 
                    + formattedDateStr);
        }
        else if(dateStr.length()==0  && minPayment.length()>0)
        {
            availBalanceText.setText(Utils.appendSpace(Utils.convertFormatOfMoney(minPayment)) 
                    + view.getContext().getResources().getString(R.string.due));                
        }
        else if (withViewFullAccBtn) {
            availBalanceText.setVisibility(View.INVISIBLE);
        } else {
            availBalanceText.setVisibility(View.INVISIBLE);
        }
        
    }
	

}
