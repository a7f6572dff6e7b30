/*
 * Adapts a list of Account objects to a spinner. Until the inherited mIsItemSelected is set, the
 * closed spinner shows a select-account prompt; after that it shows the account at
 * mIntLastSelectedPos with its name and a balance. Drop-down rows show member number, masked
 * account number, nickname or description, and the available or current balance. The
 * three-argument constructor sets mIsToAccount, which makes a selected LOAN account show its
 * current balance.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.model.datacontainer.common.Account;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * <p>
 * This Adapter class is used to display the Account Detail list in a spinner.
 * </p>
 */
public class SpinnerAccountAdapter extends BaseSpinnerAdapter {

	private List<Account> mAccountDetailList;
	/**
	 * Stays false when the two-argument constructor is used, so the LOAN rule in getSpinnerRow
	 * then never applies.
	 */
	private boolean mIsToAccount = false;
	
	/**
	 * Overload of the Constructor for a To Account list;
	 * a selected loan account then shows its current balance.
	 */
	public SpinnerAccountAdapter(Context context, List<Account> accountDetailList, boolean isToAccount) {
		this(context,accountDetailList);
		mIsToAccount = isToAccount;
	}
	
	public SpinnerAccountAdapter(Context context, List<Account> accountDetailList){
		super(context);
		mAccountDetailList = accountDetailList;
	}
	/*
	 * View of the item to be displayed in spinner
	 */
	@Override
	public View getSpinnerRow(int position, View convertView){		
		// Reuses convertView when given and inflates through inflateSpinnerLayout otherwise, so a
		// subclass can swap the layout without changing this method.
		View inflateView = convertView;
		if (inflateView == null) {
			inflateView = inflateSpinnerLayout();
		}
		TextView accountName = (TextView) inflateView.findViewById(R.id.Txt_AccountName);
		TextView accountBalance = (TextView) inflateView.findViewById(R.id.Txt_AccountBalance);
		if (mIsItemSelected) {
			accountBalance.setVisibility(View.VISIBLE);

			Account selectedAccount = mAccountDetailList.get(mIntLastSelectedPos);
			String accountCategory = selectedAccount.getCategory();

			String balance;
			// The current balance is used for a LOAN to-account, for an account with no available
			// balance, or when the available balance is exactly the string "0.00". For example,
			// available "0.00" with current "125.50" shows 125.50. The category is read only when
			// mIsToAccount is true, so it must be non-null then.
			if((mIsToAccount && accountCategory.equalsIgnoreCase("LOAN")) || !selectedAccount.hasAvailableBalance() ||
					selectedAccount.getAvailableBalance().equalsIgnoreCase("0.00")) {
				balance = selectedAccount.getCurrentBalance();
			} else {
				balance = selectedAccount.getAvailableBalance();
			}
			
			accountBalance.setText(Utils.convertFormatOfMoney(balance));
			// Visibility is decided by hasCurrentBalance alone, so the balance is hidden even when
			// the available balance was the one chosen.
			if (!selectedAccount.hasCurrentBalance()) {
				accountBalance.setVisibility(View.GONE);
			}else {
				accountBalance.setVisibility(View.VISIBLE);
			}
			
			String nickName = selectedAccount.getNickName();
			// A blank nickname falls back to the description followed by the masked account
			// number.
			if (nickName != null && nickName.trim().length() > 0) {
				accountName.setText(nickName);
			} else {
				String name = selectedAccount.getDescription();
				String accNumber = selectedAccount.getDisplayAccNumber();
				accNumber = Utils.maskAccountNumber(accNumber);
				accountName.setText(name + " " + accNumber); 
			}
		} else {
			accountBalance.setVisibility(View.GONE);
			accountName.setText(mContext.getResources().getString(R.string.selectAccount));
		}
		return inflateView;
	}
	
	/**
	 * Inflates the layout of the item shown in the spinner.
	 * @return - View
	 */
	protected View inflateSpinnerLayout() {
		// Protected so subclasses can supply a different spinner layout.
		return LayoutInflater.from(mContext).inflate(R.layout.spinner_layout, null);
		
	}
	
	/**
	 * View for Drop down list row.
	 */
	@Override
	public View getDropDownListRow(int position, View convertView){		
		View inflateView = convertView;
		Account account = mAccountDetailList.get(position);
		if(inflateView == null){
			inflateView = LayoutInflater.from(mContext).inflate(R.layout.spinner_dialog_row, null);
		}
		String accountStr = "";
		String accountPrimaryMemberNumber = account.getDisplayPrimaryMemberNumber();
		// Unlike the null-only check elsewhere, an empty member number here adds no prefix or
		// colon.
		if(accountPrimaryMemberNumber != null && accountPrimaryMemberNumber.length() > 0){
			accountStr += accountPrimaryMemberNumber + ":";
		}
		String accountNumber = account.getDisplayAccNumber();
		accountNumber = Utils.maskAccountNumber(accountNumber);
		accountStr += accountNumber + " ";
		String nickName = account.getNickName();
		String accountTypeText = account.getDescription();
		if (nickName != null && nickName.trim().length() > 0) {
			accountStr += nickName;
		}else {
			accountStr += accountTypeText;
		}
		TextView txtAccountType = (TextView) inflateView.findViewById(R.id.spinner_account);
		TextView txtAccountBalanceType = (TextView) inflateView.findViewById(R.id.spinner_balance_type);
		TextView txtAccountBalance = (TextView) inflateView.findViewById(R.id.spinner_balance);
		TextView txtAccountNumber = (TextView) inflateView.findViewById(R.id.spinner_accountNumber);
		txtAccountNumber.setVisibility(View.GONE);
		txtAccountType.setText(accountStr);
		// Used to show the available balance if it is not zero.
		if(!account.getAvailableBalance().equalsIgnoreCase("0.00")) {
			txtAccountBalanceType.setText(Utils.getStringForId(R.string.Available) + " " );
			txtAccountBalance.setText(Utils.convertFormatOfMoney(account.getAvailableBalance()));
		} else {
			txtAccountBalanceType.setText(Utils.getStringForId(R.string.Balance) + " " );
			txtAccountBalance.setText(Utils.convertFormatOfMoney(account.getCurrentBalance()));
		}
		
		// Both the balance label and the amount are hidden when the account has no current
		// balance, whichever balance was set above.
		if (!account.hasCurrentBalance()) {
			txtAccountBalanceType.setVisibility(View.GONE);
			txtAccountBalance.setVisibility(View.GONE);
		}else {
			txtAccountBalanceType.setVisibility(View.VISIBLE);
			txtAccountBalance.setVisibility(View.VISIBLE);
		}
		
		RadioButton radioButton = (RadioButton) inflateView.findViewById(R.id.listRadio);
		radioButton.setClickable(false);
		
		// Only the row at mIntLastSelectedPos is checked; with -1 no row is.
		if ((mIntLastSelectedPos != -1) && (position == mIntLastSelectedPos)) {
			radioButton.setChecked(true);
		} else {
			radioButton.setChecked(false);
		}
		inflateView.setTag(position);
		return inflateView;
	}

	/**
	 * The row count is the list's size at call time.
	 */
	@Override
	public int getCount() {
		return mAccountDetailList.size();
	}

}
