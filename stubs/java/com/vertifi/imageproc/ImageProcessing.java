/*
 * Stand-in for the Vertifi check-image processing library (proprietary, not served). A small
 * replacement that does what VertifiImageProcessorService needs: it cuts the check out of the
 * photo, scales it down, turns it grey, and adds the names of the checks it fails to the error
 * list (names as in com.banking.utils.VertifyHardErrors).
 *
 * Front (crop null): the check is the framing grid, given in the coordinates of the full-screen
 * camera view over which the preview frame is stretched (the activity's screen; without an
 * activity, the preview frame itself), and mapped to the photo; the result is scaled to the given
 * percent.
 * Back (crop set): crop is the bounds of the processed front image, so the back is cut by the same
 * grid and sized to match the front; a back whose shape differs from the front's is OutOfScale.
 * Without a grid (or sizes) the whole photo is used.
 */
package com.vertifi.imageproc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public final class ImageProcessing
{
	/** The least size, in photo pixels, of the cut-out check. */
	private static final int MIN_WIDTH = 640;
	private static final int MIN_HEIGHT = 280;
	/** Mean grey level (0-255) limits. */
	private static final int DARK_LIMIT = 70;
	private static final int LIGHT_LIMIT = 230;
	/** A front with less spread of grey levels than this shows no print. */
	private static final double MIN_DEVIATION = 6;
	/** How far the back's width/height ratio may differ from the front's. */
	private static final double SCALE_TOLERANCE = 0.15;

	private ImageProcessing()
	{
	}

	public static Bitmap onProcessImage(Activity activity, Bitmap photo, ArrayList<String> errors, Rect crop,
			RectF grid, int scalePercent, Camera.Size sizeRaw, Camera.Size sizePreview)
	{
		if (photo == null)
		{
			return null;
		}
		boolean isBack = crop != null && !crop.isEmpty();
		Rect source = checkBounds(activity, photo, grid, sizePreview);

		int outWidth;
		int outHeight;
		if (isBack)
		{
			outWidth = crop.width();
			outHeight = crop.height();
		}
		else
		{
			int percent = scalePercent > 0 && scalePercent <= 100 ? scalePercent : 100;
			outWidth = Math.max(1, source.width() * percent / 100);
			outHeight = Math.max(1, source.height() * percent / 100);
		}

		int[] grey = toGrey(photo, source, outWidth, outHeight);
		Bitmap result = Bitmap.createBitmap(grey, outWidth, outHeight, Bitmap.Config.ARGB_8888);

		// Checks of the result.
		double sum = 0;
		double sumSquares = 0;
		for (int pixel : grey)
		{
			int level = pixel & 0xff;
			sum += level;
			sumSquares += (double) level * level;
		}
		double mean = sum / grey.length;
		double deviation = Math.sqrt(Math.max(0, sumSquares / grey.length - mean * mean));

		if (source.width() < MIN_WIDTH || source.height() < MIN_HEIGHT)
		{
			errors.add(isBack ? "BackBelowMinSize" : "BelowMinSize");
		}
		if (mean < DARK_LIMIT)
		{
			errors.add(isBack ? "BackTooDark" : "TooDark");
		}
		else if (mean > LIGHT_LIMIT)
		{
			errors.add(isBack ? "BackTooLight" : "TooLight");
		}
		else if (!isBack && deviation < MIN_DEVIATION)
		{
			errors.add("FrontRecognition");
		}
		if (isBack)
		{
			double frontRatio = (double) crop.width() / crop.height();
			double backRatio = (double) source.width() / source.height();
			if (Math.abs(backRatio / frontRatio - 1) > SCALE_TOLERANCE)
			{
				errors.add("OutOfScale");
			}
		}
		return result;
	}

	/** The grid mapped from the camera view to the photo, within it. */
	private static Rect checkBounds(Activity activity, Bitmap photo, RectF grid, Camera.Size sizePreview)
	{
		Rect bounds = new Rect(0, 0, photo.getWidth(), photo.getHeight());
		float viewWidth;
		float viewHeight;
		if (grid == null || grid.isEmpty())
		{
			return bounds;
		}
		if (activity != null)
		{
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			viewWidth = metrics.widthPixels;
			viewHeight = metrics.heightPixels;
		}
		else if (sizePreview != null && sizePreview.width > 0 && sizePreview.height > 0)
		{
			viewWidth = sizePreview.width;
			viewHeight = sizePreview.height;
		}
		else
		{
			return bounds;
		}
		float scaleX = photo.getWidth() / viewWidth;
		float scaleY = photo.getHeight() / viewHeight;
		Rect mapped = new Rect(Math.round(grid.left * scaleX), Math.round(grid.top * scaleY),
				Math.round(grid.right * scaleX), Math.round(grid.bottom * scaleY));
		if (!mapped.intersect(bounds) || mapped.isEmpty())
		{
			return bounds;
		}
		return mapped;
	}

	/**
	 * The source rectangle of the photo as grey pixels of the given size: each output pixel is
	 * the mean grey level of the source pixels it covers (at least one).
	 */
	private static int[] toGrey(Bitmap photo, Rect source, int outWidth, int outHeight)
	{
		int srcWidth = source.width();
		int srcHeight = source.height();
		int[] out = new int[outWidth * outHeight];
		int[] band = new int[0];
		for (int oy = 0; oy < outHeight; oy++)
		{
			int y0 = (int) ((long) oy * srcHeight / outHeight);
			int y1 = Math.max(y0 + 1, (int) ((long) (oy + 1) * srcHeight / outHeight));
			int rows = y1 - y0;
			if (band.length < srcWidth * rows)
			{
				band = new int[srcWidth * rows];
			}
			photo.getPixels(band, 0, srcWidth, source.left, source.top + y0, srcWidth, rows);
			for (int ox = 0; ox < outWidth; ox++)
			{
				int x0 = (int) ((long) ox * srcWidth / outWidth);
				int x1 = Math.max(x0 + 1, (int) ((long) (ox + 1) * srcWidth / outWidth));
				long sum = 0;
				for (int y = 0; y < rows; y++)
				{
					for (int x = x0; x < x1; x++)
					{
						int c = band[y * srcWidth + x];
						sum += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
					}
				}
				int level = (int) (sum / ((long) rows * (x1 - x0)));
				out[oy * outWidth + ox] = Color.rgb(level, level, level);
			}
		}
		return out;
	}
}
