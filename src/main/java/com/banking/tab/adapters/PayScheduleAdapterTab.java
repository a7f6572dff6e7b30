/*
 * Specializes the payment schedule list for tablets. The parent builds each row from the tablet
 * cell layout given by the inflate override, and getView then sets the date label and chooses
 * between a status line and the date. Payments still in progress show the status, and all others
 * show the date with its label.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.adapters.PaySchedulAdapter;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.DateTimeUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * PayScheduleAdapterTab class represents the adapter class for pay schedule list
 * 
 */
public class PayScheduleAdapterTab extends PaySchedulAdapter {

	/**
	 * Read once per adapter, so a change in the post-date model applies only to adapters made
	 * afterwards.
	 */
	private boolean isPostDateEnabled = BillPayDateUtils.isPostDateModel();
	/**
	 * Parameterized constructor 
	 * @param appContext
	 * @param list
	 */
	public PayScheduleAdapterTab(Context appContext, List<Payment> list) {
		super(appContext, list);
	}
	
	/* @see com.banking.adapters.PaySchedulAdapter#getView(int , android.view.View , android.view.ViewGroup )
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView tobeSent = (TextView) view.findViewById(R.id.Txt_Date2);
		if(isPostDateEnabled){
			tobeSent.setText(R.string.Deliver_On);
		}else{
			tobeSent.setText(R.string.tab_Send_on);
		}
		final TextView mTxtStatus = (TextView) view.findViewById(R.id.txt_status);
		final Payment payment = getItem(position);
		String paymentStatus = payment.getPaymentStatus();
		final TextView dateView = (TextView) view.findViewById(R.id.Txt_Date);
		// The date text is filled in for every row, even when the branch below hides it.
		dateView.setText(DateTimeUtils.getDateObject(payment.getPaymentDate()));
		// IN_PROCESS or PENDING, compared ignoring case, hides the date and its label; the status
		// must be non-null. The status view may be absent from the layout, hence the null checks.
		if(paymentStatus.equalsIgnoreCase("IN_PROCESS") 
				|| paymentStatus.equalsIgnoreCase("PENDING"))
		{
			if(mTxtStatus != null){
				mTxtStatus.setVisibility(View.VISIBLE);
			}

			dateView.setVisibility(View.GONE);
			tobeSent.setVisibility(View.GONE);
		}else{
			if (mTxtStatus != null) {
				mTxtStatus.setVisibility(View.GONE);
			}
			dateView.setVisibility(View.VISIBLE);
			tobeSent.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	protected View inflatePayscheduleListCellLayout() {
		LayoutInflater li = LayoutInflater.from(mContext);		
		return li.inflate(R.layout.payschedule_list_cell_layout_tab, null);	
	}
}
