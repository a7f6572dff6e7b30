/*
 * Renders CalendarControl's cell list in a GridView, with one CalendarDateHolder per position and
 * the list index as the id. Each view is inflated from the normal or the today layout and coloured
 * by cell type. It is tagged with its holder and wired to the control's click listener, so taps
 * lead back to the control.
 */
package com.banking.tab.components.calendarcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.utils.BillPayDateUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflator;
	private List<CalendarDateHolder> mDataCollection;
	private Context mContext;
	private View.OnClickListener mOnClickListener;

	public CalendarGridViewAdapter(Context context,
			List<CalendarDateHolder> calendarDataHolderList) {
		mContext = context;
		// Keeps the caller's list reference, so when that list is refilled, the change shows after
		// notifyDataSetChanged.
		mDataCollection = calendarDataHolderList;
		mLayoutInflator = LayoutInflater.from(mContext);
	}

	public void setItemClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return mDataCollection.size();
	}

	@Override
	public Object getItem(int position) {

		return mDataCollection.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int getColorForID(int resourceID) {
		return mContext.getResources().getColor(resourceID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View currentView = convertView;

		// A recycled view gets its background reset, because the schedule types paint backgrounds.
		// A recycled today view, found by its btn_current_date, is replaced with a fresh normal
		// cell.
		if (currentView == null) {
			currentView = mLayoutInflator.inflate(R.layout.calender_grid_item,
					null);
		} else {
			currentView.setBackgroundColor(getColorForID(R.color.celender_control_grid_element_background));
			if (currentView.findViewById(R.id.btn_current_date) != null) {
				currentView = mLayoutInflator.inflate(
						R.layout.calender_grid_item, null);
			}
		}
		TextView itemView = (TextView) currentView
				.findViewById(R.id.btn_date_item);
		CalendarDateHolder cellObject = mDataCollection.get(position);
		boolean isToday = cellObject.getIsToday();

		// A today cell always gets a new today layout, whose date text is looked up as
		// btn_current_date instead of btn_date_item.
		if (isToday) {
			currentView = mLayoutInflator.inflate(
					R.layout.calender_grid_item_today, null);
			itemView = (TextView) currentView
					.findViewById(R.id.btn_current_date);
		}

		int textColor = 0;
		switch (cellObject.getType()) {
		case CalendarDateHolder.START_SCHEDULED_DATE:
			textColor = R.color.color_white;
			currentView.setBackgroundColor(getColorForID(R.color.celender_control_grid_start_date));
			break;

		case CalendarDateHolder.END_SCHEDULED_DATE:

			textColor = R.color.color_white;
			// In post-date mode the end date is the only selection, so it uses the start-date
			// colour.
			if (BillPayDateUtils.isPostDateModel()) {
				currentView.setBackgroundColor(getColorForID(R.color.celender_control_grid_start_date));
			} else {
				currentView.setBackgroundColor(getColorForID(R.color.celender_control_grid_end_date));
			}
			break;

		case CalendarDateHolder.BETWEEM_SCHEDULED_DATE:
			textColor = R.color.color_white;
			currentView.setBackgroundColor(getColorForID(R.color.celender_control_grid_selected));
			break;

		case CalendarDateHolder.WEEKEND:
			textColor = R.color.celender_control_grid_element_weekend_text;
			break;
		case CalendarDateHolder.NEXT_OR_PREVIOUS:
			textColor = R.color.celender_control_grid_element_weekend_text;
			break;
		default:
			textColor = R.color.celender_control_grid_element_text;
			break;
		}

		// Today keeps white text on a highlighted background and otherwise uses the focus colour;
		// the optional txt_today label is given the same colour.
		if (isToday) {
			textColor = (textColor == R.color.color_white) ? R.color.color_white
					: R.color.hololight_focus_color;
			TextView txtToday = (TextView) currentView.findViewById(R.id.txt_today);
			if (txtToday != null) {
				((TextView) currentView.findViewById(R.id.txt_today))
						.setTextColor(getColorForID(textColor));
			}
		}

		itemView.setTextColor(getColorForID(textColor));
		// CalendarControl.onClick reads this tag to get the cell's holder back.
		currentView.setTag(cellObject);
		currentView.setOnClickListener(mOnClickListener);
		itemView.setText("" + cellObject.getDayOfMonth());
		return currentView;
	}
}
