/*
 * Draws a TextView on a filled tab: a shape with rounded top corners and a small downward notch at
 * its bottom right or bottom left, filled with an opaque version of the FI color, with the view's
 * normal text on top. onDraw takes this route only when the draw type is 3. drawShape builds the
 * Path and Paint and reuses them until paint is set to null by setFiColor, a touch or a resize.
 * setPosition and setRatio only change fields that are read during a rebuild, so their effect
 * appears after the next rebuild.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ifs.mobilebanking.fiid3919.R;

public class MyFullAccountView extends TextView {
	/**
	 * Each instance owns its path and paint. They are built on the first draw after paint is
	 * cleared, using this instance's position, ratios and color.
	 */
	private Path path;
	/**
	 * Shape size in dp. drawShape multiplies it by display density, so at density 2 the shape is
	 * 300 by 60 pixels whatever size the view is measured at.
	 */
	final private int view_width = 150;
	final private int view_height = 30;

	final private float fDensity;
	private Paint paint;

	private int mStartColor;
	private int mEndColor;
	final private int mStartShade = 0xFF000000;
	final private int mEndShade = 0xFF000000;
	final private float fRounfRadius = 3.0f;
	final private Paint mStrokePaint;
	private int mFiColor;
	final private Rect mTextBounds;

	private int triW;
	private int triH;

	/**
	 * Any value other than 3 makes onDraw draw nothing at all, not even the text.
	 */
	private int mDrawType = 3;

	/**
	 * Notch height and width as fractions of the shape's pixel height and width.
	 */
	private float triHRatio = 0.2413793f;
	private float triWRatio = 0.0738255f;
	final private float fRadius2 = 3.0f;

	public final static int BOTTOM_RIGHT = 0;
	public final static int BOTTOM_LEFT = 1;
	public final static int TOP_RIGHT = 2;
	public final static int TOP_LEFT = 3;

	private int position = BOTTOM_RIGHT;

	public MyFullAccountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		fDensity = getResources().getDisplayMetrics().density;
		lp1 = new Point();
		lp2 = new Point();
		mStrokePaint = new Paint();
		mTextBounds = new Rect();
		// OR-ing in 0xFF000000 forces full alpha, so the fill is opaque whatever alpha the color
		// resource carries.
		mFiColor = getResources().getColor(R.color.FI_Color);
		mFiColor |= 0xFF000000;
		setFiColor(mFiColor);
	}

	public MyFullAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fDensity = getResources().getDisplayMetrics().density;
		lp1 = new Point();
		lp2 = new Point();
		mStrokePaint = new Paint();
		mTextBounds = new Rect();
		mFiColor = getResources().getColor(R.color.FI_Color);
		mFiColor |= 0xFF000000;
		setFiColor(mFiColor);
	}

	public MyFullAccountView(Context context) {
		super(context);
		fDensity = getResources().getDisplayMetrics().density;
		lp1 = new Point();
		lp2 = new Point();
		mStrokePaint = new Paint();
		mTextBounds = new Rect();
		mFiColor = getResources().getColor(R.color.FI_Color);
		mFiColor |= 0xFF000000;
		setFiColor(mFiColor);
	}

	/**
	 * Keeps the RGB bits and sets alpha to 0xFF; for example, 0x80336699 gives 0xFF336699 for both
	 * gradient ends. Because the two ends are equal, the gradient fill is one flat color. Clearing
	 * paint makes the next draw rebuild with the new color.
	 */
	public void setFiColor(int c) {
		this.mFiColor = c;
		int chrom = mFiColor & 0x00FFFFFF;
		mStartColor = 0xFF000000 | chrom;
		mEndColor = 0xFF000000 | chrom;
		paint = null;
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
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2.0F);
		paint.setColor(0xC0C0C0C0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
	}

	/**
	 * Worked rebuild with density 2, zero padding and the default ratios: w=300, h=60,
	 * triH=(int)14.48=14 and triW=(int)22.15=22. BOTTOM_RIGHT then gives a=(0,0), b=(300,0),
	 * c=(300,46), d=(278,60), e=(278,46) and f=(0,46). The outline runs across the top, down the
	 * right edge to c, out to the notch tip d, back up to e and left to f. The 3-pixel corner
	 * curves are not scaled by density.
	 */
	public void drawShape(Canvas canvas, int width, int height) {
		if (paint == null || path == null) {
			int w = (int) (width * fDensity);
			int h = (int) (height * fDensity);

			int top = getPaddingTop();
			int left = getPaddingLeft();

			triH = (int) (h * triHRatio);
			triW = (int) (w * triWRatio);

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStrokeWidth(1.0F);
			paint.setColor(mFiColor);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);

			Point a = new Point();
			Point b = new Point();
			Point c = new Point();
			Point d = new Point();
			Point e = new Point();
			Point f = new Point();

			path = new Path();
			path.setFillType(Path.FillType.EVEN_ODD);

			switch (position) {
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

			// Mirrors the notch to the left. With the same numbers, d=(22,46), e=(22,60) and
			// f=(0,46), so the tip e hangs below d, and the corner at c gets a rounded curve in
			// place of the notch.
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
		// Runs on every call, whether the path was just built or cached.
		canvas.drawPath(path, paint);
	}

	/**
	 * The text y position is half of the view height plus the text-bounds height, scaled by
	 * density. For example, with height 40, bounds height 12 and density 2, y = 0.5*(40+12)*2 =
	 * 52. The stroke paint's color has zero alpha, so the visible text comes from super.onDraw.
	 */
	public void onDraw_from_path(Canvas canvas) {
		drawShape(canvas, view_width, view_height);

		final float textSize = super.getTextSize();
		final String text = super.getText().toString();

		mStrokePaint.setColor(0x00000000);
		mStrokePaint.setStrokeWidth(0.1F * textSize);
		mStrokePaint.setTextSize(textSize);
		mStrokePaint.setFlags(super.getPaintFlags());
		mStrokePaint.setTypeface(super.getTypeface());

		final TextPaint paint = super.getPaint();
		paint.getTextBounds(text, 0, text.length(), mTextBounds);

		// While pressed, the cached path is filled again in header_pressed_color over the tab.
		if (isPressed()) {
			Paint e = new Paint();
			e.setColor(getResources().getColor(R.color.header_pressed_color));
			canvas.drawPath(path, e);
		}

		canvas.drawText(text, 0.5F * super.getWidth() * fDensity, 0.5f
				* (super.getHeight() + mTextBounds.height()) * fDensity,
				mStrokePaint);

		// The one-pixel downward shift applies only to TextView's own drawing; restore removes it
		// before anything else draws on the canvas.
		canvas.save();
		canvas.translate(0, 1);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clearing the paint makes the next draw rebuild this view's path and paint.
		// invalidate redraws so the pressed overlay follows the touch.
		paint = null;
		invalidate();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The shape is rebuilt on the first draw after any resize.
		paint = null;
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
