/*
 * Styles the no-data row built by NoDataAdapter: gravity and font style are fixed in the
 * constructor, background color and vertical padding come from setters, and all of them are
 * applied each time getView returns a row.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.adapters.NoDataAdapter;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/***
 * This is the adapter for Bill Pay Schedule, when no record found for the Payee.
 *
 */
public class BillPayScheduleNoDataAdapter extends NoDataAdapter
{
	private int mIntTxtGravity = Gravity.LEFT;
	private int mIntFontStyle = Typeface.NORMAL;
	private int mIntBgColor = Color.WHITE;
	/**
	 * -1 means no padding override; any other value is applied to the top and bottom only, with
	 * zero on the left and right.
	 */
	private int mIntPadding = -1;
	
	/**
	 * parametrized constructor initializes {@link Context}.
	 * 
	 * @param applicationContext
	 * @param resource
	 * @param objList
	 * @param gra gravity 
	 * @param fontStyle
	 */
	public BillPayScheduleNoDataAdapter(Context applicationContext, int resource, List<String> objList, int gra, int fontStyle)
	{
		super(applicationContext, resource, objList);
		mIntTxtGravity = gra;
		mIntFontStyle = fontStyle;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		View row = super.getView(position, convertView, parent);
		TextView tView = (TextView)row.findViewById(R.id.TextView01);
		tView.setGravity(mIntTxtGravity);
		tView.setTypeface(Typeface.SANS_SERIF, mIntFontStyle);
		// The background goes on the whole row, not just the text view, and defaults to white.
		row.setBackgroundColor(mIntBgColor);
		if(mIntPadding != -1)
		{
			tView.setPadding(0, mIntPadding, 0, mIntPadding);
		}
		return row;
    }
	
	public void setBckColor(int bckColor)
	{
		this.mIntBgColor = bckColor;
	}
	
	public void setPadding(int padding)
	{
		this.mIntPadding = padding;
	}
	
	public int getPadding()
	{
		return this.mIntPadding;
	}

	/**
	 * Supplies the tablet no-data cell layout.
	 */
	@Override
    protected View inflateNoDataCell()
    {
	    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return mInflater.inflate(R.layout.nodata_cell_tab, null);
    }
}
