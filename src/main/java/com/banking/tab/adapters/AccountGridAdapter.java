/*
 * Shows accounts as a grid in a list, two accounts per list row, where each item of the backing
 * list is one row's accounts. getView inflates or reuses a row view, fills one cell per account
 * through ViewHelper, and tags each cell with the account's flat index in the grid. Taps on a
 * cell's content area pass through the adapter's own onClick, which sets the selected background
 * and then hands the cell view to the listener given to addOnClickListener.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.banking.model.datacontainer.common.Account;
import com.banking.tab.components.AccountViewHolder;
import com.banking.tab.components.ViewHelper;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * Each item is a List<Account> for one row, so the item count is the number of rows, not the
 * number of accounts.
 */
public class AccountGridAdapter extends ArrayAdapter implements
		View.OnClickListener {
	private Context mContext;
	private List<List<Account>> mAccountList;
	private View.OnClickListener mOnClickListener;
	private View topView;

	public AccountGridAdapter(Context applicationContext, List<List<Account>> objects, boolean isRegDDEnabled) {
		super(applicationContext, 0, objects);
		mContext = applicationContext;
		mAccountList = objects;
	}
	
	/**
	 * Whole rows are never selectable, so taps only arrive through the click listeners set on each
	 * cell's content view.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
	
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * Replaces any earlier listener; it has to be set before the first tap, because onClick calls
	 * it without a null check.
	 */
	public void addOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// The layout root must be a LinearLayout, because the view is cast to one further
			// down.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.account_grid_list_item, null);
			holder = new ViewHolder();
			holder.firstGridItem = (RelativeLayout) convertView.findViewById(R.id.gridItem01);
			holder.secondGridItem = (RelativeLayout) convertView.findViewById(R.id.gridItem02);
			holder.secondGridLayout = (LinearLayout) convertView.findViewById(R.id.gridLayout02);
			ViewHolder holder1 = holder;
			// Listeners are attached only when the view is first inflated and stay with it when it
			// is reused. They pass the whole cell, not the tapped view, so onClick can find the
			// content view and the listener can read the cell's current index tag.
			holder.firstGridItem.findViewById(R.id.relativeLayoutContent).setOnClickListener(new View.OnClickListener() {
				@Override	
				public void onClick(View v) {	
					AccountGridAdapter.this.onClick(holder1.firstGridItem);		
				}	
			});
			
			holder.secondGridItem.findViewById(R.id.relativeLayoutContent).setOnClickListener(new View.OnClickListener() {
				@Override	
				public void onClick(View v) {	
					AccountGridAdapter.this.onClick(holder1.secondGridItem);		
				}	
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinearLayout grid = (LinearLayout) convertView;
		List<Account> accList = mAccountList.get(position);
		View child = null;
		int mIndexOfItemsInGrid = 0;
		for (final Account account : accList) {
			// Accounts fill the first and second cells in turn. The tag is the flat grid index, so
			// row 3 tags its cells 6 and 7.
			switch (mIndexOfItemsInGrid % 2) {
			case 0:
				child = holder.firstGridItem;
				child.setTag(position * 2);
				break;
            case 1:
            	child = holder.secondGridItem;
            	child.setTag(position * 2 + 1);
				break;
			default:
				break;
			}
			mIndexOfItemsInGrid++;
			boolean displayAccount = true;
			
			ViewHelper.getViewHelper().populateAccountViewData(child, account, null, displayAccount);
		}
		// Only a final row with a single account hides the second cell, unless it is the only row.
		// Recycled views can arrive with the cell hidden, so all other rows switch it back on.
		if (accList.size() == 1 && position == mAccountList.size() - 1 && mAccountList.size() > 1) {
			holder.secondGridItem.setVisibility(View.GONE);
			holder.secondGridLayout.setVisibility(View.GONE);
		} else if (holder.secondGridItem.getVisibility() == View.GONE) {
			holder.secondGridItem.setVisibility(View.VISIBLE);
			holder.secondGridLayout.setVisibility(View.VISIBLE);
		}
		return grid;
	}

	
	/**
	 * Gives the tapped cell's content area the selector background, then forwards the same cell
	 * view to the registered listener.
	 */
	@Override
	public void onClick(View v) {
		v.findViewById(R.id.relativeLayoutContent).setBackgroundDrawable(
				mContext.getResources().getDrawable(
						R.drawable.tab_account_grid_selector_layer));
		mOnClickListener.onClick(v);
	}
	
	private static class ViewHolder extends AccountViewHolder {
		private RelativeLayout firstGridItem;
		private RelativeLayout secondGridItem;
		private LinearLayout secondGridLayout;
	}
}
