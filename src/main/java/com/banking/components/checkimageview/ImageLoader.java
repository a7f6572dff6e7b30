package com.banking.components.checkimageview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image from a file:// or content:// uri, scaled down to fit a bounding box.
 */
public class ImageLoader {

	/**
	 * Decodes the image at uri so that it fits within maxW by maxH, keeping its aspect ratio.
	 * Large images are subsampled while decoding and then scaled to fit.
	 * 
	 * @throws IOException if the uri cannot be read or holds no decodable image
	 */
	public static Bitmap loadFromUri( Context context, String uri, int maxW, int maxH ) throws IOException {
		Uri imageUri = Uri.parse( uri );

		// First pass reads only the size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream stream = openStream( context, imageUri );
		try {
			BitmapFactory.decodeStream( stream, null, options );
		}
		finally {
			stream.close();
		}
		if ( options.outWidth <= 0 || options.outHeight <= 0 ) {
			throw new IOException( "Cannot decode image " + uri );
		}

		// Halve while the halved image is still at least as large as its fitted size, then scale
		// the rest. 4000x1800 into 1024x1024 decodes at 2000x900 and scales to 1024x460.
		int sampleSize = 1;
		while ( options.outWidth / ( sampleSize * 2 ) >= maxW || options.outHeight / ( sampleSize * 2 ) >= maxH ) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap;
		stream = openStream( context, imageUri );
		try {
			bitmap = BitmapFactory.decodeStream( stream, null, options );
		}
		finally {
			stream.close();
		}
		if ( bitmap == null ) {
			throw new IOException( "Cannot decode image " + uri );
		}

		Bitmap result = BitmapUtils.resizeBitmap( bitmap, maxW, maxH );
		if ( result != bitmap ) {
			bitmap.recycle();
		}
		return result;
	}

	private static InputStream openStream( Context context, Uri uri ) throws IOException {
		InputStream stream;
		if ( ContentResolver.SCHEME_FILE.equals( uri.getScheme() ) ) {
			stream = new FileInputStream( uri.getPath() );
		}
		else {
			stream = context.getContentResolver().openInputStream( uri );
		}
		if ( stream == null ) {
			throw new IOException( "Cannot open " + uri );
		}
		return stream;
	}
}
