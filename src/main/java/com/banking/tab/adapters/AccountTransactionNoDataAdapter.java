package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.adapters.NoDataAdapter;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * Represents <code>AccountTransactionNoDataAdapter</code> - This class extends {@link NoDataAdapter} 
 * and provides the specific implementation for tablet.
 */
public class AccountTransactionNoDataAdapter extends NoDataAdapter
{

	/**
	 * Parameterized constructor.
	 * 
	 * @param context
	 * @param resource
	 * @param objList
	 */
	public AccountTransactionNoDataAdapter(Context context, int resource, List<String> objList)
	{
		super(context, resource, objList);
	}

	/**
	 * Every position shows the first item, whatever position is requested. A given convertView is
	 * reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = inflateNoDataCell();
		}
		TextView tView = (TextView) view.findViewById(R.id.TextView01);
		tView.setText(getItem(0));
		return view;
	}
	
	/**
	 * Inflates no data cell and returns view.
	 * 
	 * @return view
	 */
	protected View inflateNoDataCell()
	{
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return mInflater.inflate(R.layout.account_history_nodata_cell, null);	
	}
}
