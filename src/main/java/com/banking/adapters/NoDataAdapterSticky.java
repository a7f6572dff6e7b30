/*
 * Lets the no-data placeholder appear in a StickyListHeaders list by adding header callbacks to
 * NoDataAdapter. Every position shares one header, whose text view is hidden, so no header text is
 * shown.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class NoDataAdapterSticky extends NoDataAdapter implements
        StickyListHeadersAdapter {
    /**
     * Looked up once from the constructor's context and used for each header.
     */
    private final LayoutInflater mInflater;

    public NoDataAdapterSticky(Context context, int layoutId,
            List<String> objs) {
        super(context, layoutId, objs);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // All positions return the same id, so the list treats the rows as one header group.
        return -1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.account_list_header, null);
        }

        TextView accountInfoHeaderTextView = (TextView) convertView
                .findViewById(R.id.account_info_header);

        // Hidden on every bind, including for recycled headers.
        accountInfoHeaderTextView.setVisibility(View.GONE);

        return convertView;
    }
}
