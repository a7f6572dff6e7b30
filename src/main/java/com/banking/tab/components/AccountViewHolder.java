/*
 * Plain holder of six public text-view references for one account row: type, owner, linked
 * account, number and balances.
 */
package com.banking.tab.components;

import android.widget.TextView;

public class AccountViewHolder{

	public TextView mAccountType;
	public TextView mOwnertextView;
	public TextView mLinkedAccountView;
	public TextView mAccountNumber;
	public TextView mAvailBalance;
	public TextView mAccountBalance; 

}
