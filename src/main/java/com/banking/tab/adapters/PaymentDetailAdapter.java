/*
 * Binds each scheduled Payment to a reusable row showing payee, masked account numbers, dates,
 * confirmation number, amount and a cancel button, and lets one row at a time expand to show
 * funding-account details. getView inflates a row once, caches its views in a FieldsHolder and
 * does one-time setup for the date model. On every call it then refills text, sets visibility for
 * the payment's status, shrinks the amount to fit its column, colours the sorted column and
 * applies the expanded or collapsed state. The owning screen drives this through setters for the
 * expanded position, the sorted column and the click listener.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Date;
import java.util.List;

/**
 * This adapter holds the list of the payment details and display on the view.
 */
public class PaymentDetailAdapter extends ArrayAdapter<Payment> {

    /**
     * Index of the column highlighted by setLayoutBackground; 0 to 4 each pick a column and any
     * other value leaves every column white. It starts at 0, so the send-on column is highlighted
     * until setCurrentSortedItem is called.
     */
    private int mCurrentSortedItem = 0;
    
    private Context mContext;
    
    /**
     * Position of the single expanded row, or -1 when every row is collapsed; isViewExpandable
     * compares each bound position against it.
     */
    private int mExpandItemPosition = -1;

    /**
     * Caches the child views of one inflated row so a recycled row skips the lookups; it is stored
     * as the row view's tag.
     */
    private static final class FieldsHolder {

        private TextView payeeNameView;

        private TextView payeeToAccountNumberView;

        private TextView fundingAccountNameView;

        private TextView fundingAccountNumberView;

        private TextView sendonDateView;

        private TextView deliverByDateView;

        private TextView sendonProcessingView;

        private TextView deliverByProcessingView;

        private TextView confirmationIdView;

        private TextView amountView;

        /**
         * Pixel text size of the amount view as inflated, kept so each rebind can restart scaling
         * from the full size instead of from a size an earlier payment shrank it to.
         */
        private float amountTextSize;

        private TextView buttonProcessingView;
        
        private LinearLayout payeeDiscriptionParentLayout;

        private LinearLayout balanceViewlayout;

        private LinearLayout sendOnParentLayout;

        private LinearLayout deliverByParentLayout;

        private ImageView expandSendOnArrowImgView;

        private ImageView expandDeliverByArrowImgView;

        /**
         * Points at whichever arrow image matches the date model, chosen once in
         * handleViewVisibilityOnModelBase, so handleDescriptionView can swap its drawable without
         * checking the model again.
         */
        private ImageView expandArrowImgView;

        private Button cancelButton;

    }

    /**
     * The date model is read once here, and every row inflated later is set up for it, so a change
     * of model needs a new adapter.
     */
    public PaymentDetailAdapter(Context context, int textViewResourceId, List<Payment> paymentDetailList) {
        super(context, 0, paymentDetailList);
        mContext = context;
        mIsPostDateEnable = BillPayDateUtils.isPostDateModel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Payment paymentDetail = getItem(position);
        FieldsHolder fieldHolder;
        if (rowView == null) {
            fieldHolder = new FieldsHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.payment_detail_list_cell, null);
            initialiseFields(fieldHolder, rowView);
            // Read right after inflation, before any text or scaling has changed the size.
            fieldHolder.amountTextSize = fieldHolder.amountView.getTextSize();
            // Model-dependent visibility and the click listener are applied only here, once per
            // inflated row, so a listener passed to setOnClickListener after rows exist reaches
            // only rows inflated afterwards.
            handleViewVisibilityOnModelBase(fieldHolder);
            
            fieldHolder.cancelButton.setOnClickListener(mOnClickListener);
            
            rowView.setTag(fieldHolder);
        } else {
            fieldHolder = (FieldsHolder) rowView.getTag();
        }

        fillListItemView(fieldHolder, paymentDetail);

