/*
 * Money-entry keypad that inflates one of two layouts, depending on whether the action button is
 * shown, and wires a grid adapter of keys to this view's click handler. Each key click carries a
 * GridIcon tag whose type picks between appending a digit and deleting. Both edits go to the
 * embedded MoneyControlTab amount field. The show-button mode comes from the XML attribute or from
 * setCallerContext, which rebuilds the view whenever the mode changes.
 */
package com.banking.tab.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.tab.adapters.MoneyControlGridAdapter;
import com.banking.tab.adapters.MoneyControlGridAdapter.GridIcon;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class CalculatorControl extends LinearLayout implements OnClickListener {

	private Context mContext;
	private android.widget.Button mActionButton;
	private MoneyControlTab mMoneyControl;
	
	public void setActionButtonListener(OnClickListener clickListener){
		if(clickListener != null){
			mActionButton.setOnClickListener(clickListener);
		}
	}
	
	public static final int NO_BUTTON = 0;
	public static final int SHOW_BUTTON = 1;

	/**
	 * Every constructor starts this at SHOW_BUTTON, and the XML attribute may replace it before
	 * init runs.
	 */
	private int mShowButton;
	
	/**
	 * Inflates again, in place of the current keypad, only when the value actually changes.
	 */
	public void setCallerContext(int layoutContext){
		// removeAllViews must come first, because init adds a fresh layout with addView and would
		// otherwise stack a second keypad.
		if(mShowButton != layoutContext){
			mShowButton = layoutContext;
			removeAllViews();
			init();
			invalidate();
		}
	}
	
	public int getCallerContext(){
		return mShowButton;
	}
	
	public CalculatorControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mShowButton = SHOW_BUTTON;
		getAttributes(attrs);
		init();
	}

	public CalculatorControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mShowButton = SHOW_BUTTON;
		getAttributes(attrs);
		init();
	}

	public CalculatorControl(Context context) {
		super(context);
		mContext = context;
		mShowButton = SHOW_BUTTON;
		init();
	}

	private void getAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.calculator);
		String myText;
	

		// Read whether the action button is shown
		for (int i = 0, count = a.getIndexCount(); i < count; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0: // show button attribute
				myText = a.getString(attr);
				try {
					// Non-numeric text falls back to NO_BUTTON, but any number other than 0 still
					// gets the button layout, since init only tests for NO_BUTTON.
					mShowButton = Integer.parseInt(myText);
				} catch (NumberFormatException nfe) {
					mShowButton = NO_BUTTON;
				}
				break;
			
			default:
				break;
			}
		}
		a.recycle();
	}

	public void setActionButtonText(String text){
		if(mActionButton!=null){
			mActionButton.setText(text);
		}

	}
	

	private void init() {
		final View layout;
		LayoutInflater inflator = LayoutInflater.from(Utils
				.getApplicationContext());
		if(mShowButton == NO_BUTTON){
			layout = inflator.inflate(R.layout.moneycontroltab_for_schedule,
					 null);
		}else{
			layout = inflator.inflate(R.layout.moneycontroltab_layout, 
				 null);
		}
		
		// These lookups replace the fields each time init runs, so after setCallerContext the
		// setters act on the new layout.
		mActionButton = (android.widget.Button) layout.findViewById(R.id.btn_Transfer);
		GridView mGridView = (GridView) layout.findViewById(R.id.moneyGridLayout);
		mMoneyControl = (MoneyControlTab)layout.findViewById(R.id.tfrAmntEditTxt);
		MoneyControlGridAdapter myGridAdapter = new MoneyControlGridAdapter(
				mContext);
		mGridView.setAdapter(myGridAdapter);
		myGridAdapter.setmOncliClickListener(this);
		this.addView(layout);

	}

	public void clearfield() {
		mMoneyControl.clearfield();		
	}
	
	public void setAmount(String amount){
		mMoneyControl.setAmount(amount);
	}

	/**
	 * Both limits come from one maximum: its raw length and the length of its money-formatted
	 * form, which differ when formatting adds characters.
	 */
	public void setMaxLength(final String strMaxAmount) {
		mMoneyControl.setUnFormatedTextlength(strMaxAmount.length());
		mMoneyControl.setMaxLength(getMaxlength(strMaxAmount));
	}

	private int getMaxlength(final String strMaxAmount) {
		String  strConvertedAmount = Utils.convertFormatOfMoney(strMaxAmount);
		return strConvertedAmount.length();
	}

	@Override
	public void onClick(View v) {

		// Every view routed here must carry a GridIcon tag; type 0 appends the key text, type 1
		// deletes, and other types are ignored.
		GridIcon tag = (GridIcon) v.getTag();
		switch (tag.getType()) {
		case 0: // number key
			mMoneyControl.setNewText(tag.getText() ,false);
			break;
		case 1: // back key
			mMoneyControl.setNewText(null , true);
			break;
		}

	}

}
