/*
 * Shrinks a bitmap to fit within a width and height bound while keeping its aspect ratio, and
 * leaves it alone when it already fits.
 */
package com.banking.components.checkimageview;

import android.graphics.Bitmap;

public class BitmapUtils {

	public static Bitmap resizeBitmap( Bitmap bmp, int newWidth, int newHeight ) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		boolean needsResize = false;
		float ratio;

		if ( width > newWidth || height > newHeight ) {
			needsResize = true;
			// The tighter bound decides the scale, so 1000x1000 into 800x600 gives 600x600.
			if ( (long) newWidth * height < (long) newHeight * width ) {
				ratio = (float) newWidth / (float) width;
				newHeight = (int) ( height * ratio );
			}
			else {
				ratio = (float) newHeight / (float) height;
				newWidth = (int) ( width * ratio );
			}
		}
		else {
			newWidth = width;
			newHeight = height;
		}

		// When nothing needs scaling, the caller gets back the very Bitmap object it passed in.
		Bitmap result = bmp;

		if ( needsResize ) {
			result = Bitmap.createScaledBitmap( bmp, newWidth, newHeight, true );
		}

		return result;
	}
}
