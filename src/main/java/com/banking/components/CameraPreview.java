package com.banking.components;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.banking.controller.RDCBaseFragmentController;
import com.banking.interfaces.CameraErrorListener;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * Camera preview for the check capture screen. Opens the camera when the surface is created and
 * releases it when the surface goes away. Picture and preview sizes are chosen here and stored in
 * RDCBaseFragmentController.WindowParam for the image processing that follows.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	private static final String TAG = "CameraPreview";

	/** Default picture width cap for the Ensenta (non-Vertifi) flow. */
	private static final int DEFAULT_ENSENTA_PIXEL_WIDTH = 1600;

	/** Two aspect ratios closer than this count as the same. */
	private static final double ASPECT_TOLERANCE = 0.05;

	private Camera mCamera;

	private boolean mIsVertify = true;

	private int mIntEnsentaImagePixelWidth = DEFAULT_ENSENTA_PIXEL_WIDTH;

	private boolean mIsPreviewRunning;

	private Camera.PictureCallback mPictureCallback;

	private CameraErrorListener mErrorListener;

	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setIsVertify(boolean isVertify)
	{
		mIsVertify = isVertify;
	}

	public void setEnsentaImagePixelWidth(int pixelWidth)
	{
		mIntEnsentaImagePixelWidth = (pixelWidth > 0) ? pixelWidth : DEFAULT_ENSENTA_PIXEL_WIDTH;
	}

	public void setPictureCallback(Camera.PictureCallback pictureCallback)
	{
		mPictureCallback = pictureCallback;
	}

	public void setErrorListener(CameraErrorListener errorListener)
	{
		mErrorListener = errorListener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			mCamera = Camera.open();
			if (mCamera == null)
			{
				// No back-facing camera on this device.
				reportError(null);
				return;
			}
			setCameraParameters();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			mIsPreviewRunning = true;
		}
		catch (Exception e)
		{
			Utils.log(TAG, "surfaceCreated " + e);
			releaseCamera();
			reportError(e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (mCamera == null || holder.getSurface() == null)
		{
			return;
		}
		try
		{
			// The preview must be restarted on the changed surface.
			if (mIsPreviewRunning)
			{
				mCamera.stopPreview();
			}
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			mIsPreviewRunning = true;
		}
		catch (Exception e)
		{
			Utils.log(TAG, "surfaceChanged " + e);
			reportError(e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		releaseCamera();
	}

	private void releaseCamera()
	{
		if (mCamera != null)
		{
			if (mIsPreviewRunning)
			{
				mCamera.stopPreview();
			}
			mCamera.release();
			mCamera = null;
		}
		mIsPreviewRunning = false;
	}

	/**
	 * Picks the picture and preview sizes, JPEG output and auto focus where supported.
	 */
	private void setCameraParameters()
	{
		Camera.Parameters params = mCamera.getParameters();

		Camera.Size pictureSize = choosePictureSize(params.getSupportedPictureSizes(), params.getPictureSize());
		if (pictureSize != null)
		{
			params.setPictureSize(pictureSize.width, pictureSize.height);
		}
		Camera.Size previewSize = choosePreviewSize(params.getSupportedPreviewSizes(), params.getPreviewSize(),
				pictureSize);
		if (previewSize != null)
		{
			params.setPreviewSize(previewSize.width, previewSize.height);
		}
		params.setPictureFormat(android.graphics.ImageFormat.JPEG);
		params.setJpegQuality(100);

		List<String> focusModes = params.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
		{
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		mCamera.setParameters(params);

		RDCBaseFragmentController.WindowParam.sizeRawImage = pictureSize;
		RDCBaseFragmentController.WindowParam.sizePreview = previewSize;
	}

	/**
	 * Vertifi flow: the largest size. Ensenta flow: the largest size no wider than the configured
	 * pixel width, or the narrowest when all are wider. Falls back to the current size.
	 */
	private Camera.Size choosePictureSize(List<Camera.Size> sizes, Camera.Size current)
	{
		if (sizes == null || sizes.isEmpty())
		{
			return current;
		}
		Camera.Size best = null;
		Camera.Size narrowest = null;
		for (Camera.Size size : sizes)
		{
			if (narrowest == null || size.width < narrowest.width)
			{
				narrowest = size;
			}
			if (!mIsVertify && size.width > mIntEnsentaImagePixelWidth)
			{
				continue;
			}
			if (best == null || size.width * size.height > best.width * best.height)
			{
				best = size;
			}
		}
		return (best != null) ? best : narrowest;
	}

	/**
	 * The largest preview size with the picture's aspect ratio, else the largest one.
	 */
	private Camera.Size choosePreviewSize(List<Camera.Size> sizes, Camera.Size current, Camera.Size pictureSize)
	{
		if (sizes == null || sizes.isEmpty())
		{
			return current;
		}
		Camera.Size largest = null;
		Camera.Size largestSameRatio = null;
		double pictureRatio = (pictureSize != null && pictureSize.height > 0) ? (double) pictureSize.width
				/ pictureSize.height : 0;
		for (Camera.Size size : sizes)
		{
			if (largest == null || size.width * size.height > largest.width * largest.height)
			{
				largest = size;
			}
			if (size.height > 0 && Math.abs((double) size.width / size.height - pictureRatio) < ASPECT_TOLERANCE)
			{
				if (largestSameRatio == null || size.width * size.height > largestSameRatio.width * largestSameRatio.height)
				{
					largestSameRatio = size;
				}
			}
		}
		return (largestSameRatio != null) ? largestSameRatio : largest;
	}

	/**
	 * Tells the listener a capture starts, then takes a JPEG picture for the picture callback.
	 */
	public void onTakePicture()
	{
		if (mErrorListener != null)
		{
			mErrorListener.takePicture();
		}
		if (mCamera == null)
		{
			reportError(null);
			return;
		}
		try
		{
			mCamera.takePicture(null, null, mPictureCallback);
			mIsPreviewRunning = false;
		}
		catch (RuntimeException e)
		{
			Utils.log(TAG, "takePicture " + e);
			reportError(e.getMessage());
		}
	}

	/**
	 * Starts an auto focus. When the camera cannot focus the callback is told at once, unfocused,
	 * so the caller is not left waiting.
	 */
	public void autoFocusCamera(Camera.AutoFocusCallback callback)
	{
		if (mCamera == null)
		{
			callback.onAutoFocus(false, null);
			return;
		}
		try
		{
			mCamera.autoFocus(callback);
		}
		catch (RuntimeException e)
		{
			Utils.log(TAG, "autoFocus " + e);
			callback.onAutoFocus(false, mCamera);
		}
	}

	public boolean hasAutoFocusModeAvailable()
	{
		if (mCamera == null)
		{
			return false;
		}
		try
		{
			List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
			return focusModes != null
					&& (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) || focusModes
							.contains(Camera.Parameters.FOCUS_MODE_MACRO));
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	private void reportError(String detail)
	{
		if (mErrorListener != null)
		{
			String message = getResources().getString(R.string.errorloadcam);
			if (detail != null)
			{
				message += detail;
			}
			mErrorListener.handleError(message);
		}
	}
}
