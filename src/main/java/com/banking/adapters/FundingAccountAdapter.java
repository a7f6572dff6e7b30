/*
 * Supplies the rows of a funding-account spinner from a list of FundingAccount objects. Each
 * drop-down row is one line made of the member number, the masked account number, and the nickname
 * or account type. A non-clickable radio button marks the row at mIntLastSelectedPos. The
 * collapsed spinner shows the selected account's nickname, or a "select account" prompt while
 * mIsItemSelected is false. Both mIsItemSelected and mIntLastSelectedPos are kept by the base
 * class, which this class only reads.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class FundingAccountAdapter extends BaseSpinnerAdapter {
    /**
     * Held by reference, so getCount and both row builders always read the list's current
     * contents.
     */
    private List<FundingAccount> mFundingAccountList;

    public FundingAccountAdapter(Context context,
            List<FundingAccount> accountDetailList) {
        super(context);
        this.mFundingAccountList = accountDetailList;
    }

    @Override
    public int getCount() {
        return mFundingAccountList.size();
    }

    @Override
    public View getDropDownListRow(int position, View view) {
        View v = view;
        // A recycled row is reused as is; only a missing row is inflated.
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(mContext);
            v = vi.inflate(R.layout.funding_spinner_row, null);
        }

        // Worked example: member number "12", nickname "Savings" gives "12:" + masked number + "
        // Savings".
        String accountStr = "";
        String accountPrimaryMemberNumber = mFundingAccountList.get(position)
                .getDisplayPrimaryMemberNumber();

        // A null member number drops the whole "number:" prefix.
        if (accountPrimaryMemberNumber != null) {
            accountStr = accountStr + accountPrimaryMemberNumber + ":";
        }

        String accountNumber = mFundingAccountList.get(position)
                .getProviderAccountNumber();

        accountNumber = Utils.maskAccountNumber(accountNumber);
        accountStr = accountStr + accountNumber + " ";

        String accountTypeText = mFundingAccountList.get(position)
                .getBankAccountType();
        String nickName = mFundingAccountList.get(position).getNickName();
        // The nickname wins over the account type; if both are null the label ends with the
        // trailing space.
        if (null != nickName) {
            accountStr = accountStr + nickName;
        } else if (null != accountTypeText) {
            accountStr = accountStr + accountTypeText;
        }

        TextView txtViewAccountType = (TextView) v
                .findViewById(R.id.spinner_account);
        TextView txtViewAccountNumber = (TextView) v
                .findViewById(R.id.spinner_accountNumber);

        txtViewAccountType.setText(accountStr);
        // The full label goes into the first text view, so the separate number view is hidden.
        txtViewAccountNumber.setVisibility(View.GONE);

        RadioButton radioButton = (RadioButton) v.findViewById(R.id.listRadio);
        // Not clickable, so the radio only shows the state set below and does not toggle on its
        // own tap.
        radioButton.setClickable(false);

        // -1 means nothing is selected. Every other row is unchecked explicitly, because a
        // recycled row may still be checked from an earlier position.
        if (mIntLastSelectedPos != -1 && position == mIntLastSelectedPos) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }

        v.setTag(position);

        return v;
    }

    @Override
    public View getSpinnerRow(int position, View view) {

        if (view == null) {
            view = inflateSpinnerLayout();
        }
        TextView accountName = (TextView) view.findViewById(R.id.Txt_AccountName);
        TextView accountBalance = (TextView) view.findViewById(R.id.Txt_AccountBalance);

        accountBalance.setVisibility(View.GONE);
        // Once an item is selected, this shows only its nickname, with no account-type fallback.
        if (mIsItemSelected) {

            accountName.setText(mFundingAccountList.get(mIntLastSelectedPos).getNickName());

        } else {
            accountName.setText(mContext.getResources().getString(R.string.selectAccount));

        }

        return view;
    }

    /**
     * Method to inflate the layout for the spinner view type
     */
    protected View inflateSpinnerLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.spinner_layout, null);
    }

}
