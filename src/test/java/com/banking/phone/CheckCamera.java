package com.banking.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's back camera for the deposit tests, with Robolectric's shadow camera standing in for
 * the device. The test lays a check picture (a JPEG file in stubs/camera) before the lens; the
 * camera hands it to the picture callback when the app takes a picture. The test also does what
 * the device does by itself: it shows the preview surface and lets the lens finish focusing.
 */
public final class CheckCamera
{
	private static byte[] sPicture = new byte[0];
	private static Lens sFocusing;

	private CheckCamera()
	{
	}

	/** The device has a back camera. */
	public static void install()
	{
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** The device has no camera. */
	public static void remove()
	{
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", false);
		ShadowCamera.clearCameraInfo();
	}

	/** Lays the picture in stubs/camera/name before the lens. */
	public static void lay(String name) throws Exception
	{
		sPicture = Files.readAllBytes(new File("stubs/camera", name).toPath());
	}

	/** The window shows the camera screen's preview surface, as the window system does. */
	public static void showPreview(Activity activity, int previewId)
	{
		SurfaceView preview = (SurfaceView) activity.findViewById(previewId);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, preview.getWidth(), preview.getHeight());
	}

	/** Whether the app has asked the camera to focus. */
	public static boolean isFocusing()
	{
		return sFocusing != null;
	}

	/** The lens has focused: the pending auto focus reports success. */
	public static void focus()
	{
		Lens lens = sFocusing;
		sFocusing = null;
		lens.invokeAutoFocusCallback(true, lens.mCamera);
	}

	/** Robolectric's camera, taking the picture laid before it. */
	@Implements(Camera.class)
	public static class Lens extends ShadowCamera
	{
		@RealObject
		private Camera mCamera;

		@Implementation
		@Override
		protected void autoFocus(Camera.AutoFocusCallback callback)
		{
			super.autoFocus(callback);
			sFocusing = this;
		}

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg)
		{
			if (shutter != null)
			{
				shutter.onShutter();
			}
			if (jpeg != null)
			{
				jpeg.onPictureTaken(sPicture.clone(), mCamera);
			}
		}
	}
}
