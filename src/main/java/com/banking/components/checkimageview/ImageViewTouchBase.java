package com.banking.components.checkimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.banking.components.easing.Cubic;

/**
 * Image view that zooms and pans its bitmap with matrices. The base matrix fits the (rotated)
 * bitmap into the view; the supplementary matrix holds the user's zoom and pan on top of it.
 * Subclasses turn touch gestures into zoomTo and scrollBy calls.
 */
public abstract class ImageViewTouchBase extends ImageView implements IDisposable {

	/** Maximum zoom is this many times the zoom at which the bitmap shows pixel for pixel. */
	private static final float MAX_ZOOM_FACTOR = 4f;

	protected final Matrix mBaseMatrix = new Matrix();

	protected final Matrix mSuppMatrix = new Matrix();

	private final Matrix mDisplayMatrix = new Matrix();

	private final float[] mMatrixValues = new float[9];

	protected final RotateBitmap mBitmapDisplayed = new RotateBitmap( null );

	protected final Handler mHandler = new Handler();

	/** Set when a bitmap arrives before the view has a size; run on the next layout. */
	private Runnable mOnLayoutRunnable;

	protected float mMaxZoom = 1f;

	public ImageViewTouchBase( Context context, AttributeSet attrs ) {
		super( context, attrs );
		init();
	}

	protected void init() {
		setScaleType( ImageView.ScaleType.MATRIX );
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
		super.onLayout( changed, left, top, right, bottom );
		Runnable r = mOnLayoutRunnable;
		if ( r != null ) {
			mOnLayoutRunnable = null;
			r.run();
		}
		else if ( changed && mBitmapDisplayed.getBitmap() != null ) {
			// The view size changed: refit the bitmap and keep the zoom within the new bounds.
			getProperBaseMatrix( mBitmapDisplayed, mBaseMatrix );
			mMaxZoom = maxZoom();
			setImageMatrix( getImageViewMatrix() );
			center( true, true );
		}
	}

	/**
	 * Shows bitmap turned by rotation degrees. reset drops the current zoom and pan.
	 */
	public void setImageBitmapReset( Bitmap bitmap, int rotation, boolean reset ) {
		setImageRotateBitmapReset( new RotateBitmap( bitmap, rotation ), reset );
	}

