/*
 * Renders sort-option rows from strings of the form "main~sub". Each row's radio button is checked
 * when its position equals the integer saved under LIST_SELECTED_INDEX through
 * SharedPreferencesUtils, so the check follows that stored value on every redraw.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.utils.SharedPreferencesUtils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Sort option list adapter.
 * Each item is "main text~sub text"; the saved selected index is shown checked.
 */
public class PRSortOptionListAdapter extends ArrayAdapter<String>
{
	private Context mContext;
	/**
	 * Preference key whose integer value is the position of the checked row.
	 */
	public static final String LIST_SELECTED_INDEX = "LIST_SELECTED_INDEX";
	
	public PRSortOptionListAdapter(Context context, int layoutResourceId, int textViewResourceId, String[] objects) {
		super(context, layoutResourceId, textViewResourceId, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.list_sortby_row, null);
		}
		// Splitting "Name~A to Z" gives main "Name" and sub "A to Z". "Date" yields one part, so
		// the sub text is cleared below, which also wipes text left in a recycled row.
		String []textToDisplay = getItem(position).split("~");
		TextView txtView = (TextView)view.findViewById(R.id.txt_maintext);
		txtView.setText(textToDisplay[0]);

        TextView txtView1 = (TextView)view.findViewById(R.id.txt_subtext);
        if(textToDisplay.length > 1) {
            txtView1.setText(textToDisplay[1]);
        } else {
            txtView1.setText("");
        }
		RadioButton checkBox = (RadioButton)view.findViewById(R.id.radio_sort_list);
		if(position == SharedPreferencesUtils.getIntegerForKey(LIST_SELECTED_INDEX)){
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
		return view;
	}
}
