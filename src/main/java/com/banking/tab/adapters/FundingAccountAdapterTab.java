/*
 * Spinner adapter for funding accounts. Drop-down rows show member number, masked account number
 * and nickname or type, with a radio button marking the current choice. The closed spinner shows
 * the user's choice, or else the default account. Selection state comes from the inherited
 * mIsItemSelected and mIntLastSelectedPos. Until a choice is made, drawing the drop-down row whose
 * id matches the default id sets that row as the last selected position.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.adapters.BaseSpinnerAdapter;
import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Iterator;
import java.util.List;

/**
 * Represents <code>FundingAccountAdapterTab</code> This adapter class is used by
 * spinner of Funding accounts.
 * 
 */
public class FundingAccountAdapterTab extends BaseSpinnerAdapter
{
	/**
	 * Default account id; when null and nothing is chosen, the header shows the select-account
	 * prompt.
	 */
	private String mDefaultAccountIdStr;
	private List<FundingAccount> mFundingAccountList;

	/**
	 * Parameterized constructor.
	 * 
	 * @param context
	 * @param accountDetailList
	 */
	public FundingAccountAdapterTab(Context context, List<FundingAccount> accountDetailList)
	{
		super(context);
		this.mFundingAccountList = accountDetailList;
	}

	@Override
	public int getCount()
	{
		return mFundingAccountList.size();
	}
	
	@Override
	public View getDropDownListRow(final int position, View convertView)
	{
		View view = convertView;
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.funding_spinner_row_tab, null);
		}

		FundingAccount currentFundingAccount = mFundingAccountList.get(position);
		// Row text is built as optional member number and colon, masked number, a space, then the
		// nickname, or the account type if there is no nickname.
		StringBuffer accountStr = new StringBuffer();
		String accountPrimaryMemberNumber = currentFundingAccount.getDisplayPrimaryMemberNumber();
		if (accountPrimaryMemberNumber != null)
		{
			accountStr.append(accountPrimaryMemberNumber);
			accountStr.append(':');
		}

		String accountNumber = currentFundingAccount.getProviderAccountNumber();
		accountNumber = Utils.maskAccountNumber(accountNumber);
		accountStr.append(accountNumber);
		accountStr.append(" ");
		String accountTypeText = currentFundingAccount.getBankAccountType();
		String nickname = currentFundingAccount.getNickName();
		if (nickname != null)
		{
			accountStr.append(nickname);
		}
		else if (accountTypeText != null)
		{
			accountStr.append(accountTypeText);
		}
		TextView txtViewAccountType = (TextView) view.findViewById(R.id.spinner_account);
		TextView txtViewAccountNumber = (TextView) view.findViewById(R.id.spinner_accountNumber);
		txtViewAccountType.setText(accountStr);
		txtViewAccountNumber.setVisibility(View.GONE);

		// Matches the default id ignoring case, but only while no user choice exists;
		// getDefaultFundingAccountName matches exactly.
		if (!mIsItemSelected && currentFundingAccount.getFundingAccId().equalsIgnoreCase(mDefaultAccountIdStr))
		{
			mIntLastSelectedPos = position;
		}

		RadioButton radioButton = (RadioButton) view.findViewById(R.id.listRadio);
		// The radio button only displays state, so it is made non-clickable and a tap lands on the
		// row.
		radioButton.setClickable(false);
		if (mIntLastSelectedPos != -1 && position == mIntLastSelectedPos)
		{
			radioButton.setChecked(true);
		}
		else
		{
			radioButton.setChecked(false);
		}
		// The position tag lets the row's handler know which account was picked.
		view.setTag(position);
		return view;
	}
	
	@Override
    public View getSpinnerRow(int position, View convertView)
    {
		View view = convertView;
		if (view == null)
		{
			view = inflateSpinnerLayout();
		}
		TextView accountName = (TextView) view.findViewById(R.id.spinner_account_header);
		TextView accountNumber = (TextView) view.findViewById(R.id.spinner_accountNumber_header);
		FundingAccount fundingAccount = null;

		// Header source order: the user's choice, then the default id lookup, then the prompt when
		// no default is set. If a default id is set but not found, the recycled view's earlier
		// text is left as is.
		if (mIsItemSelected)
		{
			fundingAccount = mFundingAccountList.get(mIntLastSelectedPos);
		}
		else if (mDefaultAccountIdStr != null)
		{
			fundingAccount = getDefaultFundingAccountName();
		}

		if (fundingAccount != null)
		{
			String maskedFundAccountNumber = fundingAccount.getProviderAccountNumber();
			// An empty number stays empty instead of being bracketed.
			if (!maskedFundAccountNumber.equals(""))
			{
				maskedFundAccountNumber = Utils.getStringForId(R.string.bracket_account_number_txt,
				        Utils.maskAccountNumber(maskedFundAccountNumber));
			}

			accountName.setText(fundingAccount.getNickName());
			accountNumber.setText(maskedFundAccountNumber);
		}
		else if (mDefaultAccountIdStr == null)
		{
			accountName.setText(mContext.getResources().getString(R.string.selectAccount));
		}

		return view;
    }
	
	/**
	 * Sets the default spinner selection.
	 * 
	 * @param defaultStr
	 */
	public void setDefaultSpinnerSelection(String defaultStr)
	{
		this.mDefaultAccountIdStr = defaultStr;
	}
	
	/**
	 * Inflates the layout and returns the view.
	 * 
	 * @return view
	 */
	protected View inflateSpinnerLayout()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		return inflater.inflate(R.layout.spinner_layout_tab, null);
	}

	/**
	 * Linear search for an exact id match; returns null when no account matches.
	 */
	private FundingAccount getDefaultFundingAccountName()
	{
		FundingAccount fundingAccount = null;

		for (Iterator<FundingAccount> iterator = mFundingAccountList.iterator(); iterator.hasNext();)
		{
			FundingAccount tempFundingAcc = iterator.next();
			if (tempFundingAcc.getFundingAccId().equals(mDefaultAccountIdStr))
			{
				fundingAccount = tempFundingAcc;
				break;
			}
		}
		return fundingAccount;
	}
}
