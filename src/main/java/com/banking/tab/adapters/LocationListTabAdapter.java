/*
 * Specializes the shared location list adapter for tablet rows. The parent builds each row from
 * the tablet cell layout that the inflate override supplies, and getView then rewrites the
 * address, paints the selection highlight and colors the type label. One selected index, set from
 * outside, decides which row is highlighted.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.adapters.LocationListAdapter;
import com.banking.model.datacontainer.location.Locations;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * LocationListTabAdapter ListView adapter class. 
 *
 */
public class LocationListTabAdapter extends LocationListAdapter{
	
	/**
	 * Row position to highlight; -1 matches no row because list positions start at 0. It is read
	 * only in getView, so a new value shows only once the rows are rebuilt.
	 */
	private int mIntSelectedIndex = -1;

	public LocationListTabAdapter(Context context,int textViewResourceId,List<Locations> objList) {
		super(context, textViewResourceId, objList);	
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView objTxtAddress = (TextView) view.findViewById(R.id.Txt_address);
		Locations locations = mLocationDataList.get(position);
		// The location name, trimmed of surrounding blanks, replaces whatever the parent put in
		// the address field.
		objTxtAddress.setText(locations.getLocationName().trim());
		
		TextView objTxtType = (TextView) view.findViewById(R.id.Txt_type);
		LinearLayout layout_listRowCell = (LinearLayout) view.findViewById(R.id.layout_listRowCell);
		// Both branches set a background because a recycled row view keeps the last color it was
		// given.
		if (position == mIntSelectedIndex) {
			int color = mContext.getResources().getColor(R.color.lightest_grey);
			layout_listRowCell.setBackgroundColor(color);
		} else {
			layout_listRowCell.setBackgroundColor(Color.WHITE);
		}
		// Any type other than "ATM", compared ignoring case, gets the branch color; the type must
		// be non-null.
		if(! locations.getLocationType().equalsIgnoreCase("ATM")){
			objTxtType.setTextColor(mContext.getResources().getColor(R.color.BRANCH_LABEL_COLOR));
			 
		}else{
			objTxtType.setTextColor(mContext.getResources().getColor(R.color.ATM_LABEL_COLOR));
		}
		return view;
    }
	
	/**
	 * getSelectedIndex()
	 * @return index of the highlighted row, or -1 if none
	 */
	public int getSelectedIndex() {
		return mIntSelectedIndex;
	}

	/**
	 * setSelectedIndex()
	 * @param position
	 */
	public void setSelectedIndex(int position) {
		this.mIntSelectedIndex = position;

	} 
	
	@Override
	protected View inflateLocationListCellLayout() {
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return li.inflate( R.layout.locationlist_cell_layout_tab, null);
	
	}
}
