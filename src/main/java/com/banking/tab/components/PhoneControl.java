/*
 * Wraps a phone-number display and an on-screen keypad into one LinearLayout. init inflates the
 * layout, finds the keypad grid and the PhoneTextView, and registers this control as the click
 * listener on the grid's adapter, so each key tap arrives in onClick. Taps append a digit or
 * delete the last one through PhoneTextView.setNewText, which applies the change later through a
 * posted message. Callers read the formatted text with getText or the bare digits with
 * getOrginalText, and reset or preload it with clearfield and setText.
 */
package com.banking.tab.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.tab.adapters.MoneyControlGridAdapter;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class PhoneControl extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    private PhoneTextView mPhoneControl;

    private MoneyControlGridAdapter mPhoneControlGridAdapter;

    private View mContainerView = null;

    public PhoneControl(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PhoneControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PhoneControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public CharSequence getText() {
        return mPhoneControl.getText();
    }
    
    /**
     * Returns the digits without formatting marks and, when more than ten digits remain, with the
     * first one dropped; see PhoneTextView.getOriginalString.
     */
    public String getOrginalText() {
    	return mPhoneControl.getOriginalString();
    }

    private void init() {
        // Inflates with the application context and no parent, then attaches the result with
        // addView below; every constructor calls this, so the fields set here are ready once
        // construction returns.
        mContainerView = LayoutInflater.from(Utils.getApplicationContext())
                                       .inflate(R.layout.phonecontrol_layout,
                null
               
               
               
               
               
               );

        GridView gridView = (GridView) mContainerView.findViewById(R.id.moneyGridLayout);
        mPhoneControl = (PhoneTextView) mContainerView.findViewById(R.id.tfrAmntEditTxt);

        mPhoneControlGridAdapter = new MoneyControlGridAdapter(mContext);
        gridView.setAdapter(mPhoneControlGridAdapter);
        mPhoneControlGridAdapter.setmOncliClickListener(this);
        addView(mContainerView);
    }

    public void clearfield() {
        mPhoneControl.clearfield();
    }

    public void setText(String text) {
        // Replaces rather than appends: setNumber clears the stored previous value first, then
        // formats the given string.
        mPhoneControl.setNumber(text);
    }

    @Override
    public void onClick(View v) {
        // Each key view carries a GridIcon as its tag; type 0 appends the icon's text, type 1
        // deletes, and any other type is ignored.
        MoneyControlGridAdapter.GridIcon gridIcon = (MoneyControlGridAdapter.GridIcon) v.getTag();
        switch (gridIcon.getType()) {
            // key with a value to append
            case 0:
                mPhoneControl.setNewText(gridIcon.getText(), false);
                break;
            // delete key
            case 1:
                mPhoneControl.setNewText(null, true);
                break;
        }
    }
}
