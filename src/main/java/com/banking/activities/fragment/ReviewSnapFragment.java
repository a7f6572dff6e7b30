package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.CameraActivity;
import com.banking.activities.DepositCheckActivity;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.model.datacontainer.RDCRegistrationDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.banking.utils.VertifyHardErrors;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <p>
 * ReviewSnapFragment is the Fragment used to review front and back image taken for check deposit,
 * after the image is processed.
 *
 */
public class ReviewSnapFragment extends RDCBaseFragmentController {

	/**
	 * Notification to show pending dialog once fragment returns from background.
	 */
	private static final int POST_NOTIFICATION_SHOW_DIALOG = 1001;

	/**
	 * This constant is sets as error if error occurs during image process and
	 * determine if app user wish to retake image or cancel check deposit
	 * action.
	 */
	private static final int ERROR_IN_IMAGE_PROCESS = 1003;

	/**
	 * Process image handler
	 */
	private final ProcessImageHandler mProcessImageHandler = new ProcessImageHandler();

	/**
	 * is true if user should be notified of image processing error.
	 * */
	private static boolean mHasErrors;

	/**
	 * constant use for register intent recipient.
	 */
	public static final String KEY_PROCESS_IMAGE = "KEY_PROCESS_IMAGE";

	/**
	 * constant use for register intent recipient.
	 */
	public static final String KEY_IMAGE_DATA = "KEY_IMAGE_DATA";

	/**
	 * constant use for register intent recipient.
	 */
	public static final String KEY_PROCESS_VERTIFY_ERROR = "KEY_PROCESS_VERTIFY_ERROR";

	/**
	 * Constant use when Failed to decode image due to Java Heap Out of memory Error
	 */
	public static final String KEY_IMAGE_PROCESS_OUT_OF_MEMORY_ERROR = "KEY_IMAGE_PROCESS_ERROR";

	/**
	 * Side of check image, that is currently being reviewed.
	 */
	private int mIntCheckSide;

	/**
	 * ImageView that is used to preview image.
	 */
	private ImageView mImageView;

	/**
	 * This is set to error, that takes highest priority among all processed
	 * error.
	 */
	private static VertifyHardErrors mErrorType;

	/**
	 * This is set to error, that is returned from server during deposit, this
	 * value can override mErrorType.
	 */
	private static String mStrServerError;

	/**
	 * This holds warning message displayed during warning on screen.
	 */
	private static String mStrWarningMessage;


	/**
	 * processed bitmap
	 */
	private Bitmap mBitmap;

	/**
	 * if true activity is in background.
	 */
	private boolean mIsActivityInBackground;


	// Views of the activity
	private LinearLayout mMainLayout;
	private Button mBtnRetake;
	private Button mBtnUse;

	private View mChildView;

	/**
	 * if true requested intent was process intent.
	 */
	private boolean mIsImageProcessed;


	/**
	 * Holds list of all error found during image process.
	 * */
	private String[] mErrorStrings;


	/**
	 * -1 means no dialog is pending. Only one postponed dialog is remembered: a later request
	 * replaces mIntDialogId before onResume shows it.
	 */
	private int mIntPostNotification = -1;
	private int mIntDialogId = -1;


