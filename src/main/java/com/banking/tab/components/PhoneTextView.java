/*
 * Displays a phone number that is built up key by key and formatted as (XXX) XXX-XXXX, or with a
 * leading 1 before the bracket when the input starts with 1. Keypad input enters through
 * setNewText, which computes the new raw string into a static field and posts a message; the
 * handler then calls convertText, which sets the length filter, formats through editString and
 * records the raw string in the static mStrPrevious. setText is overridden so an empty value
 * switches to a hint style whose size is shrunk to fit the width recorded in onMeasure. Both
 * static strings are shared by every instance in the process.
 */
package com.banking.tab.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class PhoneTextView extends TextView {
    /**
     * Upper bound on the displayed, formatted length: 14 fits (555) 123-4567 and 15 fits the same
     * with a leading 1; setLength switches between the two.
     */
    private int mMaxLength = 14;

    /**
     * Content width in pixels from the last onMeasure, or -1 until a measure with a
     * non-UNSPECIFIED mode arrives; while it is -1 the hint text is not shrunk.
     */
    private int mIntMeasureWidth = -1;

    /**
     * Raw unformatted input last shown; being static, a newly constructed instance starts from it
     * in setDefaultText.
     */
    private static String mStrPrevious = "";
    
    private static String mStrNewValue = "";

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view; it reads mStrNewValue when the message is handled, not when it was sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           convertText(mStrNewValue);
        }
      };

    public PhoneTextView(Context context) {
        super(context);
        setDefaultText();
    }

    public PhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultText();
    }

    public PhoneTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultText();
    }

    public boolean isEmpty() {
        return this.getText().toString().equals("");
    }

    private void setDefaultText() {
        if (mStrPrevious.length() == 0) {
            setText("");
        } else {         
            setText(editString(mStrPrevious));
        }
    }

    public void clearfield() {
    	mStrPrevious = "";
        setDefaultText();
    }

    public void setNumber(String text) {
        this.clearfield();
        setChars(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text gets the hint style; any other text gets the fixed dimension size, converted
        // from pixels to dip because setTextSize is given COMPLEX_UNIT_DIP, and right-bottom
        // gravity.
        if (text.length() == 0) {
            setHintTextStyle();
        } else {
            
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getPixelToDip(
                    Utils.getApplicationContext().getResources().getDimension(
                            R.dimen.phone_control_textsize), getPhoneDensity()));
            this.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        }
        super.setText(text, type);
    }

    private float getPixelToDip(float pixel, float phoneDensity) {
        return pixel / phoneDensity;

    }

    private void setHintTextStyle() {
        autoScaleTextViewTextToHeight(Utils.getStringForId(R.string.mfa_enter_mobile), getPhoneDensity());
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    private float getPhoneDensity() {
        return Utils.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Resets to the base size, then, once a width is known, lowers the size one pixel at a time
     * until the given string fits; getTextSize returns pixels, so each step converts back to dip.
     */
    private void autoScaleTextViewTextToHeight(String text, float phoneDensity) {
        float currentSize = this.getPixelToDip(
                Utils.getApplicationContext().getResources()
                        .getDimension(R.dimen.phone_control_textsize), phoneDensity);

        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentSize);

        if (mIntMeasureWidth > 0) {
            float currentWidth = this.getPaint().measureText(text);
            while (currentWidth > mIntMeasureWidth) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getPixelToDip(
                        (this.getTextSize() - 1), phoneDensity));
                currentWidth = this.getPaint().measureText(text);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            mIntMeasureWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The available width may have changed, so the hint sizing is recomputed while the field
        // is empty.
        if (this.getText().length() == 0) {
            setHintTextStyle();
        }
    }

    private void setChars(String str) {
        convertText(str);
    }
    
    private void convertText(String newChar) {
        String strToset = "";

        if (newChar == null
                || newChar.length() == 0) {
            mStrPrevious = "";
            strToset = "";
            // The filter is cut to length 0 while the field is empty; setLength restores 14 or 15
            // on the next non-empty value.
            this.setFilterLength(strToset.length());
            this.setText(strToset);
            return;
        }

        // Same value as already stored, so nothing is redone.
        if (newChar.equalsIgnoreCase(mStrPrevious)) {
            return;
        }

        // Shrinking, as after a delete: the raw string is shown unformatted when the selection end
        // equals the new length, formatted otherwise. setLength runs before setText in both
        // branches so the length filter already admits the formatted string.
        if (mStrPrevious != null && mStrPrevious.length() > newChar.length()) {
            setLength(newChar);            
            if (this.getSelectionEnd() != newChar.length()) {
            	strToset = editString(newChar);
            } else {
            	strToset = newChar;
            }
        } else {
            setLength(newChar);
            
            strToset = editString(newChar);
        }
        
        mStrPrevious = newChar;
        this.setText(strToset);
       
    }

    public void setMaxLength(int length) {
        InputFilter maxFilter = new InputFilter.LengthFilter(length);
        this.setFilters(new InputFilter[] {
                maxFilter
        });
    }
    
    /**
     * Always returns true. Delete trims one character from mStrPrevious and does nothing when it
     * is empty; a key is appended only while the displayed formatted text is shorter than
     * mMaxLength. Either result is applied later by the handler.
     */
    public boolean setNewText(String newChar, boolean isDelete) {
    	
        int textLength = this.getText().length();
        
        mStrNewValue = null;
        
        if (isDelete) {
           if (mStrPrevious.length() != 0) {    
        	   mStrNewValue = mStrPrevious.substring(0, (mStrPrevious.length() - 1));
        	   
        	   handler.sendEmptyMessage(0);
           }
        } else if (textLength < mMaxLength) {
        	Log.d("onKeyDown", "onKeyDown");
            StringBuffer stringBuffer = new StringBuffer(mStrPrevious);
            stringBuffer.append(newChar);
            mStrNewValue = stringBuffer.toString();
            handler.sendEmptyMessage(0);
        }
        return true;
    }

    private void setLength(String newChar) {        
        if (newChar.startsWith("1")) {
            mMaxLength = 15;
        } else {
            mMaxLength = 14;
        }    
        this.setFilterLength(mMaxLength);
    }

    private void setFilterLength(int lenght) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(lenght);
        this.setFilters(fArray);
    }

    /**
     * Strips formatting symbols, then inserts the bracket, closing bracket with space and dash by
     * position, shifted one place when the input starts with 1. For 5551234567: i=0 gives
     * (5551234567, i=3 inserts ") " at 4 giving (555) 1234567, i=6 inserts - at 9 giving (555)
     * 123-4567. Shorter input gets only the marks it reaches, so 5551 becomes (555) 1.
     */
    private String editString(String originalString) {
        String mainstr = originalString
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
                .replace("*", "")
                .replace("#", "")
                .replace(",", "")
                .replace(".", "")
                .replace("+", "")
                .replace("$", "");

        StringBuilder stringBuilder = new StringBuilder(mainstr);

        int offset = 0;
        if (originalString.startsWith("1")) {
            offset = 1;
        }
        for (int i = offset; i < mainstr.length(); i++) {

            if (i == (0 + offset)) {
                stringBuilder.insert((i), "(");
            } else if (i == (3 + offset)) {
                stringBuilder.insert((offset + 4), ") ");
            } else if (i == (6 + offset)) {
                stringBuilder.insert((offset + 9), "-");
            }
        }
        return stringBuilder.toString();
    }

    public String getOriginalString() {
        String str = getText().toString();

        // Removes the marks added by editString; more than ten digits means a leading 1, which is
        // dropped, so 1(555) 123-4567 returns 5551234567. A single character comes back unchanged.
        if (str.length() > 1) {
            str = str.replace("(", "")
                        .replace(")", "")
                        .replace("-", "")
                        .replace(" ", "");
            if (str.length() > 10) {
                str = str.substring(1, str.length());
            }
        }

        return str;
    }
}
