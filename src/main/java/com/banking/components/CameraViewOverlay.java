package com.banking.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.banking.controller.RDCBaseFragmentController;

/**
 * Overlay over the camera preview: dims everything outside a check-shaped guide rectangle and
 * shows the focus state in the middle of the guide. The guide rectangle is also stored in
 * RDCBaseFragmentController.WindowParam.rectGrid for the image processing.
 */
public class CameraViewOverlay extends View
{
	public static final int FOCUS_FOCUSING = 1001;
	public static final int FOCUS_FOCUSED = 1002;
	public static final int FOCUS_IDLE = 1003;

	/** Width to height of a personal check (6 by 2.75 inches). */
	private static final float CHECK_ASPECT = 6f / 2.75f;

	/** Share of the view the guide may take along each side. */
	private static final float GUIDE_MAX_SHARE = 0.85f;

	private static final int COLOR_MASK = 0x99000000;
	private static final int COLOR_FOCUSING = 0xFFFFFFFF;
	private static final int COLOR_FOCUSED = 0xFF33CC33;

	private int mIntFocusImageType = FOCUS_IDLE;

	private final RectF mRectGuide = new RectF();

	private final Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFocus = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Cached dimmed mask with the guide cut out, built for the current size. */
	private Bitmap mMaskBitmap;

	public CameraViewOverlay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaintBorder.setStyle(Paint.Style.STROKE);
		mPaintBorder.setColor(Color.WHITE);
		mPaintBorder.setStrokeWidth(dpToPx(2f));
		mPaintFocus.setStyle(Paint.Style.STROKE);
		mPaintFocus.setStrokeWidth(dpToPx(3f));
	}

	private float dpToPx(float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Sets the focus indicator: 1001 focusing, 1002 focused, 1003 idle (none shown). The caller
	 * invalidates.
	 */
	public void setFoucsImageType(int focusImageType)
	{
		mIntFocusImageType = focusImageType;
	}

	/**
	 * Frees the cached mask bitmap; it is built again on the next draw.
	 */
	public void clearBitmap()
	{
		if (mMaskBitmap != null)
		{
			mMaskBitmap.recycle();
			mMaskBitmap = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		clearBitmap();
		computeGuide(w, h);
	}

	/**
	 * Centres the largest check-shaped rectangle that fits the allowed share of the view.
	 */
	private void computeGuide(int width, int height)
	{
		float guideWidth = width * GUIDE_MAX_SHARE;
		float guideHeight = guideWidth / CHECK_ASPECT;
		if (guideHeight > height * GUIDE_MAX_SHARE)
		{
			guideHeight = height * GUIDE_MAX_SHARE;
			guideWidth = guideHeight * CHECK_ASPECT;
		}
		float left = (width - guideWidth) / 2;
		float top = (height - guideHeight) / 2;
		mRectGuide.set(left, top, left + guideWidth, top + guideHeight);

		if (RDCBaseFragmentController.WindowParam.rectGrid == null)
		{
			RDCBaseFragmentController.WindowParam.rectGrid = new RectF();
		}
		RDCBaseFragmentController.WindowParam.rectGrid.set(mRectGuide);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0)
		{
			return;
		}
		// initParameters replaces rectGrid with an empty one, so it is filled again here.
		if (RDCBaseFragmentController.WindowParam.rectGrid == null
				|| RDCBaseFragmentController.WindowParam.rectGrid.isEmpty())
		{
			computeGuide(width, height);
		}
		if (mMaskBitmap == null)
		{
			mMaskBitmap = createMask(width, height);
		}
		canvas.drawBitmap(mMaskBitmap, 0, 0, null);
		canvas.drawRect(mRectGuide, mPaintBorder);

		if (mIntFocusImageType == FOCUS_FOCUSING || mIntFocusImageType == FOCUS_FOCUSED)
		{
			mPaintFocus.setColor(mIntFocusImageType == FOCUS_FOCUSED ? COLOR_FOCUSED : COLOR_FOCUSING);
			float half = Math.min(mRectGuide.height(), mRectGuide.width()) / 6;
			canvas.drawRect(mRectGuide.centerX() - half, mRectGuide.centerY() - half, mRectGuide.centerX() + half,
					mRectGuide.centerY() + half, mPaintFocus);
		}
	}

	private Bitmap createMask(int width, int height)
	{
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas maskCanvas = new Canvas(mask);
		maskCanvas.drawColor(COLOR_MASK);
		Paint clear = new Paint();
		clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		maskCanvas.drawRect(mRectGuide, clear);
		return mask;
	}
}
