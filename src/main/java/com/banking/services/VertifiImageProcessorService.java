/*
 * Runs check-image processing in a started Android service. onStart takes the encoded image bytes
 * from CameraFragment's static slot and reads the check side from the intent; for side 1002 it
 * also reads a crop rectangle. processImage then hands these to a background thread. That thread
 * decodes the bytes, runs ImageProcessing.onProcessImage with the shared WindowParam settings, and
 * packs either a PNG or error markers into a result Intent. The result goes to the listener held
 * in SessionDataHolder, and then the service stops itself.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.IBinder;

import com.banking.activities.fragment.CameraFragment;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.interfaces.VertifiImageProcessNotificationListener;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.vertifi.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class VertifiImageProcessorService extends Service
{

	/**
	 * Value put under KEY_IMAGE_PROCESS_ERROR when decoding or processing runs out of memory.
	 */
	public static final int ERROR_OUT_OF_MEMROY = 100;
	public static final int NO_ERROR = 1002;

	private byte[] mImageData;
	private Rect mRect;
	private int mIntCheckSide;

	private Bitmap mBitmap;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not offered; work arrives only through start requests.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		// Android can pass a null intent when it restarts a service; with nothing to process, that
		// start is simply ended.
		if (intent == null)
		{
			stopSelf(startId);
			return;
		}

		mImageData = CameraFragment.getImageData();
		// Clearing the static slot once the bytes are taken means it no longer keeps them alive.
		CameraFragment.setImageData(null);

		mIntCheckSide = intent.getIntExtra("KEY_CHECK_SIDE", 0);
		// Only side 1002 reads KEY_RECT_CHECK, which must hold at least four ints in left, top,
		// right, bottom order; for other sides mRect keeps whatever an earlier start left in it.
		if (mIntCheckSide == 1002)
		{
			int[] bundleRect = intent.getIntArrayExtra("KEY_RECT_CHECK");
			mRect = new Rect(bundleRect[0], bundleRect[1], bundleRect[2], bundleRect[3]);
		}

		Utils.log("onStart", "onStart");

		processImage();
	}

	private void processImage()
	{
		Thread processThread = new Thread(new Runnable()
		{
			// These copies are taken when the Runnable is built on the calling thread, so a later
			// onStart that overwrites the fields does not change this run.
			private byte[] imageData = mImageData;
			private final Rect rect = mRect;
			private final int checkSide = mIntCheckSide;

			@Override
			public void run()
			{
				// Locking on the class lets only one run at a time use the static
				// WindowParam.errors list, which each run clears and then fills.
				synchronized (VertifiImageProcessorService.class)
				{
				final Intent result = new Intent();
				result.putExtra("KEY_CHECK_SIDE", checkSide);

				try
				{
					Utils.log("processImage", "processImage");
					RDCBaseFragmentController.WindowParam.errors.clear();

					BitmapFactory.Options bfo = new BitmapFactory.Options();
					bfo.inPurgeable = true;
					bfo.inInputShareable = true;
					Bitmap photo = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, bfo);
					// Drop the encoded input once it is decoded to free memory before processing.
					// The PNG output below is held separately.
					imageData = null;

					// Side 1001 is processed with no crop rectangle, and every other side passes
					// the rect copied at start.
					if (checkSide == 1001)
					{
						mBitmap = ImageProcessing.onProcessImage(SessionDataHolder.getDataStore().getActivity(), photo,
							RDCBaseFragmentController.WindowParam.errors, null,
							RDCBaseFragmentController.WindowParam.rectGrid, 50, RDCBaseFragmentController.WindowParam.sizeRawImage,
							RDCBaseFragmentController.WindowParam.sizePreview);
					} else
					{
						mBitmap = ImageProcessing.onProcessImage(SessionDataHolder.getDataStore().getActivity(), photo,
							RDCBaseFragmentController.WindowParam.errors, rect,
							RDCBaseFragmentController.WindowParam.rectGrid, 50, RDCBaseFragmentController.WindowParam.sizeRawImage,
							RDCBaseFragmentController.WindowParam.sizePreview);
					}

					// Recycling releases the decoded photo's pixel memory right after processing.
					photo.recycle();

					if (mBitmap != null)
					 {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value of 100 has no effect; the
						// resulting bytes travel under KEY_IMAGE_DATA.
						mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

						result.putExtra("KEY_IMAGE_DATA", stream.toByteArray());

						if (RDCBaseFragmentController.WindowParam.errors.toArray().length > 0)
						 {
							// Copies the error list into a String array for the intent extra; for
							// errors [a, b] the loop fills tempArray[0] with a and tempArray[1]
							// with b.
							ArrayList<String> errors = RDCBaseFragmentController.WindowParam.errors;
							String[] tempArray = new String[errors.size()];
							int iTracker = 0;
							Iterator<String> it = errors.iterator();
							while (it.hasNext())
							{
								String s = it.next();
								tempArray[iTracker] = s;
								iTracker += 1;
							}
							result.putExtra("KEY_PROCESS_VERTIFY_ERROR", tempArray);
						}
					} else
					{
						Utils.log("mBitmap", "mBitmap");
						// A null bitmap with no exception is reported with the single marker
						// General.
						String[] tempArrayGneral = new String[1];
						tempArrayGneral[0] = "General";
						result.putExtra("KEY_PROCESS_VERTIFY_ERROR", tempArrayGneral);
					}
				} catch (OutOfMemoryError e)
				{
					Utils.log("OutOfMemoryError", "OutOfMemoryError");
					result.putExtra("KEY_IMAGE_PROCESS_ERROR", ERROR_OUT_OF_MEMROY);
				} catch (Exception e)
				{
					String[] tempArrayGneral = new String[1];
					tempArrayGneral[0] = "General";
					result.putExtra("KEY_PROCESS_VERTIFY_ERROR", tempArrayGneral);
					Utils.log("Exception", "Exception" + e.getLocalizedMessage());
					e.printStackTrace();

				}

				// The result is sent even on failure; with no registered listener it is dropped.
				VertifiImageProcessNotificationListener vertifiImageListener = SessionDataHolder.getDataStore().getVertifyImageProcessNotificationListener();
				if (vertifiImageListener != null)
				{
					vertifiImageListener.onImageProcessed(result);
				}

				Utils.log("Vertify Service", "Image process notification send.");
				VertifiImageProcessorService.this.stopSelf();
				}

			}
		});

		processThread.start();

	}

}