	// ************************************************** THESE METHODS OVERRIDDEN

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		mParentView = getLayoutInflater( inflater ).inflate( R.layout.review_check_main_layout, null );
		return mParentView;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );

		//	If intent has result, determine whether to show session time out dialog
		if ( getIntent().hasExtra( "KEY_RESULT_SESSIONTIMEOUT" ) ) {
			//	show session time out dialog
			sessionExpire();
		} else {
			// Side codes follow setUpScreen: 1001 is the front and 1002 the back. A missing extra
			// is treated as the front.
			mIntCheckSide = getIntent().getIntExtra( "KEY_CHECK_SIDE", REQUEST_CHECK_FRONT );

			//	If true requested intent was process image intent
			mIsImageProcessed = getIntent().getBooleanExtra( "KEY_IMAGE_PROCESSED", false );

			//	add review layout to main layout
			mMainLayout = (LinearLayout) findViewById( R.id.review_main_layout );
			mChildView = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.review_check_layout, null );
			mMainLayout.addView( mChildView );

			//	set up ui corresponding to side of check
			setUpScreen();

			// This is a fresh capture that still needs processing. State left over from a previous
			// image of this side is discarded first.
			if ( !mIsImageProcessed ) {
				//	set image view value as null and clear image view holding image data
				mImageView.setImageBitmap( null );
				clearBitmapImageData( mIntCheckSide );

				//	reset vertify errors, soft errors, server errors, and whether error occured
				mErrorType = null;
				// These error fields are static and outlive this instance, so they must be reset
				// here. Otherwise a previous capture's warnings would reappear on the new image.
				mStrWarningMessage = null;
				mStrServerError = null;
				mHasErrors = false;

				// mBitmap may hold the stored image picked up by setUpScreen. The image view was
				// detached from it above, so it can be recycled without the view drawing a
				// recycled bitmap.
				if ( mBitmap != null ) {
					mBitmap.recycle();
					clearByteImageData( mIntCheckSide );
				}

				//	pass received intent on to image processing, result is delivered through handler
				sendImageProcessNotification( getIntent() );
			} else {
				// When coming back from a retake, the static error state is kept as it stands
				// instead of being read from the intent.
				if ( !getIntent().getBooleanExtra( "KEY_FROM_REVIEW", false ) ) {
					mHasErrors = getIntent().getBooleanExtra( "KEY_CHECK_ERROR", false );
					mErrorType = (VertifyHardErrors) getIntent().getSerializableExtra( "KEY_VERTIFY_ERRORS" );
					mStrServerError = getIntent().getStringExtra( "KEY_SERVER_ERRORS" );
					mStrWarningMessage = getIntent().getStringExtra( "KEY_SOFT_ERRORS" );
				}

				//	get stored bitmap for current check side
				Bitmap temp = getImageBitmapData( mIntCheckSide );

				if ( temp != null ) {
					mBitmap = temp;

					// set on screen
					mImageView.setImageBitmap( mBitmap );
				}

				//	if soft warning messages exists, then show them
				if ( mStrWarningMessage != null ) {
					// The warning is applied before the hard errors, so showHardErrors has the
					// last say on header and button state.
					showWarning();
				}

				//	if vertify or server errors exists, then show them
				if ( ( mErrorType != null ) || ( mStrServerError != null ) ) {
					showHardErrors();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsActivityInBackground = false;

		// A dialog requested while in the background is shown now, once, and the pending flag is
		// cleared.
		if ( mIntPostNotification == POST_NOTIFICATION_SHOW_DIALOG ) {
			mIntPostNotification = -1;
			showAppDialog( mIntDialogId );
		}
	}

	@Override
	public void onPause() {
		// The flag is set before super.onPause so that dialogs requested from this point on are
		// postponed.
		mIsActivityInBackground = true;
		super.onPause();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );

		//	remove all views in main linear layout, get pointer to new layout corresponding to changed orientation, and add it to main layout
		mMainLayout.removeAllViews();
		// The rebuilt layout resets mBtnRetake and mBtnUse to the primary buttons. Warnings and
		// hard errors must therefore be applied again below, or the secondary buttons would not
		// come back.
		mChildView = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.review_check_layout, null );
		mMainLayout.addView( mChildView );

		setUpScreen();

		//	if soft warning messages exists, then show them
		if ( mStrWarningMessage != null ) {
			showWarning();
		}

		//	if vertify or server errors exists, then show them
		if ( ( mErrorType != null ) || ( mStrServerError != null ) ) {
			showHardErrors();
		}
	}

	/**
	 * Set up the image view associated with screen.
	 */
	private void setUpScreen() {
		// An OutOfMemoryError while loading the stored image leaves the screen only partly set up
		// and shows dialog 200.
		try {
			mImageView = (ImageView) findViewById( R.id.Img_reviewImage );

			Bitmap temp = getImageBitmapData( mIntCheckSide );
			if ( temp != null ) {
				mBitmap = temp;

				// reset on screen.
				mImageView.setImageBitmap( mBitmap );
			}

			// set up buttons associated with screen.
			mBtnRetake = (Button) findViewById( R.id.Btn_retake );
			mBtnRetake.setOnClickListener( this );
			mBtnUse = (Button) findViewById( R.id.Btn_use );

			// An image that was already processed is offered for keeping rather than first use.
			if ( mIsImageProcessed ) {
				mBtnUse.setText( getResources().getString( R.string.Btn_keepThisPicture ) );
			}

			mBtnUse.setOnClickListener( this );

			// update screen fields according to check side and orientation.
			TextView screenHeader = (TextView) findViewById( R.id.Txt_reviewHeader );
			TextView reviewText = (TextView) findViewById( R.id.Txt_reviewText );

			switch ( mIntCheckSide ) {
				case REQUEST_CHECK_FRONT:

					if ( Utils.isLandcape() ) {
						reviewText.setVisibility( View.GONE );
						screenHeader.setText( Utils.getStringForId( R.string.Txt_ReviewScreenFront ) );
						screenHeader.setGravity( Gravity.CENTER_HORIZONTAL );
					} else {
						screenHeader.setText( Utils.getStringForId( R.string.Title_front_check ) );
						reviewText.setText( Utils.getStringForId( R.string.Txt_ReviewScreenFront ) );
					}

					break;

				// The back side relabels both buttons. This must happen before showWarning or
				// showHardErrors, which may change the labels again.
				case REQUEST_CHECK_BACK:
					mBtnRetake.setText( R.string.btn_noRetake );
					mBtnUse.setText( R.string.btn_signature );

					if ( Utils.isLandcape() ) {
						reviewText.setVisibility( View.GONE );
						screenHeader.setText( Utils.getStringForId( R.string.RDC_endorsement ) );
						screenHeader.setGravity( Gravity.CENTER_HORIZONTAL );
					} else {
						screenHeader.setText( Utils.getStringForId( R.string.Title_back_check ) );
						reviewText.setText( Utils.getStringForId( R.string.RDC_endorsement ) );
					}

					break;
				default:
					break;
			}
		} catch (OutOfMemoryError e) {
			showAppDialog( 200 );
		}
	}

	@Override
	protected Dialog onCreateDialog( int id ) {
		Dialog dialog;

		switch ( id ) {
			// mErrorType must be non-null here. The handler sets it just before requesting dialog
			// 104.
			case 104:
				// Launch Warning Dialog allowing app user to use snapped picture or retake image
				AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
				builder.setTitle( Utils.getStringForId( R.string.AlertTitle_Error ) )
						.setIcon( android.R.drawable.ic_dialog_alert )
						.setCancelable( false )
						.setMessage( mErrorType.mStrUserErrorMessage )
						.setPositiveButton( R.string.View_image, new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								// "View image" dismisses the dialog and shows the error inline,
								// with the keep/retake buttons.
								removeDialogFromScreen();
								showHardErrors();
							}
						} )
						.setNegativeButton( R.string.Clear_image, new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								removeDialogFromScreen();
								clearImageAndReturnToDepositCheckActivity();
							}
						} );

				dialog = builder.create();
				break;

			default:
				dialog = super.onCreateDialog( id );
				break;
		}

		return dialog;
	}

	/**
	 * Show dialog window on screen, or postpone it while in background.
	 *
	 * @param intDialogId id of dialog to show
	 */
	private void showAppDialog( int intDialogId ) {
		mIntDialogId = intDialogId;

		// While paused, the dialog is postponed until onResume instead of being shown.
		if ( mIsActivityInBackground ) {
			mIntPostNotification = POST_NOTIFICATION_SHOW_DIALOG;
		} else {
			// Else show dialog
			showDialog( mIntDialogId );
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean handled;

		// Back does not leave directly; it asks the user to confirm.
		if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			showDialogWithMessage( R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going );
			handled = true;
		} else {
			handled = super.onKeyDown( keyCode, event );
		}

		return handled;
	}

	@Override
	public void cleanUpActivity() {
		super.cleanUpActivity();

		//	clear local and static map objects and variables holding bitmap images
		clearAllBitmapData();

		//	reset string messages
		mStrWarningMessage = null;
		mErrorType = null;
		mStrServerError = null;

		// The bitmap is recycled only after the stored references have been cleared.
		if ( mBitmap != null ) {
			mBitmap.recycle();
		}
	}

	@Override
	public void onClick( View v ) {
		int id = v.getId();

		switch ( id ) {
			case R.id.Btn_use:
			case R.id.Btn_use_second:
				useImage();
				break;

			case R.id.Btn_retake:
			case R.id.Btn_retake_prime:
				retakeImage();
				break;

			default:
				super.onClick( v );
				break;
		}
	}

	/**
	 * This retake image and pass responsibility to <code>CameraActivity</code>
	 * .
	 */
	private void retakeImage() {
		// clear old reference of snapped image before taking new image.
		clearBitmapImageData( mIntCheckSide );

		// start new Activity to take new image
		Intent intent = new Intent( getApplicationContext(), CameraActivity.class );
		// Any activities above an existing CameraActivity are cleared. This screen then sets
		// result 1003 for the front or 1004 for the back, and finishes.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "KEY_CHECK_SIDE", mIntCheckSide );
		intent.putExtra( "KEY_FROM_REVIEW", true );
		intent.putExtra( "KEY_TIMER_TIME_LAPSED", SessionTimeoutHandler.getInstance().getTimerTimeLapsed() );
		intent.putExtra( "KEY_IS_VERTIFY", isVertifyFlow() );

		// A back capture receives the front image bounds as [left, top, right, bottom]. These
		// bounds are recorded when the front image is processed.
		if ( mIntCheckSide == REQUEST_CHECK_BACK ) {
			intent.putExtra( "KEY_RECT_CHECK", new int[]
					{
							WindowParam.rectFront.left,
							WindowParam.rectFront.top,
							WindowParam.rectFront.right,
							WindowParam.rectFront.bottom
					}
			);
		}

		// Registration image settings apply only outside the vertify flow. If no registration
		// container is stored, these extras are left out.
		if ( !isVertifyFlow() ) {
			RDCRegistrationDataContainer registrationDataContainer = (RDCRegistrationDataContainer) SessionDataHolder.getDataStore().getParseDataObj( RDCRegistrationDataContainer.class.getName() );

			if ( registrationDataContainer != null ) {
				intent.putExtra( "KEY_ENSENTA_COMPRESSION_QUALITY", registrationDataContainer.getCompressionQuality() );
				intent.putExtra( "KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf( registrationDataContainer.getImageMaxPixelWidth() ) );
				intent.putExtra( "KEY_ENSENTA_IMAGE_FORMAT", registrationDataContainer.getImageFormat() );
			}
		}

		//	start corresponding activity to take photo of check
		startActivityForResult( intent, REQUEST_CAMERA_ACTIVITY );

		//	set return result based on side of check
		setResult( ( mIntCheckSide == REQUEST_CHECK_FRONT ) ? REVIEW_RESULT_FRONT_RETAKE_PICTURE : REVIEW_RESULT_BACK_RETAKE_PICTURE );

		// finish current screen
		finish();
	}

	/**
	 * This makes use of current snapped image for its own purpose, either
	 * making use of it for check deposit or moving to signature activity.
	 */
	private void useImage() {
		Intent intent = new Intent( getApplicationContext(), DepositCheckActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "KEY_CHECK_SIDE", mIntCheckSide );
		intent.putExtra( "KEY_CHECK_ERROR", mHasErrors );
		// Deliberately inverted: this is true when this screen did the processing itself.
		intent.putExtra( "KEY_IMAGE_PROCESSED", !mIsImageProcessed );
		intent.putExtra( "KEY_VERTIFY_ERRORS", mErrorType );
		startActivity( intent );

		//	set result code
		setResult( REVIEW_RESULT_KEEP_PICTURE );

		// finish current activity and move user to check deposit activity
		finish();
	}

	/**
	 * clear map objects holding reference to snapped picture and
	 * returns to <code>DepositCheckActivity</code>.
	 */
	private void clearImageAndReturnToDepositCheckActivity() {

		Intent intent = new Intent( getApplicationContext(), DepositCheckActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "KEY_CHECK_SIDE", mIntCheckSide );
		// Both the stored bitmap and the stored bytes of this side are cleared before going back,
		// so the deposit screen no longer has this image.
		clearBitmapImageData( mIntCheckSide );
		clearByteImageData( mIntCheckSide );
		startActivity( intent );
	}

	/**
	 * Shows vertify or server error on screen and switches to the buttons
	 * letting user keep or retake the picture.
	 */
	private void showHardErrors() {
		System.err.println("!@#  SHOW HARD ERRORS");

		//	Find views associated with check errors UI
		View warningMessageLayout = findViewById( R.id.messageLayout );

		if ( ( mErrorType != null ) || ( mStrServerError != null ) ) {

			String textToDisplay;

			// A vertify error takes precedence over a server error for the displayed text.
			if ( mErrorType != null ) {
				textToDisplay = mErrorType.mStrUserErrorMessage;
			} else {
				textToDisplay = mStrServerError;
			}

			TextView header = (TextView) findViewById( R.id.Txt_reviewHeader );
			TextView reViewText = (TextView) findViewById( R.id.Txt_reviewText );

			// update header text according to current orientation where user notified and given option to use image or retake.
			if ( Utils.isLandcape() ) {
				header.setVisibility( View.GONE );
			} else {
				header.setVisibility( View.VISIBLE );
				reViewText.setVisibility( View.GONE );
			}

			//	show warning only if this is not server error message
			if ( mStrServerError == null ) {
				// The message layout is shown only when there is no server error.
				warningMessageLayout.setVisibility( View.VISIBLE );

				// update warning text view with text message about problem
				// occurred while doing image process and update Button value
				TextView warningTextView = (TextView) warningMessageLayout.findViewById( R.id.Txt_warning );
				warningTextView.setText( textToDisplay );

				TextView canReadText = (TextView) warningMessageLayout.findViewById( R.id.Txt_canRead );
				canReadText.setVisibility( View.GONE );
			}

			mBtnRetake.setVisibility( View.GONE );
			mBtnUse.setVisibility( View.GONE );

			// switch to secondary buttons
			mBtnRetake = (Button) findViewById( R.id.Btn_retake_prime );
			// From here on, the button fields point to the secondary buttons; onClick accepts both
			// sets of ids. The primary buttons stay hidden.
			mBtnUse = (Button) findViewById( R.id.Btn_use_second );

			// set click handlers on new buttons
			mBtnRetake.setOnClickListener( this );
			mBtnRetake.setText( Utils.getStringForId( R.string.Btn_retakePicture ) );
			mBtnUse.setOnClickListener( this );
			mBtnUse.setText( Utils.getStringForId( R.string.Btn_keepThisPicture ) );

			mBtnRetake.setVisibility( View.VISIBLE );
			mBtnUse.setVisibility( View.VISIBLE );
		} else {
			warningMessageLayout.setVisibility( View.GONE );
		}
	}

	/**
	 * This shows soft warning on screen.
	 */
	private void showWarning() {
		//	show warnings only if on front image
		if ( mIntCheckSide == REQUEST_CHECK_FRONT ) {
			// show warning layout if errors found during deposit check image
			// process.
			View warningMessageLayout = findViewById( R.id.messageLayout );

			// Warnings are shown only for the front side.
			if ( mStrWarningMessage != null ) {
				TextView header = (TextView) findViewById( R.id.Txt_reviewHeader );
				TextView reViewText = (TextView) findViewById( R.id.Txt_reviewText );

				// update header text according to current orientation where user notified and given option to use image or retake.
				if ( Utils.isLandcape() ) {
					header.setVisibility( View.GONE );
				} else {
					header.setVisibility( View.VISIBLE );
					reViewText.setVisibility( View.GONE );
				}

				warningMessageLayout.setVisibility( View.VISIBLE );

				// update warning text view with text message about problem
				// occurred while doing image process and update Button value
				TextView warningTextView = (TextView) warningMessageLayout.findViewById( R.id.Txt_warning );
				warningTextView.setText( mStrWarningMessage );

				mBtnUse.setText( R.string.Btn_keepThisPicture );
				mBtnRetake.setText( R.string.Btn_retakePicture );
			} else {
				mBtnUse.setText( R.string.Btn_keepThisPicture );
				warningMessageLayout.setVisibility( View.GONE );
			}
		}
	}

	/**
	 * This method receives processed image from the given intent, if
	 * errors are sent along then warning popup is initiated to notify user
	 * about it and give user option to use picture though it has errors or
	 * retake picture
	 *
	 * @param receivedIntent intent holding processed image data
	 */
	public void sendImageProcessNotification( Intent receivedIntent ) {
		//	if error occurs during checking if size is larger than java heap memory limit, pass reference to that error to handler and return
		if ( receivedIntent.hasExtra( KEY_IMAGE_PROCESS_OUT_OF_MEMORY_ERROR ) ) {
			// Out-of-memory reports carry their own code. The default 100 maps to handler case
			// 100, which shows dialog 200.
			mProcessImageHandler.sendEmptyMessage( receivedIntent.getIntExtra( KEY_IMAGE_PROCESS_OUT_OF_MEMORY_ERROR, 100 ) );
			return;
		}

		// Check if intent carries processed image
		if ( receivedIntent != null && receivedIntent.getAction() != null && receivedIntent.getAction().equalsIgnoreCase( KEY_PROCESS_IMAGE ) ) {
			//	get processed image data as byte array
			byte[] imageBytes = receivedIntent.getByteArrayExtra( ReviewSnapFragment.KEY_IMAGE_DATA );

			// if image data is available decode it and create Bitmap, else inform handler of error
			if ( imageBytes != null ) {
				//	get error string, if exists
				if ( receivedIntent.hasExtra( ReviewSnapFragment.KEY_PROCESS_VERTIFY_ERROR ) ) {
					// mErrorStrings is replaced only when this extra is present.
					mErrorStrings = receivedIntent.getStringArrayExtra( ReviewSnapFragment.KEY_PROCESS_VERTIFY_ERROR );
				}

				//	initialize display names for each error, if not done so
				if ( VertifyHardErrors.AboveMaxSize.mStrUserErrorMessage == null ) {
					// User-readable error names are set up lazily. One entry being null is taken
					// to mean none are set.
					VertifyHardErrors.initializeUserReadableNames( getApplicationContext() );
				}

				//	set options for creating bitmap
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Lets the decoded pixels be purged under memory pressure and decoded again from
				// the shared input array.
				options.inPurgeable = true;
				options.inInputShareable = true;

				//	get bitmap object holding decoded raw submitted image
				mBitmap = BitmapFactory.decodeByteArray( imageBytes, 0, imageBytes.length, options );
				Utils.log( "byte1", "   " + imageBytes.length );

				//	store raw image and bitmap in different location for future use if not in vertify flow
				if ( !isVertifyFlow() ) {
					// store picture in cache.
					setImageByteData( imageBytes, mIntCheckSide );

					// the step below cut out portion of processed image.
					// reset Bitmap for front and back.
					if ( mIntCheckSide == REQUEST_CHECK_BACK ) {

						// Both sides drop the top 20% and the bottom 6% of rows. For example, a
						// height of 1000 starts at row 200 and keeps 1000 - 60 - 200 = 740 rows.
						// The back is also rotated by 180 degrees.
						Matrix matrix = new Matrix();

						//	rotate by 180 degrees
						matrix.postRotate( 180 );

						//	transform rectangle to given image region
						mBitmap = Bitmap.createBitmap( mBitmap,
								0,
								(int) ( mBitmap.getHeight() * 0.2F ),
								mBitmap.getWidth(),
								mBitmap.getHeight() - (int) ( mBitmap.getHeight() * 0.06F ) - (int) ( mBitmap.getHeight() * 0.2F ),
								matrix,
								true );
					} else {
						// Same crop as the back side, without rotation.
						mBitmap = Bitmap.createBitmap( mBitmap, 0, (int) ( mBitmap.getHeight() * 0.2F ), mBitmap.getWidth(), mBitmap.getHeight() - (int) ( mBitmap.getHeight() * 0.06F ) - (int) ( mBitmap.getHeight() * 0.2F ), null,
								true );
					}
				}

				//	send handler updated bitmap and corresponding image side
				mProcessImageHandler.sendEmptyMessage( receivedIntent.getIntExtra( "KEY_CHECK_SIDE", REQUEST_CHECK_FRONT ) );
			} else {
				//	raw image data was not found, so inform handler of general error
				mProcessImageHandler.sendEmptyMessage( ERROR_IN_IMAGE_PROCESS );
			}
		}
	}

	/**
	 * Handler updating screen with result of image processing.
	 *
	 */
	class ProcessImageHandler extends Handler {

		/**
		 * The processing dialog 102 is removed whatever the outcome.
		 */
		@Override
		public void handleMessage( Message msg ) {
			//	Remove dialog indicating image is being processed
			removeDialog( 102 );

			// For image results, msg.what is the side taken from the intent. The handler reads
			// mBitmap as it stands when the message is handled.
			switch ( msg.what ) {

				// if image could not be decoded, then notify user
				case 100:
					showAppDialog( 200 );
					break;

				// if Image process is completed, then update ImageView and Checks array
				case REQUEST_CHECK_FRONT:

					//	update image view, if image is valid
					if ( ( mBitmap != null ) ) {
						// The front bounds are recorded after cropping and are later passed to the
						// camera for the back capture.
						mImageView.setImageBitmap( mBitmap );

						// remember bounds of front image.
						WindowParam.rectFront = new Rect( 0, 0, mBitmap.getWidth(), mBitmap.getHeight() );

						// store new Bitmap.
						setImageBitmapData( mBitmap, msg.what );
					}

					break;

				// if Image process is completed, then update ImageView and Checks array
				case REQUEST_CHECK_BACK:
					//	update image view, if image is valid
					if ( ( mBitmap != null ) ) {
						mImageView.setImageBitmap( mBitmap );

						// store new Bitmap.
						setImageBitmapData( mBitmap, msg.what );
					}

					break;

				// image data was missing, so report general error
				case ERROR_IN_IMAGE_PROCESS:
					// A missing image is reported to the priority lookup as the "General" error.
					mErrorStrings = new String[]{ "General" };
					break;

				default:
					// no operation
					break;
			}

			//	Show corresponding warning is there is warning
			if ( ( mErrorStrings != null ) && ( mErrorStrings.length > 0 ) ) {
				// Any error string picks the highest-priority error and shows dialog 104. An empty
				// or absent list clears the error state.
				mErrorType = VertifyHardErrors.getPriorityErrorMessage( mErrorStrings );
				Utils.log( "00000000000000", mErrorType.mStrUserErrorMessage );

				showAppDialog( 104 );
				// mHasErrors is forwarded to DepositCheckActivity when the image is used.
				mHasErrors = true;
			} else {
				mHasErrors = false;
				mErrorType = null;
			}
		}
	}
}
