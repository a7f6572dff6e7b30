package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;

import com.banking.controller.RDCBaseFragmentController;
import com.banking.utils.Utils;

import java.util.List;

/**
 * Started at app start to initialize the camera data for check deposit. On a worker thread it
 * opens the camera once, stores the picture size (the largest) and the preview size (the largest
 * with the same aspect ratio, else the largest) in RDCBaseFragmentController.WindowParam,
 * releases the camera and stops. Without a usable camera it just stops.
 */
public class CameraProcessInitializerService extends Service
{
	private static final String TAG = "CameraProcessInitializerService";
	private static final double ASPECT_TOLERANCE = 0.05;

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				initCameraSizes();
				stopSelf(startId);
			}
		}, TAG).start();
		return START_NOT_STICKY;
	}

	private void initCameraSizes()
	{
		Camera camera = null;
		try
		{
			if (Camera.getNumberOfCameras() <= 0)
			{
				return;
			}
			camera = Camera.open();
			if (camera == null)
			{
				return;
			}
			Camera.Parameters params = camera.getParameters();
			Camera.Size pictureSize = getLargestSize(params.getSupportedPictureSizes(), null);
			if (pictureSize == null)
			{
				pictureSize = params.getPictureSize();
			}
			Camera.Size previewSize = getLargestSize(params.getSupportedPreviewSizes(), pictureSize);
			if (previewSize == null)
			{
				previewSize = getLargestSize(params.getSupportedPreviewSizes(), null);
			}
			if (previewSize == null)
			{
				previewSize = params.getPreviewSize();
			}
			RDCBaseFragmentController.WindowParam.sizeRawImage = pictureSize;
			RDCBaseFragmentController.WindowParam.sizePreview = previewSize;
		}
		catch (RuntimeException e)
		{
			// The camera is missing, in use by another app or not allowed.
			Utils.log(TAG, "Camera not available: " + e);
		}
		finally
		{
			if (camera != null)
			{
				camera.release();
			}
		}
	}

	/**
	 * The largest size, only among those with the aspect ratio of ratioOf when that is given.
	 * Null when there is none.
	 */
	private static Camera.Size getLargestSize(List<Camera.Size> sizes, Camera.Size ratioOf)
	{
		Camera.Size largest = null;
		if (sizes == null)
		{
			return null;
		}
		for (Camera.Size size : sizes)
		{
			if (ratioOf != null && (size.height <= 0 || ratioOf.height <= 0
					|| Math.abs((double) size.width / size.height - (double) ratioOf.width / ratioOf.height) > ASPECT_TOLERANCE))
			{
				continue;
			}
			if (largest == null || size.width * size.height > largest.width * largest.height)
			{
				largest = size;
			}
		}
		return largest;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
