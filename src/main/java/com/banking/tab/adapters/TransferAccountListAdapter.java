/*
 * Shows accounts as rows of a drag-based transfer screen, with arrows marking which accounts can
 * send or receive and placeholders standing in for rows that are dragged or targeted. The screen
 * records drag state through the setters: dragged positions, the to and from positions, and
 * whether the drag overlaps each of those placeholders. getView reads that state on every bind, so
 * the list must be redrawn after it changes.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.common.Account;
import com.banking.tab.components.AccountViewHolder;
import com.banking.tab.components.ViewHelper;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.List;

public class TransferAccountListAdapter extends ArrayAdapter<Account> {

    /**
     * Extends the shared account holder so ViewHelper can fill the common account fields, and adds
     * the transfer-only views.
     */
    private static class ViewHolder extends AccountViewHolder {
        private TextView placeHolderView;

        private RelativeLayout listItemView;

        private ImageView toAccountArrowImg;

        private ImageView fromAccountArrowImg;

        private TextView placeholderLayoutBackgroundView;
    }

    private Context mContext;

    private List<Account> mAccountList;

    /**
     * -1 means no row is the to target, since positions start at 0.
     */
    private int mToPostion = -1;

    private int mFromPostion = -1;

    /**
     * Positions of rows whose content is hidden behind a placeholder; the same position can be
     * added more than once.
     */
    private List<Integer> mDraggedPostions = new ArrayList<Integer>();

    public TransferAccountListAdapter(Context applicationContext, List<Account> accounts,
            boolean isRegDDEnabled) {
        super(applicationContext, 0, accounts);
        mContext = applicationContext;
        mAccountList = accounts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;
        if (rowView == null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.transfer_list_item, null);
            rowView.setVisibility(View.VISIBLE);
            holder = new ViewHolder();
            holder.placeHolderView = (TextView) rowView.findViewById(R.id.placeholder_layout);
            holder.listItemView = (RelativeLayout) rowView.findViewById(R.id.listitem_layout);

            holder.toAccountArrowImg = (ImageView) rowView.findViewById(R.id.img_leftToArrow);
            holder.fromAccountArrowImg = (ImageView) rowView.findViewById(R.id.img_rightFromArrow);

            holder.placeholderLayoutBackgroundView = (TextView) rowView
                    .findViewById(R.id.placeholderLayoutBackground);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // The position is kept under a separate key because the default tag already holds the
        // ViewHolder.
        rowView.setTag(R.id.tranferaccountList, position);
        Account account = mAccountList.get(position);

        ViewHelper.getViewHelper().populateAccountViewData(rowView, account, holder, false, 1);

        if (account.isTransferFrom()) {
            holder.fromAccountArrowImg.setVisibility(View.VISIBLE);
        } else {
            holder.fromAccountArrowImg.setVisibility(View.INVISIBLE);
        }
        if (account.isTransferTo()) {
            holder.toAccountArrowImg.setVisibility(View.VISIBLE);
        } else {
            holder.toAccountArrowImg.setVisibility(View.INVISIBLE);
        }

        // A dragged position wins over the to and from positions, and the to position wins over
        // the from position when both equal the same index.
        if (mDraggedPostions.contains(position)) {

            holder.placeHolderView.setVisibility(View.VISIBLE);
            holder.listItemView.setVisibility(View.INVISIBLE);
            // A dragged row's placeholder always uses the plain background.
            handleSelectionBackground(holder.placeholderLayoutBackgroundView, false);

        } else {

            if (mToPostion == position) {

                holder.placeHolderView.setVisibility(View.VISIBLE);
                holder.listItemView.setVisibility(View.INVISIBLE);

                // The placeholder takes the highlighted background only while the intersect flag
                // for it is set.
                handleSelectionBackground(holder.placeholderLayoutBackgroundView, isToPlaceHolderIntersect);

            } else if (mFromPostion == position) {

                holder.placeHolderView.setVisibility(View.VISIBLE);
                holder.listItemView.setVisibility(View.INVISIBLE);
                handleSelectionBackground(holder.placeholderLayoutBackgroundView, isFromPlaceHolderIntersect);
            } else {

                // Normal rows hide the placeholder and reset its background, since a recycled row
                // may have been a placeholder before.
                holder.placeHolderView.setVisibility(View.INVISIBLE);
                handleSelectionBackground(holder.placeholderLayoutBackgroundView, false);
                holder.listItemView.setVisibility(View.VISIBLE);
            }
        }

        return rowView;
    }

    private void handleSelectionBackground(TextView backgroundView, boolean isIntersect) {
        if (!isIntersect) {
            backgroundView.setBackgroundResource(R.drawable.xml_tab_trans_background_rect);
        } else {
            backgroundView.setBackgroundResource(R.drawable.xml_tab_holo_background_rect);
        }

    }

    public void setToPosition(int pos) {
        mToPostion = pos;

    }

    public void setFromPosition(int pos) {
        mFromPostion = pos;

    }

    public void addDraggedPosition(int pos) {
        mDraggedPostions.add(pos);

    }

    /**
     * Takes an Integer so List.remove(Object) removes the matching value, not the element at that
     * index; with [3, 7], passing 7 leaves [3]. Each call removes one occurrence.
     */
    public void removeDraggedPosition(Integer pos) {
        mDraggedPostions.remove(pos);

    }

    public boolean containsDraggedPosition(int itemIndex) {
        return mDraggedPostions.contains(itemIndex);

    }

    public int getToPosition() {
        return mToPostion;

    }

    public int getFromPosition() {
        return mFromPostion;

    }

    /**
     * Only changes the to row's placeholder background at its next bind.
     */
    public void setToPlaceHolderInterSection(boolean isInterSecting) {
        isToPlaceHolderIntersect = isInterSecting;
    }

    public void setFromPlaceHolderInterSection(boolean isInterSecting) {
        isFromPlaceHolderIntersect = isInterSecting;
    }

    private boolean isToPlaceHolderIntersect;

    private boolean isFromPlaceHolderIntersect;

}
