/*
 * Draws a TextView on a filled tab sized 140 by 30 dp, with a small downward notch at the bottom
 * left by default, and the view's own text on top. Every constructor makes the view clickable and
 * picks the notch ratios from the screen orientation. The Path and Paint are rebuilt on the first
 * draw after a touch or resize clears paint; setFiColor, setPosition and setRatio only change
 * fields read during that rebuild. While pressed, each draw posts a delayed invalidate, so the
 * pressed overlay keeps being redrawn until the press ends.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class MyGridFullAccountView extends TextView {
	/**
	 * Each instance owns its path and paint. They are built on the first draw after paint is
	 * cleared, using this instance's position, ratios and color.
	 */
	private Path path;
	final private int view_width = 140;
	final private int view_height = 30;

	/**
	 * Created on the first pressed draw and reused for every later refresh post.
	 */
	private Handler viewHandler;
	final private float fDensity;
	private Paint paint;

	private int mStartColor;
	private int mEndColor;
	final private int mStartShade = 0xFF000000;
	final private int mEndShade = 0xFF000000;
	final private float fRoundRadius = 3.0f;
	private int mFiColor;
	final private Rect mTextBounds;

	private int triW;
	private int triH;

	private int mDrawType = 3;

	private float triHRatio = 7.0f / 30.0f;
	private float triWRatio = 8.0f / 90.0f;
	final private float fRadius2 = 3.0f;

	public final static int BOTTOM_RIGHT = 0;
	public final static int BOTTOM_LEFT = 1;
	public final static int TOP_RIGHT = 2;
	public final static int TOP_LEFT = 3;

	private int position = BOTTOM_LEFT;
	/**
	 * Static, so one Paint is shared by every instance. It is set up once, from the text size,
	 * flags and typeface of the first instance that draws, and later instances reuse those values.
	 */
	private static Paint mStrokePaint;
	/**
	 * Color 0 has zero alpha, so text drawn with mStrokePaint is not visible.
	 */
	private final int textColor = 0;

	/**
	 * Delay in milliseconds between redraws while the view is pressed.
	 */
	private final int FOCUS_REFRESH_INTERVAL = 30;

	public MyGridFullAccountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		fDensity = getResources().getDisplayMetrics().density;
		lp1 = new Point();
		lp2 = new Point();
		mTextBounds = new Rect();
		mFiColor = getResources().getColor(R.color.FI_Color);
		setTriRatioForLandscapeMode();
		setClickable(true);
		setFiColor(mFiColor);
	}

	public MyGridFullAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fDensity = getResources().getDisplayMetrics().density;
		lp1 = new Point();
		lp2 = new Point();
		mTextBounds = new Rect();
		mFiColor = getResources().getColor(R.color.FI_Color);
		setTriRatioForLandscapeMode();
		setClickable(true);
		setFiColor(mFiColor);
	}

	public MyGridFullAccountView(Context context) {
		super(context);
		fDensity = getResources().getDisplayMetrics().density;
		lp1 = new Point();
		lp2 = new Point();
		mTextBounds = new Rect();
		mFiColor = getResources().getColor(R.color.FI_Color);
		setTriRatioForLandscapeMode();
		setClickable(true);
		setFiColor(mFiColor);
	}
	
	/**
	 * Orientation is read only here, at construction. At density 2 (w=280, h=60), landscape gives
	 * triH=(int)14.48=14 and triW=(int)20.67=20, while portrait gives triH=(int)14.0=14 and
	 * triW=(int)24.89=24.
	 */
	private void setTriRatioForLandscapeMode(){
		if(Utils.isLandcape()){
			triHRatio = 0.2413793f;
		    triWRatio = 0.0738255f;
		}else{
		    triHRatio = 7.0f / 30.0f;
		    triWRatio = 8.0f / 90.0f;
		}
	}

	/**
	 * Keeps the RGB bits with full alpha for both gradient ends, which makes the fill one flat
	 * color. This method does not clear paint, so a new color appears only after the next touch or
	 * resize.
	 */
	public void setFiColor(int c) {
		this.mFiColor = c;
		final int chrom = mFiColor & 0x00FFFFFF;
		mStartColor = 0xFF000000 | chrom;
		mEndColor = 0xFF000000 | chrom;
	}

	public void setPosition(int pos) {
		this.position = pos;
	}

	public void setDrawType(int type) {
		this.mDrawType = type;
	}

	public void setRatio(float hRatio, float wRatio) {
		this.triHRatio = hRatio;
		this.triWRatio = wRatio;
	}

	@Override
	public void onDraw(Canvas canvas) {
		switch (mDrawType) {
		case 3:
			onDraw_from_path(canvas);
			break;
		default:
			break;
		}
	}

	Point lp1, lp2;

	public void draw_hline(Canvas canvas, Point p1, Point p2, int width) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2.0F);
		paint.setColor(0xC0C0C0C0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
	}

	/**
	 * Worked rebuild for the default BOTTOM_LEFT, with density 2, portrait ratios and zero
	 * padding: a=(0,0), b=(280,0), c=(280,46), d=(24,46), e=(24,60) and f=(0,46). The outline
	 * crosses the top, runs down the right edge to a rounded corner at c, goes left to d, drops to
	 * the notch tip e, then goes diagonally back to f and up to a.
	 */
	public void drawShape(Canvas canvas, int width, int height) {
		if (paint == null || path == null) {
			final int w = (int) (width * fDensity);
			final int h = (int) (height * fDensity);

			final int top = getPaddingTop();
			final int left = getPaddingLeft();

			triH = (int) (h * triHRatio);
			triW = (int) (w * triWRatio);

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStrokeWidth(1.0F);
			paint.setColor(mFiColor);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);

			final Point a = new Point();
			final Point b = new Point();
			final Point c = new Point();
			final Point d = new Point();
			final Point e = new Point();
			final Point f = new Point();

			path = new Path();
			path.setFillType(Path.FillType.EVEN_ODD);

			switch (position) {
			// Puts the notch at the right, with its tip d below e; in the same example d=(256,60)
			// and e=(256,46).
			case BOTTOM_RIGHT:
				/* cornerItem view bottom right */
				a.set(left, top);
				b.set(left + w, top);
				c.set(left + w, top + h - triH);
				d.set(left + w - triW, top + h);
				e.set(left + w - triW, top + h - triH);
				f.set(left, top + h - triH);

				paint.setShader(new LinearGradient(left, top, left + w, top + h,
						mStartColor, mEndColor, Shader.TileMode.MIRROR));

				path.moveTo(a.x, a.y + fRadius2);
				path.cubicTo(a.x, a.y + fRadius2, a.x, a.y, a.x + fRadius2, a.y);

				path.lineTo(b.x - fRadius2, b.y);
				path.cubicTo(b.x - fRadius2, b.y, b.x, b.y, b.x, b.y
						+ fRadius2);

				path.lineTo(c.x, c.y);
				path.lineTo(d.x, d.y);
				path.lineTo(e.x, e.y);
				path.lineTo(f.x + fRadius2, f.y);
				path.cubicTo(f.x + fRadius2, f.y, f.x, f.y, f.x, f.y
						- fRadius2);
				path.lineTo(a.x, a.y + fRadius2);

				path.close();

				lp1.set((int) (f.x + fRadius2), (int) (f.y - fRadius2));
				lp2.set((int) (c.x - fRadius2), (int) (c.y - fRadius2));

				break;

			case BOTTOM_LEFT:
				/* cornerItem view bottom left */

				a.set(left, top);
				b.set(left + w, top);
				c.set(left + w, top + h - triH);
				d.set(left + triW, top + h - triH);
				e.set(left + triW, top + h);
				f.set(left, top + h - triH);

				paint.setShader(new LinearGradient(left, top, left + w, top + h,
						mStartColor, mEndColor, Shader.TileMode.MIRROR));

				path.moveTo(a.x, a.y + fRadius2);
				path.cubicTo(a.x, a.y + fRadius2, a.x, a.y, a.x + fRadius2, a.y);

				path.lineTo(b.x - fRadius2, b.y);
				path.cubicTo(b.x - fRadius2, b.y, b.x, b.y, b.x, b.y
						+ fRadius2);

				path.lineTo(c.x, c.y - fRadius2);
				path.cubicTo(c.x, c.y - fRadius2, c.x, c.y, c.x - fRadius2, c.y);
				path.lineTo(d.x, d.y);
				path.lineTo(e.x, e.y);
				path.lineTo(f.x, f.y);

				path.lineTo(a.x, a.y + fRadius2);

				path.close();

				lp1.set((int) (f.x + fRadius2), (int) (f.y - fRadius2));
				lp2.set((int) (c.x - fRadius2), (int) (c.y - fRadius2));
				break;
			// These positions set no points, so the path stays empty and no fill is drawn.
			case TOP_RIGHT:
				break;
			case TOP_LEFT:
				break;
			}
		}
		canvas.drawPath(path, paint);
	}

	public void onDraw_from_path(Canvas canvas) {
		drawShape(canvas, view_width, view_height);

		final float textSize = super.getTextSize();
		final String text = super.getText().toString();

		if (null == mStrokePaint) {
			mStrokePaint = new Paint();
			mStrokePaint.setColor(textColor);
			mStrokePaint.setStrokeWidth(0.1F * textSize);
			mStrokePaint.setTextSize(textSize);
			mStrokePaint.setFlags(super.getPaintFlags());
			mStrokePaint.setTypeface(super.getTypeface());
		}

		// The bounds height feeds the vertical text position below. With height 40, bounds height
		// 12 and density 2, y = 0.5*(40+12)*2 = 52.
		super.getPaint().getTextBounds(text, 0, text.length(), mTextBounds);

		// Fills the cached path in hololight_pressed_color over the tab for as long as the view
		// reports pressed.
		if (isPressed()) {
			final Paint e = new Paint();
			e.setColor(getResources().getColor(R.color.hololight_pressed_color));
			canvas.drawPath(path, e);

			// Keep redrawing while pressed so the highlight clears on release
			if (null == viewHandler) {
				viewHandler = new Handler();
			}
			viewHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			}, FOCUS_REFRESH_INTERVAL);
		}

		canvas.drawText(text, 0.5F * super.getWidth() * fDensity, 0.5f
				* (super.getHeight() + mTextBounds.height()) * fDensity,
				mStrokePaint);

		// The one-pixel downward shift applies only to TextView's own drawing, which draws the
		// visible text; restore removes the shift afterwards.
		canvas.save();
		canvas.translate(0, 1);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clearing the paint makes the next draw rebuild this view's shape.
		// invalidate redraws so the pressed overlay appears at once.
		paint = null;
		invalidate();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The first draw after a resize rebuilds the shape, which is still sized from the fixed dp
		// constants and not from w and h.
		paint = null;
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
