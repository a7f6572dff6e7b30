/*
 * Shows a placeholder "no data" row. The row is either a fixed view given to the constructor, or a
 * cell inflated with the first string of the list. Every row reports itself as disabled, so the
 * list does not select or click it.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.utils.PlatformUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class NoDataAdapter extends ArrayAdapter<String> {
    protected Context mContext;

    private List<String> mList = null;

    private int mIntLayoutId = 0;

    private View mView = null;

    public NoDataAdapter(Context context, int layoutId, List<String> objs) {
        // The layout id 0 passed to super is unused, because getView is overridden.
        super(context, 0, objs);
        mContext = context;
        mList = objs;
        mIntLayoutId = layoutId;
    }

    public NoDataAdapter(Context context, View view, List<String> objs) {
        super(context, 0, objs);
        mContext = context;
        mList = objs;
        this.mView = view;
    }

    @Override
    public int getCount() {
        // A null list still counts as one row.
        return mList == null ? 1 : mList.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The fixed view is returned for every position, with no recycling.
        if (mView != null)
            return mView;

        View v = convertView;
        // With layout id 0, a fresh cell is inflated on every call and always shows mList.get(0),
        // whatever the position.
        if (mIntLayoutId == 0) {
            v = inflateNoDataCell();

            TextView objTxt = (TextView) v.findViewById(R.id.TextView01);
            objTxt.setText(mList.get(0));

            v.setId(position);
        }
        return v;
    }

    protected View inflateNoDataCell() {
        View v;
        LayoutInflater vi;
        vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Tablets get their own cell layout.
        v = PlatformUtils.isTablet() ? vi.inflate(R.layout.nodata_cell_tab, null) : vi.inflate(
                R.layout.nodata_cell, null);
        return v;
    }
}
