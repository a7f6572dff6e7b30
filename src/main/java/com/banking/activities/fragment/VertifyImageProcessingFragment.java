/*
 * Shows a downscaled preview of the captured check image with front or back hints, starts
 * VertifiImageProcessorService for that side and waits for its result through the listener
 * registered in SessionDataHolder. A static Timer gives the service 40 seconds. The result and the
 * timeout race, and a lock on the class object lets only one of them go on to ReviewSnapActivity;
 * the timeout sends a General error. A result that arrives while the fragment is paused is held
 * and replayed in onResume.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.activities.ReviewSnapActivity;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.interfaces.VertifiImageProcessNotificationListener;
import com.banking.services.VertifiImageProcessorService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Timer;
import java.util.TimerTask;

public class VertifyImageProcessingFragment extends RDCBaseFragmentController
		implements VertifiImageProcessNotificationListener {

	/**
	 * True between onPause and onResume; decides whether a result is shown at once or held.
	 */
	private boolean mIsInBackGround;
	/**
	 * Together with mIntent, keeps a result that arrived while paused until onResume replays it.
	 */
	private boolean mIsNotificationPending;
	/**
	 * Set only by the timer after it has claimed the outcome, so any later result is dropped.
	 */
	private boolean mTimedOut;

	private Intent mIntent;
	private Bitmap mBitmap;
	/**
	 * Static, so it can outlive this instance; null means no timeout is pending or the outcome has
	 * already been claimed.
	 */
	private static Timer sTimer;

	private int mIntCheckSide;

	private ImageView mPreview;

	/**
	 * The Timer thread posts here, so the error path runs on the thread whose looper the handler
	 * was built on. The service is stopped after the review screen is started.
	 */
	private final Handler mErrorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent processErrorIntent = new Intent();
			processErrorIntent.putExtra("KEY_CHECK_SIDE",
					mIntCheckSide);
			processErrorIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR",
					new String[] { "General" });
			startReviewActivity(processErrorIntent);
			stopService(new Intent(getApplicationContext(),
					VertifiImageProcessorService.class));
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.vertify_processing_layout, null);

		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		showDialog(102);

		SessionDataHolder.getDataStore().setActivity(getActivity());
		SessionDataHolder.getDataStore()
				.setVertifyImageProcessNotificationListener(this);

		mPreview = (ImageView) mParentView
				.findViewById(R.id.preview);

		// Releases any bitmap left from an earlier pass before decoding a new one.
		cleanupBitmap();
		// Decodes the camera bytes near 512 by 384 for the preview; the sample size comes from
		// calculateInSampleSize.
		mBitmap = decodeByteArray(CameraFragment.getImageData(), 512, 384);

		mPreview.setImageBitmap(mBitmap);

		// Defaults to the front side when the extra is absent; only the back side forwards the
		// KEY_RECT_CHECK array to the service.
		mIntCheckSide = getIntent().getIntExtra("KEY_CHECK_SIDE", REQUEST_CHECK_FRONT);

		Intent intentVertify = new Intent(getApplicationContext(),
				VertifiImageProcessorService.class);
		intentVertify.putExtra("KEY_CHECK_SIDE", mIntCheckSide);
		if (mIntCheckSide == REQUEST_CHECK_BACK) {
			intentVertify.putExtra("KEY_RECT_CHECK", getIntent()
					.getIntArrayExtra("KEY_RECT_CHECK"));
		}

		TextView checkSide = (TextView) findViewById(R.id.checkSide);
		TextView hint1 = (TextView) findViewById(R.id.hint1);
		TextView hint2 = (TextView) findViewById(R.id.hint2);
		if (mIntCheckSide == REQUEST_CHECK_FRONT) {
			checkSide.setText(mAppContext
					.getString(R.string.rdc_front_of_check));
			hint1.setText(mAppContext.getString(R.string.rdc_foc_hint1));
			hint2.setText(mAppContext.getString(R.string.rdc_foc_hint2));
		} else {
			checkSide.setText(mAppContext.getString(R.string.rdc_back_of_check));
			hint1.setText(mAppContext.getString(R.string.rdc_boc_hint1));
			hint2.setText("");
		}

		startService(intentVertify);

		// Fall back to a general error if processing does not finish in time
		if (sTimer == null) {
			sTimer = new Timer();
			sTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (VertifyImageProcessingFragment.class) {
						// The result may have cancelled and cleared the timer first, in which case
						// the timeout does nothing.
						if (sTimer == null) {
							return;
						}
						sTimer = null;
						mTimedOut = true;
						SessionDataHolder.getDataStore()
								.setVertifyImageProcessNotificationListener(null);
					}
					// Posted outside the lock; the error screen itself is opened by mErrorHandler.
					mErrorHandler.sendEmptyMessage(0);
				}
			}, 40000L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsInBackGround = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsInBackGround = false;

		// The replay passes the lock check because sTimer was already cleared and mTimedOut is
		// still false.
		if (mIsNotificationPending) {
			onImageProcessed(mIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cleanupBitmap();
	}

	@Override
	public void onImageProcessed(final Intent processSuccessIntent) {

		Utils.log(
				"Vertify Service",
				"Image process notification send. mIsInBackGround-->"
						+ mIsInBackGround + " <---mIsNotificationPending --->"
						+ mIsNotificationPending);
		// Whichever side clears sTimer first owns the outcome. Here the timer is cancelled; if it
		// is null because the timeout fired, the result is discarded. If it is null and mTimedOut
		// is false, as on a replay, the result goes through.
		synchronized (VertifyImageProcessingFragment.class) {
			if (sTimer != null) {
				sTimer.cancel();
				sTimer = null;
			} else if (mTimedOut) {
				return;
			}
		}

		if (!mIsInBackGround) {
			startReviewActivity(processSuccessIntent);
		} else {
			mIntent = processSuccessIntent;
			mIsNotificationPending = true;
		}
	}

	private void cleanupBitmap() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;

			System.gc();
		}
	}

	private void startReviewActivity(final Intent intent) {
		// Success and error both reach ReviewSnapActivity through here with KEY_IMAGE_PROCESSED
		// false and action KEY_PROCESS_IMAGE. The session's activity and listener references are
		// cleared before the switch.
		intent.putExtra("KEY_IMAGE_PROCESSED", false);
		intent.setAction("KEY_PROCESS_IMAGE");
		intent.setClass(getApplicationContext(), ReviewSnapActivity.class);

		SessionDataHolder.getDataStore().setActivity(null);
		SessionDataHolder.getDataStore()
				.setVertifyImageProcessNotificationListener(null);
		removeDialogFromScreen();
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isKillEvent = false;
		switch (keyCode) {
		// Back is consumed and does nothing on this screen; other keys go to the base class.
		case KeyEvent.KEYCODE_BACK:
			isKillEvent = true;
			break;
		default:
			isKillEvent = super.onKeyDown(keyCode, event);
			break;
		}
		return isKillEvent;
	}

	private int calculateInSampleSize(final BitmapFactory.Options options,
			final int reqWidth, final int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Takes the smaller of the two rounded ratios. Example: 3264x2448 against 512x384 gives
		// 6.375 for both, which rounds to 6, so inSampleSize is 6. An image already within the
		// requested size keeps 1.
		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	private Bitmap decodeByteArray(final byte[] data, final int reqWidth,
			final int reqHeight) {
		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into options, without allocating pixels; the
		// second pass decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
