/*
 * Base for custom spinner adapters: subclasses draw the closed spinner row and each drop-down row,
 * and this class links a click on a drop-down row to the SpinnerSelectionListener, the selected
 * flag and the list's own item click. Drop-down rows must carry their position as an Integer tag
 * and sit directly inside a ListView, and setSpinnerSelectionListener must be called before any
 * row is clicked.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.banking.interfaces.SpinnerSelectionListener;

public abstract class BaseSpinnerAdapter extends BaseAdapter {

    protected Context mContext;

    /**
     * Only read and written through getLastSelectedPos and setLastSelectedPos in this class.
     */
    protected int mIntLastSelectedPos;

    /**
     * Set to true when a drop-down row is clicked; cleared only through setItemSelected.
     */
    protected boolean mIsItemSelected = false;

    private SpinnerSelectionListener mSpinnerSelectionListener;

    public BaseSpinnerAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Returns null for every position; getItemId likewise returns 0 for every position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getSpinnerRow(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View inflateView = getDropDownListRow(position, convertView);

        inflateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before the listener runs, so the listener already sees
                // isItemSelected as true. performItemClick then reports the tagged position to the
                // parent ListView, so the list handles the click as one of its own item clicks.
                mIsItemSelected = true;
                mSpinnerSelectionListener.onItemSelected((Integer) v.getTag());
                // The header row is rebuilt once for the new pick.
                notifyDataSetChanged();
                ListView listView = ((ListView) v.getParent());
                listView.performItemClick(null, (Integer) v.getTag(), v.getId());
            }
        });
        return inflateView;
    }

    public abstract View getSpinnerRow(int position, View convertView);

    public abstract View getDropDownListRow(int position, View convertView);

    public boolean isItemSelected() {
        return mIsItemSelected;
    }

    public void setItemSelected(boolean isItemSelected) {
        mIsItemSelected = isItemSelected;
    }

    public int getLastSelectedPos() {
        return mIntLastSelectedPos;
    }

    public void setLastSelectedPos(int lastSelectedPos) {
        this.mIntLastSelectedPos = lastSelectedPos;
    }

    public void setSpinnerSelectionListener(SpinnerSelectionListener spinnerSelectionListener) {
        this.mSpinnerSelectionListener = spinnerSelectionListener;
    }

    public SpinnerSelectionListener getSpinnerSelectionListener() {
        return mSpinnerSelectionListener;
    }

}
