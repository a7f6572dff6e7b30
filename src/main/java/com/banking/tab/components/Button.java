/*
 * Android button that applies the typeface FontUtils reads from its XML attributes; the code-only
 * constructor has no attributes and keeps the default font.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class Button extends android.widget.Button{

  	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface mTypefaceFile = FontUtils.getAttributes(attrs);
    	// A null typeface leaves the theme's font in place.
    	if(mTypefaceFile != null){
    		setTypeface(mTypefaceFile);
    	}
		
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface mTypefaceFile = FontUtils.getAttributes(attrs);
    	if(mTypefaceFile != null){
    		setTypeface(mTypefaceFile);
    	}
	}

	public Button(Context context) {
		super(context);
	}
    
   

}
