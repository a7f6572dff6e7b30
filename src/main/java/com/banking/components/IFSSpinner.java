/*
 * A Spinner that also reports each choice made in its dialog to a SpinnerSelectionListener,
 * passing the chosen position.
 */
package com.banking.components;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.banking.interfaces.SpinnerSelectionListener;

public class IFSSpinner extends Spinner{
	
	private SpinnerSelectionListener mSpinnerSelectionListener;

	public IFSSpinner(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public IFSSpinner(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public IFSSpinner(Context context){
		super(context);
	}

	/**
	 * Runs when an item is picked in the spinner's dialog; the normal selection is applied first.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// The listener is called here without a check, so it must be set with
		// setSpinnerSelectionListener before the dialog can be used.
		mSpinnerSelectionListener.onItemSelected(which);
	}

	public void setSpinnerSelectionListener(SpinnerSelectionListener mSpinnerSelectionListener) {
		this.mSpinnerSelectionListener = mSpinnerSelectionListener;
	}

	public SpinnerSelectionListener getSpinnerSelectionListener() {
		return mSpinnerSelectionListener;
	}
}