	/**
	 * Shows bitmap fitted to the view. Before the view has a size, the call is repeated on the
	 * first layout.
	 */
	public void setImageRotateBitmapReset( final RotateBitmap bitmap, final boolean reset ) {
		if ( getWidth() <= 0 || getHeight() <= 0 ) {
			mOnLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					setImageRotateBitmapReset( bitmap, reset );
				}
			};
			return;
		}

		if ( bitmap.getBitmap() != null ) {
			getProperBaseMatrix( bitmap, mBaseMatrix );
			setDisplayedBitmap( bitmap.getBitmap(), bitmap.getRotation() );
		}
		else {
			mBaseMatrix.reset();
			setDisplayedBitmap( null, 0 );
		}
		if ( reset ) {
			mSuppMatrix.reset();
		}
		setImageMatrix( getImageViewMatrix() );
		mMaxZoom = maxZoom();
	}

	private void setDisplayedBitmap( Bitmap bitmap, int rotation ) {
		super.setImageBitmap( bitmap );
		Drawable d = getDrawable();
		if ( d != null ) {
			d.setDither( true );
		}
		mBitmapDisplayed.setBitmap( bitmap );
		mBitmapDisplayed.setRotation( rotation );
	}

	/**
	 * Fits the rotated bitmap inside the view, centred, keeping its aspect ratio.
	 */
	private void getProperBaseMatrix( RotateBitmap bitmap, Matrix matrix ) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		matrix.reset();
		if ( width <= 0 || height <= 0 ) {
			return;
		}
		float scale = Math.min( viewWidth / width, viewHeight / height );
		matrix.postConcat( bitmap.getRotateMatrix() );
		matrix.postScale( scale, scale );
		matrix.postTranslate( ( viewWidth - width * scale ) / 2f, ( viewHeight - height * scale ) / 2f );
	}

	/** Base matrix followed by the user's zoom and pan. */
	protected Matrix getImageViewMatrix() {
		mDisplayMatrix.set( mBaseMatrix );
		mDisplayMatrix.postConcat( mSuppMatrix );
		return mDisplayMatrix;
	}

	/**
	 * Zoom that makes the bitmap show at MAX_ZOOM_FACTOR screen pixels per bitmap pixel, at least 1.
	 */
	protected float maxZoom() {
		if ( mBitmapDisplayed.getBitmap() == null || getWidth() <= 0 || getHeight() <= 0 ) {
			return 1f;
		}
		float fw = (float) mBitmapDisplayed.getWidth() / (float) getWidth();
		float fh = (float) mBitmapDisplayed.getHeight() / (float) getHeight();
		return Math.max( Math.max( fw, fh ) * MAX_ZOOM_FACTOR, 1f );
	}

	public float getMaxZoom() {
		return mMaxZoom;
	}

	protected float getValue( Matrix matrix, int whichValue ) {
		matrix.getValues( mMatrixValues );
		return mMatrixValues[whichValue];
	}

	protected float getScale( Matrix matrix ) {
		return getValue( matrix, Matrix.MSCALE_X );
	}

	/** Current user zoom; 1 is the fitted size. */
	public float getScale() {
		return getScale( mSuppMatrix );
	}

	/**
	 * The bitmap's bounds on screen, or null without a bitmap.
	 */
	public RectF getBitmapRect() {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if ( bitmap == null ) {
			return null;
		}
		RectF rect = new RectF( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
		getImageViewMatrix().mapRect( rect );
		return rect;
	}

	/**
	 * Centres the bitmap along an axis where it is smaller than the view, and elsewhere removes
	 * any gap between its edges and the view's.
	 */
	protected void center( boolean horizontal, boolean vertical ) {
		RectF rect = getBitmapRect();
		if ( rect == null ) {
			return;
		}
		float deltaX = 0;
		float deltaY = 0;
		if ( vertical ) {
			int viewHeight = getHeight();
			if ( rect.height() < viewHeight ) {
				deltaY = ( viewHeight - rect.height() ) / 2 - rect.top;
			}
			else if ( rect.top > 0 ) {
				deltaY = -rect.top;
			}
			else if ( rect.bottom < viewHeight ) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if ( horizontal ) {
			int viewWidth = getWidth();
			if ( rect.width() < viewWidth ) {
				deltaX = ( viewWidth - rect.width() ) / 2 - rect.left;
			}
			else if ( rect.left > 0 ) {
				deltaX = -rect.left;
			}
			else if ( rect.right < viewWidth ) {
				deltaX = viewWidth - rect.right;
			}
		}
		if ( deltaX != 0 || deltaY != 0 ) {
			mSuppMatrix.postTranslate( deltaX, deltaY );
			setImageMatrix( getImageViewMatrix() );
		}
	}

	/** Hook called after every zoom step with the new scale. */
	protected void onZoom( float scale ) {
	}

	/**
	 * Zooms to scale (capped at the maximum zoom) about the point centerX, centerY.
	 */
	protected void zoomTo( float scale, float centerX, float centerY ) {
		if ( scale > mMaxZoom ) {
			scale = mMaxZoom;
		}
		float oldScale = getScale();
		if ( oldScale <= 0 ) {
			return;
		}
		float deltaScale = scale / oldScale;
		mSuppMatrix.postScale( deltaScale, deltaScale, centerX, centerY );
		setImageMatrix( getImageViewMatrix() );
		onZoom( getScale() );
		center( true, true );
	}

	/**
	 * Zooms to scale about centerX, centerY over durationMs, easing out.
	 */
	protected void zoomTo( final float scale, final float centerX, final float centerY, final float durationMs ) {
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();
		mHandler.removeCallbacksAndMessages( null );
		mHandler.post( new Runnable() {
			@Override
			public void run() {
				float currentMs = Math.min( durationMs, System.currentTimeMillis() - startTime );
				float target = ( durationMs > 0 ) ? Cubic.easeOut( currentMs, oldScale, scale - oldScale, durationMs ) : scale;
				zoomTo( target, centerX, centerY );
				if ( currentMs < durationMs ) {
					mHandler.post( this );
				}
			}
		} );
	}

	/** Zooms to scale about the view's centre. */
	protected void zoomTo( float scale ) {
		zoomTo( scale, getWidth() / 2f, getHeight() / 2f );
	}

	/** Zooms to scale about the view's centre over durationMs. */
	public void zoomTo( float scale, float durationMs ) {
		zoomTo( scale, getWidth() / 2f, getHeight() / 2f, durationMs );
	}

	/**
	 * Pans by x, y pixels, kept within the bitmap's edges.
	 */
	protected void scrollBy( float x, float y ) {
		mSuppMatrix.postTranslate( x, y );
		setImageMatrix( getImageViewMatrix() );
		center( true, true );
	}

	/**
	 * Pans by distanceX, distanceY over durationMs, easing out.
	 */
	protected void scrollBy( final float distanceX, final float distanceY, final float durationMs ) {
		final long startTime = System.currentTimeMillis();
		mHandler.post( new Runnable() {

			float mOldX = 0;

			float mOldY = 0;

			@Override
			public void run() {
				float currentMs = Math.min( durationMs, System.currentTimeMillis() - startTime );
				float x = ( durationMs > 0 ) ? Cubic.easeOut( currentMs, 0, distanceX, durationMs ) : distanceX;
				float y = ( durationMs > 0 ) ? Cubic.easeOut( currentMs, 0, distanceY, durationMs ) : distanceY;
				scrollBy( x - mOldX, y - mOldY );
				mOldX = x;
				mOldY = y;
				if ( currentMs < durationMs ) {
					mHandler.post( this );
				}
			}
		} );
	}

	/**
	 * Drops the bitmap, recycling it, and resets zoom and pan. Pending animations stop.
	 */
	@Override
	public void dispose() {
		mHandler.removeCallbacksAndMessages( null );
		mOnLayoutRunnable = null;
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		setImageDrawable( null );
		mBitmapDisplayed.setBitmap( null );
		if ( bitmap != null && !bitmap.isRecycled() ) {
			bitmap.recycle();
		}
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		setImageMatrix( getImageViewMatrix() );
	}
}
