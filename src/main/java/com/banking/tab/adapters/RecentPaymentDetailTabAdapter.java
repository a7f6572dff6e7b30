/*
 * Shows at most a set number of recent payments as date and amount rows, reusing the row layout
 * and binding of the scheduled-payment adapter.
 */
package com.banking.tab.adapters;

import android.content.Context;

import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;

import java.util.Date;
import java.util.List;

public class RecentPaymentDetailTabAdapter extends SchedulePaymentDetailTabAdapter {

    public RecentPaymentDetailTabAdapter(Context context, int textViewResourceId, List<Payment> list) {
        super(context, textViewResourceId, list);
        // The size is taken once here, so later changes to the list do not change getCount.
        mListSize = list.size();
    }
    
    @Override
    public int getCount() {
        // Returns the smaller of the list size and the maximum; 8 payments with a maximum of 5
        // give 5 rows. The maximum defaults to 0, so no rows show until setMaxRecentRowCount is
        // called.
        return (mListSize < mMaxRecentRowCount ? mListSize : mMaxRecentRowCount);
    }
    
    public void setMaxRecentRowCount(int maxRowCount) {
        mMaxRecentRowCount = maxRowCount;
    }

    @Override
    protected void fillViewWithData(FieldsHolder fieldHolder, Payment currentPayment, Date date) {
        fieldHolder.mTxtPaymentDate.setText(DateTimeUtils.getFormattedDate(date, "MMM d"));
        fieldHolder.mTxtPaymentAmount.setText(Utils.convertFormatOfMoney(currentPayment.getAmount()));
    }
    
    private int mMaxRecentRowCount;
    
    private int mListSize;
}
