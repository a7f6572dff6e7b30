/*
 * Abstract base for the check-deposit screens that keeps captured check images, front and back, as
 * raw bytes and as bitmaps in static fields, so any screen in the flow can read what an earlier
 * one stored. Sides are chosen with REQUEST_CHECK_FRONT or REQUEST_CHECK_BACK, and any other value
 * is ignored by setters and clearers and yields null from getters. Creating a screen, and every
 * activity result except a camera session timeout, resets the session-timeout timer. cleanup
 * underlies both restarting the deposit flow and leaving it, and it drops all stored images. The
 * nested WindowParam holds screen metrics, which the application's onCreate fills in at start-up.
 */
package com.banking.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.fragment.DepositCheckFragment;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;

/**
 * Deposit Check(RDC) Fragment controller class is used to handle different
 * activities inside deposit check to perform various operations
 * 
 * 
 */
public abstract class RDCBaseFragmentController extends IFSFragmentController
{

    public static final String MANUAL = "MANUAL";
    
	/**
	 * Static so the images survive from one deposit screen to the next; they are cleared only
	 * through the clear methods or cleanup.
	 */
	protected static byte[] mBackImageData = null;
	protected static byte[] mFrontImageData = null;
	
	private static Bitmap mFrontImageBitmap;
	private static Bitmap mBackImageBitmap;
	
    public static final int REQUEST_CHECK_FRONT = 1001;
    public static final int REQUEST_CHECK_BACK = 1002;
    public static final int REVIEW_RESULT_FRONT_RETAKE_PICTURE = 1003;
    public static final int REVIEW_RESULT_BACK_RETAKE_PICTURE = 1004;
    public static final int REVIEW_RESULT_KEEP_PICTURE = 1005;
    public static final int REQUEST_REVIEW_PICTURE = 1006;
    public static final int REQUEST_CAMERA_ACTIVITY = 10003;
    public static final int RESULT_SESSIONTIMEOUT = 10004;

    /**
     * Key used to pass the check side (front or back).
     */
    public static final String KEY_CHECK_SIDE = "KEY_CHECK_SIDE";
    /**
     * These three flags are static, default to true, and are read and changed through the static
     * accessors at the end of the class, so a change affects every screen.
     */
    private static boolean mIsVertifyFlow = true;
    private static boolean mDoUpload = true;
    private static boolean mDoEvaluation = true;
    public static final String KEY_RESULT_SESSIONTIMEOUT = "KEY_RESULT_SESSIONTIMEOUT";
    public static final String KEY_RECT_CHECK = "KEY_RECT_CHECK";
    public static final String KEY_IS_VERTIFY = "KEY_IS_VERTIFY";
    protected static final String KEY_IMAGE_PROCESSED = "KEY_IMAGE_PROCESSED";
    protected static final String KEY_SOFT_ERRORS = "KEY_SOFT_ERRORS";
    protected static final String KEY_SERVER_ERRORS = "KEY_SERVER_ERRORS";
    protected static final String KEY_USER_REGISTERED = "KEY_USER_REGISTERED";
    protected static final String KEY_VERTIFY_ERRORS = "KEY_VERTIFY_ERRORS";
    protected static final String KEY_TIMER_TIME_LAPSED = "KEY_TIMER_TIME_LAPSED";
    protected static final String KEY_FROM_REVIEW = "KEY_FROM_REVIEW";
    protected static final String KEY_CHECK_ERROR = "KEY_CHECK_ERROR";
    public static final String KEY_ENSENTA_IMAGE_FORMAT = "KEY_ENSENTA_IMAGE_FORMAT";
    /*
     * Key for width of image to be captured from camera. Any image can be
     * easily scaled to this width keeping the aspect ratio.
     */
    public static final String KEY_ENSENTA_IMAGE_PIXEL_WIDTH = "KEY_ENSENTA_IMAGE_PIXEL_WIDTH";
    /**
     * An image of any size can be scaled to this width at the same aspect ratio; for example,
     * 3200x1600 becomes 1600x800.
     */
    public static final int DEFAULT_ENSENTA_IMAGE_PIXEL_WIDTH = 1600;
    public static final String KEY_ENSENTA_COMPRESSION_QUALITY = "KEY_ENSENTA_COMPRESSION_QUALITY";
    /** To return error while the memory is not enough to be used */
    protected static final int DAILOG_OUT_OF_MEMORY = 200;
    /**
     * Dialog id for confirming the cancellation of a deposit
     */
    protected static final int DIALOG_CANCEL_DEPOSIT = 207;

