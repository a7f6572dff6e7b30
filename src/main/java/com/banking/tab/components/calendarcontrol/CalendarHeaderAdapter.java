package com.banking.tab.components.calendarcontrol;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ifs.mobilebanking.fiid3919.R;

/**
 * Weekday title row of CalendarControl: one centred text cell per name. The week starts on
 * Sunday (as MonthDisplayHelper does), so the first and last cells use the weekend color.
 */
public class CalendarHeaderAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mWeekDayNames;

	public CalendarHeaderAdapter(Context context, String[] weekDayNames) {
		mContext = context;
		mWeekDayNames = (weekDayNames != null) ? weekDayNames : new String[0];
	}

	@Override
	public int getCount() {
		return mWeekDayNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mWeekDayNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Header cells are titles only, not clickable. */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(mContext);
			cell.setGravity(Gravity.CENTER);
			cell.setTypeface(Typeface.DEFAULT_BOLD);
			int padding = (int) (4 * mContext.getResources().getDisplayMetrics().density);
			cell.setPadding(0, padding, 0, padding);
		}
		boolean isWeekend = (position == 0 || position == mWeekDayNames.length - 1);
		cell.setTextColor(mContext.getResources().getColor(isWeekend
				? R.color.celender_control_grid_element_weekend_text
				: R.color.celender_control_grid_element_text));
		cell.setText(mWeekDayNames[position]);
		return cell;
	}
}
