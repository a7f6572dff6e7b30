/*
 * Lists payments as non-selectable rows of a formatted date and amount. getView inflates or reuses
 * a row, converts the payment's date string to a Date and hands both to fillViewWithData, which a
 * subclass can override to change how a row is filled.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SchedulePaymentDetailTabAdapter extends ArrayAdapter<Payment> {

    /**
     * Holds a row's two text views as the row tag; its fields are public so subclasses overriding
     * fillViewWithData can set them.
     */
    static final class FieldsHolder {
        
        public TextView mTxtPaymentDate;

        public TextView mTxtPaymentAmount;

        private FieldsHolder() {}

    }

    public SchedulePaymentDetailTabAdapter(Context context, int textViewResourceId, List<Payment> list) {
        super(context, textViewResourceId, list);
        mContext = context;
        mPaymentList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflateView = convertView;
        FieldsHolder fieldHolder;
        if (inflateView == null) {
            fieldHolder = new FieldsHolder();
            inflateView = LayoutInflater.from(mContext).inflate(R.layout.schedule_payment_detail_list_cell, null);
            fieldHolder.mTxtPaymentDate = (TextView) inflateView.findViewById(R.id.paymentDateView);
            fieldHolder.mTxtPaymentAmount = (TextView) inflateView.findViewById(R.id.paymentAmountView);

            inflateView.setTag(fieldHolder);
        } else {
            fieldHolder = (FieldsHolder) inflateView.getTag();
        }

        // Reads straight from the list given to the constructor rather than through getItem.
        Payment currentPayment = mPaymentList.get(position);

        String strDate = currentPayment.getPaymentDate();
        Date date = DateTimeUtils.convertDate(strDate);

        fillViewWithData(fieldHolder, currentPayment, date);

        return inflateView;
    }
    
    /**
     * Shows the date with the "MMM d" pattern and the amount through the money formatter.
     */
    protected void fillViewWithData(FieldsHolder fieldHolder, Payment currentPayment, Date date) {
        Calendar caldate = Calendar.getInstance();
        caldate.setTimeInMillis(date.getTime());

        fieldHolder.mTxtPaymentDate.setText(DateTimeUtils.getFormattedDate(date, "MMM d"));
        fieldHolder.mTxtPaymentAmount.setText(Utils.convertFormatOfMoney(currentPayment.getAmount()));        
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so no row can be clicked or selected.
        return false;
    }

    private Context mContext;

    private List<Payment> mPaymentList;

}