        // Runs after the text is filled because it measures the current text. It only ever lowers
        // the size, so the row's inflated size is restored first.
        fieldHolder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fieldHolder.amountTextSize);
        // The column width is divided by density here and multiplied by it again inside
        // autoScaleTextViewTextToHeight, so the limit is the dimension in pixels; for example 150
        // px at density 1.5 passes 100 and is compared against 150.
        autoScaleTextViewTextToHeight(fieldHolder.amountView, getContext().getResources().getDimension(
                R.dimen.billpay_payeelist_amount_column_width)
                / getContext().getResources().getDisplayMetrics().density);
        // Every row uses the adapter-wide sorted index, so after setCurrentSortedItem the list
        // must be redrawn for the highlight to move.
        setLayoutBackground(fieldHolder, mCurrentSortedItem);

        // The payment id goes under a keyed tag on the cancel button so the click listener can
        // read which payment the button belongs to; it is reset on every bind because the recycled
        // button moves between payments.
        fieldHolder.cancelButton.setTag(R.id.btn_cancelEmptyView, paymentDetail.getPaymentId());
        
        // Only the date layout that received the click listener for this model gets the row
        // position.
        if (mIsPostDateEnable) {
            fieldHolder.deliverByParentLayout.setTag(Integer.valueOf(position));
        } else {
            fieldHolder.sendOnParentLayout.setTag(Integer.valueOf(position));
        }

        // Applied on every bind because a recycled row may still carry the expanded state of the
        // position it showed before.
        handleDescriptionView(fieldHolder, isViewExpandable(position));

        return rowView;
    }

    private void handleViewVisibilityOnModelBase(FieldsHolder fieldHolder) {
        // Post-date model: the send-on date is hidden and the deliver-by layout becomes the
        // clickable, arrowed column; otherwise the send-on layout takes that role.
        if (mIsPostDateEnable) {
            fieldHolder.expandSendOnArrowImgView.setVisibility(View.GONE);
            fieldHolder.expandDeliverByArrowImgView.setVisibility(View.VISIBLE);
            fieldHolder.sendonDateView.setVisibility(View.GONE);
            fieldHolder.deliverByParentLayout.setOnClickListener(mOnClickListener);
            fieldHolder.expandArrowImgView = fieldHolder.expandDeliverByArrowImgView;
        } else {
            fieldHolder.sendOnParentLayout.setVisibility(View.VISIBLE);
            fieldHolder.expandSendOnArrowImgView.setVisibility(View.VISIBLE);
            fieldHolder.expandDeliverByArrowImgView.setVisibility(View.GONE);
            fieldHolder.sendOnParentLayout.setOnClickListener(mOnClickListener);
            fieldHolder.expandArrowImgView = fieldHolder.expandSendOnArrowImgView;            
        }
    }

    private void initialiseFields(FieldsHolder fieldHolder, View rowView) {
        // findViewById returns null for views a layout variant lacks, which is why
        // balanceViewlayout and deliverByProcessingView are null-checked elsewhere.
        fieldHolder.payeeNameView = (TextView) rowView.findViewById(R.id.txt_payeeName);
        fieldHolder.payeeToAccountNumberView = (TextView) rowView.findViewById(R.id.txt_toAccountNumber);
        fieldHolder.fundingAccountNameView = (TextView) rowView.findViewById(R.id.txt_fundingAccountName);
        fieldHolder.fundingAccountNumberView = (TextView) rowView.findViewById(R.id.txt_fromAccountNumber);
        fieldHolder.sendonDateView = (TextView) rowView.findViewById(R.id.txt_sendOnView);
        fieldHolder.deliverByDateView = (TextView) rowView.findViewById(R.id.txt_deliverView);
        fieldHolder.sendonProcessingView = (TextView) rowView.findViewById(R.id.txt_sendOnProcessing);
        fieldHolder.deliverByProcessingView = (TextView) rowView.findViewById(R.id.txt_deliverByProcessing);
        fieldHolder.confirmationIdView = (TextView) rowView.findViewById(R.id.txt_confirmationView);
        fieldHolder.amountView = (TextView) rowView.findViewById(R.id.txt_balanceView);
        fieldHolder.payeeDiscriptionParentLayout = (LinearLayout) rowView
                .findViewById(R.id.payeeDiscriptionParentLayout);
        fieldHolder.balanceViewlayout = (LinearLayout) rowView.findViewById(R.id.balanceViewlayout);
        fieldHolder.sendOnParentLayout = (LinearLayout) rowView.findViewById(R.id.sendOnParentLayout);
        fieldHolder.deliverByParentLayout = (LinearLayout) rowView.findViewById(R.id.deliverByParentLayout);
        fieldHolder.expandSendOnArrowImgView = (ImageView) rowView.findViewById(R.id.btn_payeeSendOnExpandArrow);
        fieldHolder.expandDeliverByArrowImgView = (ImageView) rowView.findViewById(R.id.btn_payeeDeliverExpandArrow);
        fieldHolder.cancelButton = (Button) rowView.findViewById(R.id.btn_cancelEmptyView);
        fieldHolder.buttonProcessingView = (TextView) rowView.findViewById(R.id.buttonProcessingView);
    }

    /**
     * This method set all the payment data on the list
     */
    private void fillListItemView(FieldsHolder fieldHolder, Payment paymentDetail) {
        fieldHolder.payeeNameView.setText(paymentDetail.getPayeeName());
        String displayAccNumber = Utils.maskAccountNumber(paymentDetail.getPayeeAccountNumber());

        // An empty masked number is shown as an empty string, so no empty brackets appear; a
        // non-empty one is wrapped in the bracket format string.
        if (!displayAccNumber.equals("")) {
            displayAccNumber = Utils.getStringForId(R.string.bracket_account_number_txt, displayAccNumber);
        }
        fieldHolder.payeeToAccountNumberView.setText(displayAccNumber);
        fillDateBasedOnModel(fieldHolder, paymentDetail);

        // The presence of balanceViewlayout marks the layout variant: there the confirmation
        // number gets its label string, otherwise the bare number is shown.
        if (fieldHolder.balanceViewlayout != null) {
            fieldHolder.confirmationIdView.setText(Utils.getStringForId(R.string.BillPay_confirmation,
                    paymentDetail.getConfirmationNumber()));
        } else {
            fieldHolder.confirmationIdView.setText(paymentDetail.getConfirmationNumber());
        }
        FundingAccount fundingAccount = paymentDetail.getFundingAccountObj();

        // With no funding account the funding views are cleared.
        if (fundingAccount != null) {
            String maskedFundAccountNumber = fundingAccount.getProviderAccountNumber();
            // Only a non-empty provider number is masked, but unlike the payee number an empty one
            // still goes through the bracket format.
            if (!maskedFundAccountNumber.equals("")) {
                maskedFundAccountNumber = Utils.maskAccountNumber(maskedFundAccountNumber);
            }
            fieldHolder.fundingAccountNameView.setText(Utils.getStringForId(R.string.BillPay_payfrom,
                    fundingAccount.getNickName() + " "));
            fieldHolder.fundingAccountNumberView.setText(Utils.getStringForId(R.string.bracket_account_number_txt,
                    maskedFundAccountNumber) + " ");
        } else {
            fieldHolder.fundingAccountNameView.setText("");
            fieldHolder.fundingAccountNumberView.setText("");
        }

        String amount = paymentDetail.getAmount();
        fieldHolder.amountView.setText(Utils.convertFormatOfMoney(amount));

        // Runs after the dates are filled because it switches date views and the processing text
        // on or off for the payment's status.
        handleInProcess(fieldHolder, paymentDetail);
    }

    /**
     * This method set date based on the model, only deliver by for the post date model and both 
     * send on and deliver by otherwise.
     */
    private void fillDateBasedOnModel(FieldsHolder fieldHolder, Payment paymentDetail) {
        // Both dates use the "MMM d" pattern; in the post-date model the payment date itself fills
        // the deliver-by column and the expected delivery date is not read.
        String strDate = paymentDetail.getPaymentDate();
        Date paymentDate = DateTimeUtils.convertDate(strDate);
        
        if (mIsPostDateEnable) {
            fieldHolder.deliverByDateView.setText(DateTimeUtils.getFormattedDate(paymentDate, "MMM d"));
        } else {
            String strDeliverDate = paymentDetail.getExpectedDeliveryDate();
            Date paymentDeliverDate = DateTimeUtils.convertDate(strDeliverDate);
            fieldHolder.sendonDateView.setText(DateTimeUtils.getFormattedDate(paymentDate, "MMM d"));
            fieldHolder.deliverByDateView.setText(DateTimeUtils.getFormattedDate(paymentDeliverDate, "MMM d"));
        }
    }

    /**
     * This method set the status of the payment; if the payment is in process or pending, the 
     * processing view is shown instead of the date and the cancel button is hidden.
     */
    private void handleInProcess(FieldsHolder fieldHolder, Payment paymentDetail) {

        // Each visibility set in one branch is set again in the other, because a recycled row may
        // last have shown a payment with the opposite status.
        String paymentStatus = paymentDetail.getPaymentStatus();
        
        if (paymentStatus.equalsIgnoreCase("IN_PROCESS") || paymentStatus.equalsIgnoreCase("PENDING")) {
            // Portrait replaces the date columns with processing text and keeps the cancel
            // button's space with INVISIBLE; landscape shows the processing text in place of the
            // button and removes the button from layout with GONE.
            if (Utils.isLandcape() == false) {
                fieldHolder.cancelButton.setVisibility(View.INVISIBLE); 
                if (mIsPostDateEnable) {
                    if (fieldHolder.deliverByProcessingView != null) {
                        fieldHolder.deliverByProcessingView.setVisibility(View.VISIBLE);
                    }
                    fieldHolder.deliverByDateView.setVisibility(View.GONE);

                } else {
                    fieldHolder.sendonProcessingView.setVisibility(View.VISIBLE);
                    fieldHolder.sendonDateView.setVisibility(View.GONE);                
                    // INVISIBLE rather than GONE keeps the deliver-by column's space.
                    fieldHolder.deliverByDateView.setVisibility(View.INVISIBLE);
                }
            } else {
                fieldHolder.buttonProcessingView.setVisibility(View.VISIBLE);
                fieldHolder.cancelButton.setVisibility(View.GONE);
            }
        } else {
            fieldHolder.cancelButton.setVisibility(View.VISIBLE);
            if (Utils.isLandcape() == true) {
                fieldHolder.buttonProcessingView.setVisibility(View.GONE);
            } else {
                if (fieldHolder.deliverByProcessingView != null) {
                    fieldHolder.deliverByProcessingView.setVisibility(View.GONE);
                }
                fieldHolder.sendonProcessingView.setVisibility(View.GONE);
                // In the post-date model the send-on date stays hidden, as set at inflation.
                if (!mIsPostDateEnable) {
                    fieldHolder.sendonDateView.setVisibility(View.VISIBLE);
                }
                fieldHolder.deliverByDateView.setVisibility(View.VISIBLE);
            }           
            
        }
    }

    /**
     * Hide or show the item details, confirmation id, account number and account name for the expand or collapse click
     * @param isExpandable    ->true if it is expandable, otherwise false
     */
    private void handleDescriptionView(FieldsHolder fieldHolder, boolean isExpandable) {
        // Expanded: the funding views show, the arrow takes the expanded drawable, and in the
        // balanceViewlayout variant the confirmation also shows.
        if (isExpandable) {
            fieldHolder.fundingAccountNameView.setVisibility(View.VISIBLE);
            fieldHolder.fundingAccountNumberView.setVisibility(View.VISIBLE);
            fieldHolder.expandArrowImgView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.account_details_sort_arrow));
            if (fieldHolder.balanceViewlayout != null) {
                fieldHolder.confirmationIdView.setVisibility(View.VISIBLE);
            }
        } else {
            fieldHolder.fundingAccountNameView.setVisibility(View.GONE);
            fieldHolder.fundingAccountNumberView.setVisibility(View.GONE);
            fieldHolder.expandArrowImgView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.account_details_sort_arrow_right));
            // Collapsed: the confirmation stays visible only in the variant without
            // balanceViewlayout; in the other variant it is part of the hidden details.
            if (fieldHolder.balanceViewlayout == null) {
                fieldHolder.confirmationIdView.setVisibility(View.VISIBLE);
            } else {
                fieldHolder.confirmationIdView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Only stores the position; rows change only when the list is redrawn, and passing -1
     * collapses every row.
     */
    public void setExandableItemposition(int position) {
        mExpandItemPosition = position;
    }
    
    /**
     * @return  -> the index of the view whose item details are shown
     */
    public int getExandableItemposition() {
        return mExpandItemPosition;        
    }
    
    /**
     * @param viewPosition (index) of the view
     * @return true if view is expandable otherwise false
     */
    private boolean isViewExpandable(int viewPosition) {
        // At most one position can match, and -1 matches none because positions start at 0.
        if (mExpandItemPosition == viewPosition) {
            return true;
        } else {
            return false;
        }
    }

    private void setLayoutBackground(FieldsHolder holder, int sortItemIndex) {

        // Every column is first reset to white because a recycled row may still carry a previous
        // sort highlight.
        int colorCode = mContext.getResources().getColor(R.color.white); 
        int sortColorCode = mContext.getResources().getColor(R.color.sort_column_background_color);
        
        holder.payeeDiscriptionParentLayout.setBackgroundColor(colorCode);
        holder.sendOnParentLayout.setBackgroundColor(colorCode);
        holder.deliverByParentLayout.setBackgroundColor(colorCode);
        holder.confirmationIdView.setBackgroundColor(colorCode);
        holder.amountView.setBackgroundColor(colorCode);
        if (holder.balanceViewlayout != null) {
            holder.balanceViewlayout.setBackgroundColor(colorCode);
        }
        
        // For example index 1 colours only the deliver-by layout; an index outside 0 to 4 leaves
        // the whole row white.
        switch (sortItemIndex) {
            case 0:
                holder.sendOnParentLayout.setBackgroundColor(sortColorCode);
                break;
            case 1:
                holder.deliverByParentLayout.setBackgroundColor(sortColorCode);
                break;
            case 2:
                holder.payeeDiscriptionParentLayout.setBackgroundColor(sortColorCode);
                break;
            case 3:
                holder.confirmationIdView.setBackgroundColor(sortColorCode);
                break;
            case 4:
                // In the balanceViewlayout variant the amount highlight also covers the balance
                // layout and the confirmation view.
                if (holder.balanceViewlayout != null) {
                    holder.balanceViewlayout.setBackgroundColor(sortColorCode);
                    holder.confirmationIdView.setBackgroundColor(sortColorCode);
                }
                holder.amountView.setBackgroundColor(sortColorCode);
                break;
       }
    }

    /**
     * Shrinks the text one pixel at a time until its measured width fits within requiredWidth
     * times density; it never enlarges, so the caller resets the size first, and it checks width,
     * not height.
     */
    private void autoScaleTextViewTextToHeight(TextView tv, float requiredWidth) {
        String s = tv.getText().toString();
        float currentWidth = tv.getPaint().measureText(s);
        float phoneDensity = getContext().getResources().getDisplayMetrics().density;
        // For example text measuring 160 px against 100 × 1.5 = 150 px loses one pixel of size per
        // pass until it measures at most 150.
        while (currentWidth > requiredWidth * phoneDensity) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 1);
            currentWidth = tv.getPaint().measureText(s);
        }
    }

    /**
     * Takes effect for each row at its next getView.
     */
    public void setCurrentSortedItem(int itemIndex) {
        mCurrentSortedItem = itemIndex;
    }

    /**
     * getView attaches this listener to the cancel button and the model's date layout only when a
     * row is first inflated, so set it before the list first draws.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    
    /**
     * Shared by every row inflated after it is set; rows inflated before that keep whatever value
     * it had then.
     */
    private View.OnClickListener mOnClickListener;
    
    /**
     * True for the post-date model: rows show only the deliver-by date and the deliver-by layout
     * is the expand target.
     */
    private boolean mIsPostDateEnable;
}
