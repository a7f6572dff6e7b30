/*
 * Lists funding accounts for a bill-pay popup, one row per account showing its nickname and
 * provider account number in a shared typeface. Both constructors keep their own reference to the
 * account list, which getItem reads from, and look the typeface up once.
 */
package com.banking.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.tab.components.FontUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class BPFundingAccountsPopupAdapter extends ArrayAdapter<FundingAccount> {
    private LayoutInflater mInflater;
    private final List<FundingAccount> mAccounts;
    private final Context mContext;
    private static final String LOG_TAG = "AccountListAdapter";
    /**
     * Fetched once per adapter from FontUtils and applied to both text views of every row.
     */
    private final Typeface robotoRegular;


    public BPFundingAccountsPopupAdapter(Context context, int textViewResourceId, List<FundingAccount> mFundingAccountList) {
        super(context, textViewResourceId, mFundingAccountList);
        this.mAccounts = mFundingAccountList;
        this.mContext = context;
        robotoRegular = FontUtils.getFontForID(13);
    }

    public BPFundingAccountsPopupAdapter(Context context, int resource, int textViewResourceId, List<FundingAccount> accounts) {
        super(context, resource, textViewResourceId, accounts);
        this.mAccounts = accounts;
        this.mContext = context;
        robotoRegular = FontUtils.getFontForID(13);
    }


    @Override
    public FundingAccount getItem(int position) {
        return mAccounts.get(position);
    }

    /**
     * The row layout is inflated only when no recycled view is given. The tag is set to the row's
     * FundingAccount on every call, so it always matches the account currently shown, even on a
     * recycled view.
     */
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        FundingAccount account = getItem(position);

        if (convertView == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.billpay_fundingacc_popup_list_row, null);
        }

        convertView.setTag(account);

        TextView accountCategory = (TextView) convertView.findViewById(R.id.tr_acc_category);
        TextView accountNumber = (TextView) convertView.findViewById(R.id.tr_acc_number);

        accountCategory.setTypeface(robotoRegular);
        accountNumber.setTypeface(robotoRegular);

        accountCategory.setText(account.getNickName());
        accountNumber.setText(account.getProviderAccountNumber());


        return convertView;
    }
}
