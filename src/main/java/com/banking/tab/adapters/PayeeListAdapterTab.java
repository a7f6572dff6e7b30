/*
 * Binds the bill-pay payee list: each Payee becomes a row with display name, masked account
 * number, last payment amount and date, a scheduled-payment icon, and two backgrounds chosen by a
 * sort flag. Rows come from recycled views where possible, with a ViewHolder in the tag caching
 * the child views. Count and items are read from the list given to the constructor, the same one
 * handed to ArrayAdapter.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.payee.Payee;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * PayeeListAdapterTab ListView adapter class.
 */
public class PayeeListAdapterTab extends ArrayAdapter<Payee> {

    /**
     * Instance member declaration.
     */
    private List<Payee> mListPayee;

    private Context mContext;

    /**
     * When true, the payee column gets the sort background and the last-payment column the default
     * one; false swaps them. It is read only in getView, so rows change only when redrawn.
     */
    private boolean mIsPayeeSort;

    /**
     * PayeeListAdapterTab constructor.
     *
     * @param context
     * @param textViewResourceId
     * @param objPayeeList
     */
    public PayeeListAdapterTab(Context context, int textViewResourceId,
                               List<Payee> objPayeeList) {
        super(context, textViewResourceId, objPayeeList);
        mContext = context;
        mListPayee = objPayeeList;
    }

    public boolean isPayeeSort() {
        return mIsPayeeSort;
    }

    public void setPayeeSort(boolean isPayeeSort) {
        this.mIsPayeeSort = isPayeeSort;
    }

    @Override
    public int getCount() {
        // Counts the constructor's list directly, so changes to that list show on the next redraw.
        return mListPayee.size();
    }

    @Override
    public Payee getItem(int position) {
        return mListPayee.get(position);
    }

    /**
     * View getView(int position, View convertView, ViewGroup parent) method
     * replaces each list element view with inflated view layouts.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        Payee payeeListData = getItem(position);
        // A view is inflated and its children looked up only when there is nothing to recycle;
        // reused rows take their children from the tag.
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(R.layout.billpay_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.accountName = (TextView) convertView.findViewById(R.id.txt_accountName);
            viewHolder.accountNo = (TextView) convertView.findViewById(R.id.txt_accountNo);
            viewHolder.lastpaymentDate = (TextView) convertView.findViewById(R.id.txt_lastpaymentDate);
            viewHolder.lastPayment = (TextView) convertView.findViewById(R.id.txt_lastPayment);
            viewHolder.scheduledPaymentImg = (ImageView) convertView.findViewById(R.id.img_schduledPayment);
            viewHolder.bill_pay_seprator = convertView.findViewById(R.id.bill_pay_seprator);
            viewHolder.payeeLayout = (LinearLayout) convertView.findViewById(R.id.payeeLayout);
            viewHolder.lastPaymentLayout = (LinearLayout) convertView.findViewById(R.id.lastPaymentLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.accountName.setText(payeeListData.getPayeeDisplayName());

        // The account number is shown, through the bracketed format string, only when masking
        // yields a non-empty value; otherwise the text is cleared so a recycled row shows no old
        // number.
        if (Utils.maskAccountNumber(payeeListData.getPayeeAccNumber()) != null
                && Utils.maskAccountNumber(payeeListData.getPayeeAccNumber()).length() > 0) {
            viewHolder.accountNo.setText(mContext.getResources().getString(
                    R.string.bracket_account_number_txt, Utils.maskAccountNumber(payeeListData.getPayeeAccNumber())));
        } else {
            viewHolder.accountNo.setText("");
        }
        // The date is set whenever present, but the check below may still hide it.
        if (payeeListData.getLastPaymentDate() != null) {
            viewHolder.lastpaymentDate.setText(DateTimeUtils.getDateObject(payeeListData.getLastPaymentDate()));
        } else {
            viewHolder.lastpaymentDate.setText("");
        }

        // Amount and date are shown only when both are non-empty; otherwise the no_recent text
        // replaces the amount and the date and separator are hidden.
        if (!Utils.isEmpty(payeeListData.getLastPaymentAmount()) && !Utils.isEmpty(payeeListData.getLastPaymentDate())) {
            viewHolder.lastPayment.setText(Utils.convertFormatOfMoney(payeeListData.getLastPaymentAmount()));
            viewHolder.lastpaymentDate.setVisibility(View.VISIBLE);
            viewHolder.bill_pay_seprator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lastPayment.setText(mContext.getResources().getString(R.string.no_recent));
            viewHolder.lastpaymentDate.setVisibility(View.GONE);
            viewHolder.bill_pay_seprator.setVisibility(View.GONE);
        }
        // The schedule icon follows isSchedulePayment; both branches set visibility because a
        // recycled row keeps its last state.
        if (!payeeListData.isSchedulePayment()) {
            viewHolder.scheduledPaymentImg.setVisibility(View.GONE);
        } else {
            viewHolder.scheduledPaymentImg.setVisibility(View.VISIBLE);
        }

        if (isPayeeSort()) {
            viewHolder.payeeLayout.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.listitemsortbackground));
            viewHolder.lastPaymentLayout.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.listitemdefaultbackground));
        } else {
            viewHolder.payeeLayout.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.listitemdefaultbackground));
            viewHolder.lastPaymentLayout.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.listitemsortbackground));
        }
        return convertView;
    }

    /**
     * ViewHolder class to hold all the payee item elements
     */
    private static class ViewHolder {
        /**
         * Cached child views of one row, filled when the row is inflated and read back from the
         * tag on reuse.
         */
        private TextView accountName;
        private TextView accountNo;
        private TextView lastpaymentDate;
        private TextView lastPayment;
        private ImageView scheduledPaymentImg;
        /**
         * Kept as a plain View because only its visibility is changed.
         */
        private View bill_pay_seprator;
        private LinearLayout payeeLayout;
        private LinearLayout lastPaymentLayout;
    }
}