    /**
     * To store single camera data.
     * 
     * @param params
     *            Raw image data
     * @param checkSide
     *            camera side.(Front or Back)
     */
    protected void setImageByteData(byte[] params, final int checkSide)
    {
        switch (checkSide)
        {
            case REQUEST_CHECK_FRONT :
            {
                // The array is cloned, so later writes into the caller's buffer leave the stored
                // copy unchanged; a null params throws NullPointerException here.
                mFrontImageData = params.clone();
            }
                break;
            case REQUEST_CHECK_BACK :
            {
                mBackImageData = params.clone();
            }
                break;
        }
    }

    /**
     * Resets the session timeout timer
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each new deposit screen restarts the timeout and records now as the pause timestamp, so
        // moving through the flow counts as user activity.
        SessionTimeoutHandler.getInstance().resetTimer();
        SessionTimeoutHandler.getInstance().resetTimerLapsedValue();
        SessionTimeoutHandler.getInstance().setTimeStampForPause(System.currentTimeMillis());
    }

    /**
     * To get image data of the front or back side.
     * 
     * @return Image data
     */
    protected byte[] getImageByteData(final int checkSide)
    {
        // Returns the stored array itself rather than a copy, or null when nothing is stored for
        // that side or the side value is unknown.
        byte[] imageData = null;
        switch (checkSide)
        {
            case REQUEST_CHECK_FRONT :
            {
                imageData = mFrontImageData;
            }
                break;
            case REQUEST_CHECK_BACK :
            {
                imageData = mBackImageData;
            }
                break;
        }
        return imageData;
    }

    /**
     * Bitmaps are kept by reference only; clearing later just drops the reference.
     */
    protected void setImageBitmapData(final Bitmap imageData, final int checkSide)
    {
        switch (checkSide)
        {
            case REQUEST_CHECK_FRONT :
            {
            	mFrontImageBitmap = imageData;
            }
            	break;
            case REQUEST_CHECK_BACK :
            {
            	mBackImageBitmap = imageData;
            }
                break;
        }
    }

    protected Bitmap getImageBitmapData(final int checkSide)
    {
        Bitmap imageData = null;
        switch (checkSide)
        {
            case REQUEST_CHECK_FRONT :
            {
                imageData = mFrontImageBitmap;
            }
            	break;
            case REQUEST_CHECK_BACK :
            {
                imageData = mBackImageBitmap;
            }
            	break;
        }
        return imageData;
    }

    protected void clearByteImageData(final int checkSide)
    {
        switch (checkSide)
        {
            case REQUEST_CHECK_FRONT :
            {
                mFrontImageData = null;
            }
                break;
            case REQUEST_CHECK_BACK :
            {
                mBackImageData = null;
            }
                break;
        }
    }

    protected void clearAllBitmapData()
    {
        // Clears both sides through the per-side method.
        clearBitmapImageData(REQUEST_CHECK_BACK);
        clearBitmapImageData(REQUEST_CHECK_FRONT);
    }

    protected void clearAllByteData()
    {
        clearByteImageData(REQUEST_CHECK_BACK);
        clearByteImageData(REQUEST_CHECK_FRONT);
    }

    public static final class WindowParam
    {
        /**
         * Public static fields written by initParameters; the sizes and density are 0 and rectGrid
         * is null until it runs.
         */
        public static RectF rectGrid = null;
        public static int windowWidth = 0;
        public static int windowHeight = 0;
        public static float screenDensity = 0;
        public static Rect rectFront;
        public static Camera.Size sizeRawImage;
        public static Camera.Size sizePreview;
        public static ArrayList<String> errors = new ArrayList<String>();

        private WindowParam()
        {}

        public static void initParameters(final Context context)
        {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            windowWidth = display.getWidth();
            windowHeight = display.getHeight();
            // Swaps the values so width is always the shorter side, giving portrait dimensions
            // whatever the current orientation; for example, a 1920x1080 landscape display stores
            // width 1080 and height 1920.
            if (windowHeight < windowWidth)
            {
                windowWidth = display.getHeight();
                windowHeight = display.getWidth();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenDensity = metrics.density;
            // Each call replaces rectGrid with a new empty rectangle.
            rectGrid = new RectF();
        }
    }

    @Override
    public void logoutApplication()
    {
        // Drops bitmap references and the fragment's static data before the parent logout runs.
        clearAllBitmapData();
        DepositCheckFragment.cleanStaticData();
        super.logoutApplication();
    }

