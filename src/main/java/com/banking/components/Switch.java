package com.banking.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * Two-state on/off switch for old platforms (the "save user id" toggle on the login screen).
 * Draws a rounded track with a thumb and ON/OFF text; a click toggles it through CompoundButton.
 */
public class Switch extends CompoundButton
{
	private static final String TEXT_ON = "ON";
	private static final String TEXT_OFF = "OFF";

	private static final int COLOR_ON = 0xFF33B5E5;
	private static final int COLOR_OFF = 0xFF8A8A8A;
	private static final int COLOR_THUMB = 0xFFF2F2F2;

	/** Default size in dp when the layout gives no exact size. */
	private static final float DEFAULT_WIDTH_DP = 80f;
	private static final float DEFAULT_HEIGHT_DP = 30f;

	private final Paint mPaintTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRectTrack = new RectF();
	private final RectF mRectThumb = new RectF();

	public Switch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
		mPaintText.setTextAlign(Paint.Align.CENTER);
		mPaintText.setFakeBoldText(true);
		mPaintText.setTextSize(dpToPx(13f));
	}

	private float dpToPx(float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = resolveSize((int) dpToPx(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) dpToPx(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void setChecked(boolean checked)
	{
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The CompoundButton text and button drawable are not used; the switch draws itself.
		mRectTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
				- getPaddingBottom());
		if (mRectTrack.width() <= 0 || mRectTrack.height() <= 0)
		{
			return;
		}
		boolean checked = isChecked();
		float radius = mRectTrack.height() / 2;
		float inset = dpToPx(2f);
		float halfWidth = mRectTrack.width() / 2;

		mPaintTrack.setColor(checked ? COLOR_ON : COLOR_OFF);
		mPaintTrack.setAlpha(isEnabled() ? 255 : 110);
		canvas.drawRoundRect(mRectTrack, radius, radius, mPaintTrack);

		// The thumb covers the half opposite the text: right when on, left when off.
		if (checked)
		{
			mRectThumb.set(mRectTrack.left + halfWidth, mRectTrack.top + inset, mRectTrack.right - inset,
					mRectTrack.bottom - inset);
		}
		else
		{
			mRectThumb.set(mRectTrack.left + inset, mRectTrack.top + inset, mRectTrack.left + halfWidth,
					mRectTrack.bottom - inset);
		}
		mPaintTrack.setColor(COLOR_THUMB);
		mPaintTrack.setAlpha(isEnabled() ? 255 : 110);
		canvas.drawRoundRect(mRectThumb, radius - inset, radius - inset, mPaintTrack);

		mPaintText.setColor(Color.WHITE);
		float textX = checked ? mRectTrack.left + halfWidth / 2 : mRectTrack.left + halfWidth * 1.5f;
		float textY = mRectTrack.centerY() - (mPaintText.descent() + mPaintText.ascent()) / 2;
		canvas.drawText(checked ? TEXT_ON : TEXT_OFF, textX, textY, mPaintText);
	}
}
