/*
 * Renders payee cells for starting a new payment. Each cell shows the payee nickname (or the name
 * when there is no nickname), the masked account number, and a last-payment line. The three text
 * views are cached in a holder stored in the cell's tag, so a recycled cell is rebound without
 * lookups.
 */
package com.banking.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.payee.Payee;
import com.banking.tab.components.FontUtils;
import com.banking.utils.CurrencyUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Date;
import java.util.List;

public class MakeNewPaymentAdapter  extends ArrayAdapter<Payee> {
	/**
	 * Caches the three text views, so findViewById runs only when a cell is first inflated.
	 */
	private static final class FieldsHolder {
		private TextView mTxtPayeeName,mTxtPayeeAccountNumber,mTxtLatePayment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FieldsHolder fieldHolder;

		if (convertView == null) {
			fieldHolder = new FieldsHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.make_new_pay_cell,	null);

			fieldHolder.mTxtPayeeName=(TextView) convertView.findViewById(R.id.txtPayeeName);
			fieldHolder.mTxtPayeeAccountNumber=(TextView) convertView.findViewById(R.id.txtPayeeAccountNo);
			fieldHolder.mTxtLatePayment=(TextView) convertView.findViewById(R.id.lastPayment);

			// The holder rides in the tag; the else branch below casts it back for recycled cells.
			convertView.setTag(fieldHolder);

		} else {
			fieldHolder = (FieldsHolder) convertView.getTag();
		}

		// Fonts are applied on every bind, not only at inflation.
		fieldHolder.mTxtPayeeName.setTypeface(robotoMedium);
		fieldHolder.mTxtPayeeAccountNumber.setTypeface(robotoMedium);
		fieldHolder.mTxtLatePayment.setTypeface(roboto);

		convertView.setId(position);
		Payee currentPayee= mPayeeList.get(position);

		String accountNumber=currentPayee.getPayeeAccNumber();
		String payeeName=currentPayee.getPayeeName();
		String payeeNickName= currentPayee.getPayeeNickName();
		// A null account number shows as empty text instead of being masked.
		if(accountNumber!=null){
			accountNumber=Utils.maskAccountNumber(accountNumber);
		}
		else accountNumber="";
		// A non-null nickname replaces the payee name.
		if(payeeNickName!=null) payeeName=payeeNickName;

		fieldHolder.mTxtPayeeName.setText(payeeName);
		fieldHolder.mTxtPayeeAccountNumber.setText(accountNumber);
		// The payment line needs both the date and the amount. Example: an amount formatted by
		// CurrencyUtils and a date shown as "Mar 5" by the "MMM d" pattern are inserted into the
		// lastPayment format string.
		if(currentPayee.getLastPaymentDate()!=null && currentPayee.getLastPaymentAmount()!=null){
			// show back status layout
			convertView.findViewById(R.id.ll_statusLayout).setVisibility(View.VISIBLE);

			Date payDate=DateTimeUtils.convertDate(currentPayee.getLastPaymentDate());
			String lastPaymentString=String.format(mContext.getString(R.string.lastPayment), 
					CurrencyUtils.formatCurrency(currentPayee.getLastPaymentAmount()),
					DateTimeUtils.getFormattedDate(payDate, "MMM d"));

			fieldHolder.mTxtLatePayment.setText(lastPaymentString);
		}else{
			// Without a recent date and amount, the fixed no-recent-payment text is shown instead.
			fieldHolder.mTxtLatePayment.setText(mContext.getString(R.string.noRecentPayment));
		}
		return convertView;
	}

	private final List<Payee> mPayeeList;
	private final Context mContext;
	private final Typeface roboto  ;
	private final Typeface robotoMedium ;


	/**constructor is used to initialize payee data 
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param payeeList
	 */
	public MakeNewPaymentAdapter(Context context, int textViewResourceId, List<Payee> payeeList) {
		super(context, textViewResourceId, payeeList);
		this.mContext = context;
		this.mPayeeList = payeeList;
		// Both typefaces are looked up once per adapter: roboto is used for the payment line,
		// robotoMedium for the name and the number.
		roboto = FontUtils.getFontForID(13);
		robotoMedium = FontUtils.getFontForID(11);
	}
}
