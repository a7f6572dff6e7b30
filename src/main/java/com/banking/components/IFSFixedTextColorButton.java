package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;

import com.ifs.mobilebanking.fiid3919.R;

/**
 * This Object represents a type of IFSButton which possessed a text color
 * that can be indicated as 'fixed' or 'static'. This type of button
 * is supported for buttons which have some sort of brightness composition 
 * which blends with the arbitrated button color that is supplied by the 
 * application context.
 * 
 * Using the same code path, these buttons get the same fill color for their
 * background as IFSButton(s).  The slight difference, however, is that they
 * retain their original font color from the attributes supplied in the XML
 * layout that they were rendered under.
 * 
 *
 */
public class IFSFixedTextColorButton extends IFSButton{

	protected int mTextColor;
	
	/**
	 * An expansion of the IFSButton which defines a 
	 * button that will retain the presently defined
	 * underlying fontColor.
	 */
	public IFSFixedTextColorButton(Context context){
		// The super constructor has already run init through this override. Calling it again
		// re-reads a colour that is by then mTextColor, so the result is the same.
		super(context);
		init(context);
	}
	
	/**
	 * An expansion of the IFSButton which defines a 
	 * button that will retain the presently defined
	 * underlying fontColor.
	 */
	public IFSFixedTextColorButton(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	/**
	 * An expansion of the IFSButton which defines a 
	 * button that will retain the presently defined
	 * underlying fontColor.
	 */
	public IFSFixedTextColorButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@Override
	protected void init(Context context) {
		// The colour must be captured before super.init, because super.init calls the overridden
		// initTextColor. Reading mTextColor before this assignment gives 0, which is transparent.
		mTextColor = getCurrentTextColor();
		super.init(context);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initTextColor(int buttonTextColor){
		// Enabled buttons keep the XML text colour and ignore the theme's button text colour.
		if(isEnabled()){
			setTextColor(mTextColor);
		}
		else{
			setTextColor(getResources().getColor(R.color.disabled_btn_text));
		}
	}
}
