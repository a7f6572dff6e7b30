package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.mobilebanking.fiid3919.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Payment list grouped under sticky headers: one shared processing section for PENDING and
 * IN_PROCESS payments, then one section per payment date.
 */
public class PaySchedulAdapter extends ArrayAdapter<Payment> implements StickyListHeadersAdapter {
	protected Context mContext;
    private LayoutInflater mInflater;

	/**
	 * Holds references to the sub-views of a payment list cell.
	 */
	private static final class FieldsHolder {
		private TextView mTxtAmount;
		private TextView mTxtDescription;
		private TextView mTxtAccountNo;
	}
	
	public PaySchedulAdapter(final Context appContext, final List<Payment> list) {
		super(appContext, 0, list);
		this.mContext = appContext;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View inflateView = convertView;
		FieldsHolder fh;
		// To check weather a new View needs to be created
		// via the inflater or reused from a previous existing View.
		if (inflateView == null) {
			// Since we didn't receive a View to re-use,
			// get the necessary object references via the inflater and
			// create the FieldsHolder object that will hold them.
			fh = new FieldsHolder();
			// Subclasses may supply another layout through this method, but it must still contain
			// Txt_Amount and Txt_Descriptoin.
			inflateView = inflatePayscheduleListCellLayout();

			fh.mTxtAmount = (TextView) inflateView.findViewById(R.id.Txt_Amount);
			fh.mTxtDescription = (TextView) inflateView.findViewById(R.id.Txt_Descriptoin);

			// The holder uses the untagged slot, and the list position is stored later under
			// R.id.ITEM_POSITION_IN_LIST, so the two tags do not overwrite each other.
			inflateView.setTag(fh);
		} else {
			fh = (FieldsHolder) inflateView.getTag();
		}

		final Payment payment = getItem(position);
		String amount = Utils.convertFormatOfMoney(payment.getAmount());
		fh.mTxtAmount.setText(amount); 

		String nickName = payment.getPayeeName();
		String accountNumber = Utils.maskAccountNumber(payment.getPayeeAccountNumber());
		
		 fh.mTxtDescription.setText(nickName);
        if (fh.mTxtAccountNo != null) {
            if (null != accountNumber && accountNumber.length() > 0) {
                fh.mTxtAccountNo.setText(accountNumber);
            } else {
                fh.mTxtAccountNo.setText("");
            }
        }

		//add the list items position so we can detect it in a OnClickListener
		inflateView.setTag(R.id.ITEM_POSITION_IN_LIST, position);
		return inflateView;
	}
	/**
	 * This method will inflate the payment schedule list cell layout.
	 */
	protected View inflatePayscheduleListCellLayout() {
		return mInflater.inflate(R.layout.payschedule_list_cell_layout, null);
	}
	
	@Override
	public long getHeaderId(int position) {
		final Payment payment = getItem(position);
        long hash;
		if(payment.getPaymentStatus().equals("IN_PROCESS") || payment.getPaymentStatus().equals("PENDING")){
			hash = Utils.getStringForId(R.string.billpay_processing).hashCode();
	    }else{
	    	SimpleDateFormat     inputFormatter    = new SimpleDateFormat("yyyy-MM-dd");
	    	try {
				Date paymentDate = inputFormatter.parse(payment.getPaymentDate());
                hash = paymentDate.getTime();
			} catch (Exception e) {
                // This is a problematic case.
                // if the date is unparsable we are going to return a hash of the
                // payment date string, a text date might show up twice with the same hash
                // An alternative would be to throw an exception
				return payment.getPaymentDate().hashCode();
			}
	    }
		return hash;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final Payment payment = getItem(position);
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.account_list_header, null);
		}
		TextView header = (TextView)convertView.findViewById(R.id.account_info_header);
		// Keep these statuses in step with getHeaderId, or rows would get labels that do not match
		// their section.
		if(payment.getPaymentStatus().equals("PENDING") || payment.getPaymentStatus().equals("IN_PROCESS")){
    		header.setText(Utils.getStringForId(R.string.billpay_processing));
    	}else{
    		// Model 1 shows the payment date as a send-on date and model 2 as a deliver-by date.
    		// Both parse the same field, and a parse failure falls back to the raw date string.
    		try{
        		//Set the section name
        		switch (BillPayDateUtils.getBillPayModel()) {
        		case 1:
    				SimpleDateFormat     inputFormatter    = new SimpleDateFormat("yyyy-MM-dd");
    				Date paymentDate ;
    				paymentDate = inputFormatter.parse(payment.getPaymentDate());
        			header.setText(Utils.getStringForId(R.string.billpay_sendon)+DateTimeUtils.getDateMMM_D(paymentDate));
        			break;
        		case 2:
    				SimpleDateFormat     inputFormatterDeliver    = new SimpleDateFormat("yyyy-MM-dd");
    				Date expectedDelivertyDate ;
    				expectedDelivertyDate = inputFormatterDeliver.parse(payment.getPaymentDate());
					header.setText(Utils.getStringForId(R.string.billpay_deliverby)+DateTimeUtils.getDateMMM_D(expectedDelivertyDate));
        			break;
        		}
    		}catch(Exception e){
    			header.setText(payment.getPaymentDate());
    		}
    	}
		// mContext must be the IFSApplication instance, not an activity, or this cast throws
		// ClassCastException.
		Utils.setBackground(header, ((IFSApplication) mContext).colContainer.getSectionHeaderColor());
		return convertView;
	}
}