    /**
     * Clear bitmap image of front or back side.
     * 
     * @param checkSide
     *            Front or Back side.
     */
    protected void clearBitmapImageData(final int checkSide)
    {
        switch (checkSide)
        {
            case REQUEST_CHECK_FRONT :
            {
            	mFrontImageBitmap = null;
            }
            	break;
            case REQUEST_CHECK_BACK :
            {
                mBackImageBitmap = null;
            }
                break;
        }
    }

    private void cleanup()
    {
        // Finishes the activity-level cleanup and removes any shown dialog before all static check
        // data, bitmaps and byte arrays are cleared, so the next session starts with no images.
        cleanUpActivity();
        removeDialogFromScreen();
        DepositCheckFragment.cleanStaticData();
        clearAllBitmapData();
        clearAllByteData();
    }

    /**
     * make activity stack empty and start rdc activity again
     */
    protected void startRdcSession()
    {
        cleanup();
        Intent intent = new Intent(getApplicationContext(), RDCGetStartedActivity.class);
        // The flow is restarted with the registered flag set to false.
        intent.putExtra(KEY_USER_REGISTERED, false);
        // CLEAR_TOP finishes any activities above an existing RDCGetStartedActivity in the task
        // instead of stacking a second copy, and this screen then finishes too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * make activity stack empty and shift user to account detail screen
     */
    protected void closeRdcSession()
    {

        cleanup();

        // Goes to account details only while logged in; otherwise this screen just finishes after
        // cleanup.
        if (SessionDataHolder.getDataStore().isLoggedIn())
        {
            startActivity(new Intent(mAppContext, AccountDetailActivity.class));
        }
        finish();

    }

    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            case DAILOG_OUT_OF_MEMORY :
            {
                // The out-of-memory dialog can be cancelled, and its OK button restarts the
                // deposit flow, which discards every stored image.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle(Utils.getStringForId(R.string.AlertTitle_Error))
                        .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
                        .setMessage(R.string.out_of_memory)
                        .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id)
                            {
                                startRdcSession();
                            }
                        });
                dialog = builder.create();
                break;
            }
            case DIALOG_CANCEL_DEPOSIT :
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.getActivity());
                // Not cancellable, so the user must answer: Yes leaves the deposit flow through
                // closeRdcSession and No only dismisses the dialog.
                alertBuilder
                        .setMessage(Utils.getStringForId(R.string.RDC_cancel_text))
                        .setTitle(Utils.getStringForId(R.string.AlertTitle_Confirmation))
                        .setCancelable(false)
                        .setPositiveButton(R.string.AlertButton_Yes, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                closeRdcSession();
                            }
                        })
                        .setNegativeButton(R.string.AlertButton_No, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                removeDialogFromScreen();
                            }
                        });
                dialog = alertBuilder.create();
                break;
            }

            default :
            {
                // Any other dialog id is handed to the parent controller.
                dialog = super.onCreateDialog(id);
                break;
            }
        }

        return dialog;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Only a session-timeout result from the camera activity expires the session; every other
        // result resets the timer and pause timestamp in the same way as onCreate. The parent
        // handler runs in both cases.
        if ((resultCode == RESULT_SESSIONTIMEOUT) && (requestCode == REQUEST_CAMERA_ACTIVITY))
        {
            sessionExpire();
        }
        else
        {
            SessionTimeoutHandler.getInstance().resetTimer();
            SessionTimeoutHandler.getInstance().resetTimerLapsedValue();
            SessionTimeoutHandler.getInstance().setTimeStampForPause(System.currentTimeMillis());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isVertifyFlow()
    {
        return mIsVertifyFlow;
    }

    public static void setIsVertifyFlow(final boolean isVertifyFlow)
    {
        mIsVertifyFlow = isVertifyFlow;
        // Logs each change of the flag to standard error.
        System.err.println("VERTIFY FLOW CHANGED !! " + mIsVertifyFlow);
    }

    public static boolean isDoUpload()
    {
        return mDoUpload;
    }

    public static void setDoUpload(final boolean doUpload)
    {
        mDoUpload = doUpload;
    }

    public static boolean isDoEvaluation()
    {
        return mDoEvaluation;
    }

    public static void setDoEvaluation(final boolean doEvaluation)
    {
        mDoEvaluation = doEvaluation;
    }

    /**
     * returns the rdc session id held by the session data holder
     * 
     * @return rdc session id
     */
    protected String getRDCSessionOnId()
    {
        // Reads the deposit session id from the shared session data store each time instead of
        // caching it here.
        SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();

        return sessionDataHolder.getRDCSessionId();
    }
}
