/*
 * Runs a camera screen that photographs the front or back of a check and hands the picture to the
 * next activity. Shutter clicks are ignored until mHandler fires, ACCELEROMETER_THRESHOLD ms after
 * initScreen or onResume schedules it; that message clears mIsFocusing and, if the preview
 * supports autofocus, registers accelerometer listeners. Fast movement seen by updateCordinates,
 * or a touch on the overlay, starts an autofocus through callAutoFocus. mAutoFocusCallback and
 * imageHandler then update the overlay's focus indicator. onPictureTaken either stores the raw
 * bytes in a static field for VertifiImageProcessingActivity, or re-encodes them into an intent
 * extra for ReviewSnapActivity, and then finishes.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.banking.activities.ReviewSnapActivity;
import com.banking.activities.VertifiImageProcessingActivity;
import com.banking.components.CameraPreview;
import com.banking.components.CameraViewOverlay;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.interfaces.CameraErrorListener;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraFragment extends RDCBaseFragmentController implements Camera.PictureCallback, CameraErrorListener,
		SensorEventListener, View.OnTouchListener {
	/** The m check side. */
	private int mIntCheckSide;

	/** The m has nofinish request. */
	private boolean mHasNofinishRequest = true;

	/**
	 * Shared singleton session timer; onActivityCreated passes on any lapsed time from the intent
	 * and stamps the current time as the pause timestamp.
	 */
	private final SessionTimeoutHandler mSessionTimeoutHandler = SessionTimeoutHandler.getInstance();

	/** The Constant HANDLER_MSG_ID. */
	private static final int HANDLER_MSG_ID = 1001;

	/**
	 * Static, so VertifiImageProcessingActivity can read the captured bytes through getImageData
	 * instead of through an intent extra; the bytes outlive this fragment instance.
	 */
	private static byte[] mImageData = null;

	/**
	 * A delay in milliseconds before focusing is unlocked and the sensors are registered, used by
	 * both initScreen and onResume.
	 */
	private static final long ACCELEROMETER_THRESHOLD = 3000;

	private CameraPreview mCameraPreview;

	private SensorManager mSensorManager;

	/**
	 * Static and re-read from the intent (default true) in onActivityCreated, onNewIntent and
	 * onPictureTaken, so the latest value decides which capture path runs.
	 */
	private static boolean mIsVertify;

	private boolean mIsFromReview;

	/**
	 * Set while an autofocus request is outstanding, so callAutoFocus never issues a second one
	 * before the callback clears it.
	 */
	private boolean mIsAutoFocusCalled;

	/**
	 * Filled in by mHandler from the preview; while false, callAutoFocus does nothing and no
	 * sensors are registered.
	 */
	private boolean mHasAutoFocus;

	/**
	 * Starts at -1, so the first sensor sample always passes the TIME_INTERVAL check with a very
	 * large diffTime.
	 */
	private long mLongLastUpdate = -1;
	/**
	 * Time the last autofocus finished, starting at 0; updateCordinates waits 3000 ms after it
	 * before a shake can refocus.
	 */
	private long mLastEventCallTime;

	/**
	 * Starts true so the shutter and autofocus stay locked until mHandler's first message clears
	 * it.
	 */
	private boolean mIsFocusing = true;

	/**
	 * Minimum milliseconds between sensor samples that are actually measured.
	 */
	private final int TIME_INTERVAL = 10;
	/**
	 * Speed limit compared in updateCordinates; onActivityCreated raises it to 200 for one
	 * specific device model.
	 */
	private int SHAKE_THRESHOLD = 90;
	private float mFloatLastX = 0.0f;
	private float mFloatLastY = 0.0f;
	private float mFloatLastZ = 0.0f;

	private CameraViewOverlay mCameraViewOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.camera_view, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RDCBaseFragmentController.WindowParam.initParameters(getApplicationContext());
		// Read before initScreen because setUpScreen passes the flag to the preview.
		mIsVertify = getIntent().getBooleanExtra("KEY_IS_VERTIFY", true);
		initScreen();
		mIsFromReview = getIntent().getBooleanExtra("KEY_FROM_REVIEW", false);

		// Overwritten only when the extra is present, so the 0 default is never stored.
		if (getIntent().hasExtra("KEY_TIMER_TIME_LAPSED")) {
			mSessionTimeoutHandler.setTimerTimeLapsed(getIntent().getLongExtra("KEY_TIMER_TIME_LAPSED", 0));
		}
		setIsLoggedIn(true);
		mSessionTimeoutHandler.setTimeStampForPause(System.currentTimeMillis());

		// Higher shake threshold for the Sony Ericsson LT26i
		if (Build.MANUFACTURER.equalsIgnoreCase("Sony Ericsson") && Build.MODEL.equalsIgnoreCase("LT26i")) {
			SHAKE_THRESHOLD = 200;
		}
	}

	@Override
	public void onResume() {
		// Re-arms finishing on back after a shutter click cleared it.
		mHasNofinishRequest = true;
		ImageView mButtonCamera = (ImageView) findViewById(R.id.buttonCamera);
		mButtonCamera.setEnabled(true);
		RDCBaseFragmentController.WindowParam.initParameters(getApplicationContext());

		// onPause removes this message, so each resume schedules a fresh focus unlock and sensor
		// registration.
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_ID, ACCELEROMETER_THRESHOLD);

		super.onResume();
		// Looked up again and made visible because onPause hid the preview.
		mCameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
		mCameraPreview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean sessionExpire() {
		setResult(10004);
		// Stops the accelerometer before finishing so no autofocus starts on a closing screen.
		deRegisterListener();
		// When the camera was opened from the review screen, that screen is reopened flagged as
		// timed out rather than just closed.
		if (mIsFromReview) {
			startReviewSnapActivity(true);
		}
		finish();
		return true;
	}

	/**
	 * Goes fullscreen, reads the check side (front by default), builds the views and schedules the
	 * delayed focus unlock; any exception is shown as a toast with its message appended.
	 */
	public void initScreen() {
		try {
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
			mIntCheckSide = getIntent().getIntExtra("KEY_CHECK_SIDE", REQUEST_CHECK_FRONT);
			setUpScreen();
			mHandler.sendEmptyMessageDelayed(HANDLER_MSG_ID, ACCELEROMETER_THRESHOLD);

		} catch (Exception e) {
			Toast.makeText(getActivity(), Utils.getStringForId(R.string.errorloadcam) + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onPause() {
		// Dropping the pending message keeps mHandler from registering sensors while the fragment
		// is paused.
		mHandler.removeMessages(HANDLER_MSG_ID);
		deRegisterListener();
		// Note that the preview is explicitly hidden
		mCameraPreview.setVisibility(View.GONE);
		super.onPause();
	}

	private void setUpScreen() {
		try {
			TextView checkSide,hint1,hint2;
			mCameraViewOverlay = (CameraViewOverlay) findViewById(R.id.cameraOverlay);
			mCameraViewOverlay.setOnTouchListener(this);
			ImageView mButtonCamera = (ImageView) findViewById(R.id.buttonCamera);
			mButtonCamera.setOnClickListener(mCameraListener);
			mCameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
			mCameraPreview.setIsVertify(mIsVertify);

			// The pixel width is forwarded only when supplied, so the 1600 default is never used.
			if (getIntent().hasExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH")) {
				mCameraPreview.setEnsentaImagePixelWidth(getIntent().getIntExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", 1600));
			}

			// This fragment receives both the captured picture and camera errors from the preview.
			mCameraPreview.setPictureCallback(this);
			mCameraPreview.setErrorListener(this);
			// Sets the overlay focus image type to 1003, the same value imageHandler restores
			// after each focus.
			setImage(1003);
			checkSide = (TextView) findViewById(R.id.checkSide);
			hint1 = (TextView) findViewById(R.id.hint1);
			hint2 = (TextView) findViewById(R.id.hint2);
			TextView floatingHint1=(TextView) findViewById(R.id.boc_floating_hint1);
			TextView floatingHint2 = (TextView) findViewById(R.id.boc_floating_hint2);
			// The front shows both hints; the back shows the floating hints instead and empties
			// the second hint.
			if (mIntCheckSide == REQUEST_CHECK_FRONT) {
				checkSide.setText(getActivity().getString(R.string.rdc_front_of_check));
				hint1.setText(getActivity().getString(R.string.rdc_foc_hint1));
				hint2.setText(getActivity().getString(R.string.rdc_foc_hint2));
				floatingHint1.setVisibility(View.GONE);
				floatingHint2.setVisibility(View.GONE);

			} else {
				floatingHint1.setVisibility(View.VISIBLE);
				floatingHint2.setVisibility(View.VISIBLE);
				checkSide.setText(getActivity().getString(R.string.rdc_back_of_check));
				hint1.setText(getActivity().getString(R.string.rdc_boc_hint1));
				hint2.setText("");
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while wiring the views is reported through dialog 200 instead
			// of crashing.
			showDialog(200);
		}
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		ImageButton mButtonCamera = (ImageButton) findViewById(R.id.buttonCamera);
		mButtonCamera.setEnabled(true);
		mHasNofinishRequest = true;
		mIsVertify = getIntent().getBooleanExtra("KEY_IS_VERTIFY", true);
	}

	/**
	 * Vertify path: the raw bytes go into the static field and the intent carries only the side,
	 * plus the check rectangle for the back. Other path: the bytes are decoded, rotated if needed,
	 * re-encoded and sent as an extra. Either way the next activity starts and this one finishes.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		mIsVertify = getIntent().getBooleanExtra("KEY_IS_VERTIFY", true);
		((ImageView) findViewById(R.id.buttonCamera)).setEnabled(true);
		Intent intent;
		if (mIsVertify) {
			setImageData(data);
			Utils.log("Length", " Length" + data.length);
			intent = new Intent(getApplicationContext(), VertifiImageProcessingActivity.class);
			intent.putExtra("KEY_CHECK_SIDE", mIntCheckSide);

			if (mIntCheckSide == REQUEST_CHECK_BACK) {
				intent.putExtra("KEY_RECT_CHECK", getIntent().getIntArrayExtra("KEY_RECT_CHECK"));
			}
		} else {

			intent = new Intent(getApplicationContext(), ReviewSnapActivity.class);
			try {
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Drops the reference to the raw bytes before any rotation, so the array can be
				// collected while the bitmap is still in use.
				data = null;
				System.gc();
				// Back-side images are rotated 180 degrees before encoding.
				if (mIntCheckSide == REQUEST_CHECK_BACK) {
					Matrix mx = new Matrix();
					mx.postRotate(180f);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mx, true);
				}
				// The quality extra is a fraction string, so "0.8" gives 80 for compress.
				int compressionQuality = (int) (Float.parseFloat(getIntent().getStringExtra(
						"KEY_ENSENTA_COMPRESSION_QUALITY")) * 100);
				String imageFormat = getIntent().getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Matched case-insensitively; any other format value falls through to JPEG.
				if (imageFormat.equalsIgnoreCase("PNG")) {
					bmp.compress(Bitmap.CompressFormat.PNG, compressionQuality, baos);
				} else {
					bmp.compress(Bitmap.CompressFormat.JPEG, compressionQuality, baos);
				}
				data = baos.toByteArray();
				baos.close();
				bmp.recycle();
			} catch (OutOfMemoryError ex) {
				Utils.log("OutOfMemoryError", "OutOfMemoryError");
				intent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
			} catch (IOException ie) {
				Utils.log("IOException", "IOException");
			}
			intent.putExtra("KEY_CHECK_SIDE", mIntCheckSide);
			intent.putExtra("KEY_IMAGE_PROCESSED", false);
			intent.putExtra("KEY_IMAGE_DATA", data);
			intent.setAction("KEY_PROCESS_IMAGE");
		}
		startActivity(intent);

		this.finish();
	}

	/**
	 * Handle for key down.
	 * 
	 * @param keyCode
	 *            the key code
	 * @param event
	 *            the event
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The camera key is consumed without action. Back finishes only while no capture is in
		// progress, and is consumed either way. Other keys go to the base class.
		boolean bool = true;

		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			bool = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mHasNofinishRequest) {
				finish();
			}
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * Reopens the review screen for the current side with an unprocessed image, optionally flagged
	 * as a session timeout.
	 */
	private void startReviewSnapActivity(boolean isTimeOut) {
		Intent intent = new Intent(getApplicationContext(), ReviewSnapActivity.class);
		intent.putExtra("KEY_CHECK_SIDE", mIntCheckSide);
		intent.putExtra("KEY_IMAGE_PROCESSED", false);
		intent.putExtra("KEY_FROM_REVIEW", true);
		if (isTimeOut)
			intent.putExtra("KEY_RESULT_SESSIONTIMEOUT", true);
		startActivity(intent);
	}

	/**
	 * Camera listener.
	 */
	private final View.OnClickListener mCameraListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Clicks are ignored while focusing, including before mHandler's first message. A
			// capture marks a finish request in progress, disables the button until onPictureTaken
			// or onResume re-enables it, clears any previous bitmap for this side, then takes the
			// picture.
			if (!mIsFocusing) {
				mHasNofinishRequest = false;
				v.setEnabled(false);
				clearBitmapImageData(mIntCheckSide);
				mCameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
				mCameraPreview.onTakePicture();
			}
		}
	};

	@Override
	public void onDestroy() {

		// The overlay is null if setUpScreen never reached it.
		if (mCameraViewOverlay != null) {
			mCameraViewOverlay.clearBitmap();
		}
		super.onDestroy();
	}

	@Override
	public void handleError(String message) {
		showDialogWithMessage(message, R.string.AlertTitle_Error);
	}

	public static void setImageData(byte[] imageData) {
		mImageData = imageData;
	}

	public static byte[] getImageData() {
		return mImageData;
	}

	/**
	 * Registers every accelerometer in the device's sensor list at normal delay; if the sensor
	 * service is unavailable, nothing is registered.
	 */
	private void registerSensorListeners() {
		Utils.log("registerSensorListeners", "started");
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
			for (int i = 0; i < sensors.size(); ++i) {
				if (sensors.get(i).getType() == Sensor.TYPE_ACCELEROMETER) {
					Log.i("registerSensorListeners", "Registering sensor " + sensors.get(i).getName());
					mSensorManager.registerListener(this, sensors.get(i), SensorManager.SENSOR_DELAY_NORMAL);
				}
			}
		}
		Utils.log("registerSensorListeners", " over ");
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are truncated to whole numbers first, so changes smaller than one unit per axis
		// never count as movement.
		int X = (int) event.values[0];
		int Y = (int) event.values[1];
		int Z = (int) event.values[2];
		updateCordinates(X, Y, Z);
	}

	/**
	 * Compares the change in the axis sum over the elapsed time. Example: the sum goes from 9 to
	 * 12 in 100 ms, giving 3 / 100 * 10000 = 300, which is at least 90. That triggers autofocus if
	 * nothing is focusing and the last focus ended over 3000 ms ago.
	 */
	private void updateCordinates(float x, float y, float z) {

		final long curTime = System.currentTimeMillis();
		final long diffTime = (curTime - mLongLastUpdate);
		if (diffTime >= TIME_INTERVAL) {

			mLongLastUpdate = curTime;
			final float speed = Math.abs(x + y + z - mFloatLastX - mFloatLastY - mFloatLastZ) / diffTime * 10000;

			if (speed >= SHAKE_THRESHOLD && !mIsFocusing && (System.currentTimeMillis() - mLastEventCallTime) > 3000) {

				callAutoFocus();
			}

			mFloatLastX = x;
			mFloatLastY = y;
			mFloatLastZ = z;
		} else {

			// Samples arriving within TIME_INTERVAL only move the timestamp forward, so a steady
			// fast stream keeps restarting the interval.
			mLongLastUpdate = System.currentTimeMillis();
		}
	}

	/**
	 * Nulling the manager lets repeated calls do nothing, and registerSensorListeners fetches it
	 * again.
	 */
	private void deRegisterListener() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
	}

	/**
	 * Cancels a pending focus unlock and stops the accelerometer, so no autofocus starts around a
	 * capture.
	 */
	@Override
	public void takePicture() {
		if (mHandler.hasMessages(HANDLER_MSG_ID)) {
			mHandler.removeMessages(HANDLER_MSG_ID);
		}
		deRegisterListener();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the touch event to other handlers after focusing is requested.
		callAutoFocus();
		return false;
	}

	/**
	 * Proceeds only when no request is outstanding, the initial lock has ended and the preview
	 * supports autofocus; both flags are set before the request so repeated triggers are ignored.
	 */
	private void callAutoFocus() {

		if (!mIsAutoFocusCalled && !mIsFocusing && mHasAutoFocus) {

			mIsAutoFocusCalled = true;
			mIsFocusing = true;
			setImage(1001);
			mCameraPreview.autoFocusCamera(mAutoFocusCallback);
		}
	}

	private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {

			mIsFocusing = false;
			mIsAutoFocusCalled = false;
			setImage(1002);
			imageHandler.sendEmptyMessageDelayed(0, 500);
			mLastEventCallTime = System.currentTimeMillis();
		}
	};

	private void setImage(int imageCode) {

		mCameraViewOverlay.setFoucsImageType(imageCode);
		mCameraViewOverlay.invalidate();
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			mIsFocusing = false;
			// Assigns and tests the autofocus flag in one step; sensors are registered only when
			// the preview reports an autofocus mode.
			if ((mHasAutoFocus = mCameraPreview.hasAutoFocusModeAvailable())) {
				registerSensorListeners();
			}
		}
	};

	private final Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCameraViewOverlay.setFoucsImageType(1003);
			mCameraViewOverlay.invalidate();
		}
	};

}
