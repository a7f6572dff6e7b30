package com.banking.components.checkimageview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation (in degrees, a multiple of 90) it is shown at.
 */
public class RotateBitmap {

	private Bitmap mBitmap;

	private int mRotation;

	public RotateBitmap( Bitmap bitmap ) {
		this( bitmap, 0 );
	}

	public RotateBitmap( Bitmap bitmap, int rotation ) {
		mBitmap = bitmap;
		mRotation = rotation % 360;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap( Bitmap bitmap ) {
		mBitmap = bitmap;
	}

	public int getRotation() {
		return mRotation;
	}

	public void setRotation( int rotation ) {
		mRotation = rotation % 360;
	}

	/**
	 * Matrix that rotates the bitmap about its centre and moves it back to the origin, so the
	 * rotated bitmap spans 0..getWidth() by 0..getHeight().
	 */
	public Matrix getRotateMatrix() {
		Matrix matrix = new Matrix();
		if ( mBitmap != null && mRotation != 0 ) {
			matrix.preTranslate( -mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f );
			matrix.postRotate( mRotation );
			matrix.postTranslate( getWidth() / 2f, getHeight() / 2f );
		}
		return matrix;
	}

	/** True when the rotation swaps width and height (90 or 270 degrees). */
	public boolean isOrientationChanged() {
		return ( mRotation / 90 ) % 2 != 0;
	}

	/** Width as shown, after rotation. */
	public int getWidth() {
		if ( mBitmap == null ) {
			return 0;
		}
		return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
	}

	/** Height as shown, after rotation. */
	public int getHeight() {
		if ( mBitmap == null ) {
			return 0;
		}
		return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
	}
}
