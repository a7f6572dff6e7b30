/*
 * Replaces the platform TextView to apply a custom typeface: the attribute-set constructors ask
 * FontUtils for one from the XML attributes, and setTextAppearance looks one up for the style
 * resource, keeping the current typeface when null comes back. The single-argument constructor
 * applies none.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView 
{

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeFace(attrs);
	}

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeFace(attrs);
	}
	
	private void setTypeFace(AttributeSet attrs)
	{
        Typeface typeFace =  FontUtils.getAttributes(attrs);
        if (typeFace != null)
        {
        	setTypeface(typeFace);
        }
	}
	
        @Override
        public void setTextAppearance(Context context, int resid) {
                super.setTextAppearance(context, resid);
                Typeface tf = FontUtils.getFontForID(resid);
         
                if (tf != null) {
                        setTypeface(tf);
                }
        }

}
