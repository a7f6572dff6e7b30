/*
 * A TextView that shrinks its font so its text fits the width inside its padding. onMeasure,
 * onTextChanged and onSizeChanged all pass the text and a width to resizeText. resizeText measures
 * with a private TextPaint at the size captured at construction. If the text is too wide, it
 * binary-searches a smaller pixel size. Typefaces come from FontUtils, through XML attributes or
 * setTextAppearance.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.banking.tab.components.FontUtils;

public class AmountView extends TextView {

    /**
     * Serves as both the smallest usable target width and the lower bound, in pixels, of the
     * font-size search.
     */
    private static final int MIN_TEXT_WIDTH = 4;

    // Attributes
    private TextPaint mPaint;
    /**
     * Captured once in initialize, so every resize starts from the full size and text can grow
     * back after a shrink.
     */
    private float mTextSize;

    public AmountView(Context context) {
        super(context);
        initialize(null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        resizeText(getText().toString(), parentWidth);
        // Always reports the spec's full width, whatever the measure mode, matching the width
        // passed to resizeText.
        setMeasuredDimension(parentWidth, height);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int before,int after) {
        // getWidth() is 0 before layout, so resizing then is skipped and left to onMeasure.
        resizeText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
    	if (w != oldw || h != oldh){
    		resizeText(getText().toString(), w);
    	}
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        Typeface typeface = FontUtils.getFontForID(resid);
        if (typeface != null) setTypeface(typeface);
    }

    private void initialize(AttributeSet attrs) {
        mPaint = new TextPaint(getPaint());
        mTextSize = getTextSize();

        if (attrs != null) {
            setTypeFace(attrs);
        }
    }

    private void setTypeFace(AttributeSet attrs) {
        Typeface typeFace = FontUtils.getAttributes(attrs);
        if (typeFace != null) setTypeface(typeFace);
    }

    private void resizeText(String text, int textWidth) {
        if (textWidth > 0 && !TextUtils.isEmpty(text)) {
            // Width available for the text inside the padding.
            int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();

            if (targetWidth > MIN_TEXT_WIDTH) {
                // Copying the view's paint keeps its typeface, and resetting the size undoes any
                // earlier shrink before measuring.
                mPaint.set(this.getPaint());
                mPaint.setTextSize(mTextSize);

                // First check if the given text with the default text size fits.
                if (mPaint.measureText(text) <= targetWidth) {
                    // It fits, reset to the original text size and return.
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                    return;
                }

                // If it does not fit, apply a scaling algorithm.
                float low = MIN_TEXT_WIDTH;
                float high = mTextSize;
                float textSize;


                // For example, with mTextSize 40 the first probe is 22, then 13 or 31, until the
                // range is 0.5 or narrower; low is then a size measured narrower than the target,
                // or 4 if none was.
                while ((high - low) > 0.5f) {
                    textSize = (high + low)/2;
                    mPaint.setTextSize(textSize);

                    // Equal width counts as too wide here, unlike the <= check above.
                    if (mPaint.measureText(text) >= targetWidth) {
                        high = textSize;
                    } else {
                        low = textSize;
                    }
                }

                this.setGravity(this.getGravity());
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
            }
        }
    }
}
