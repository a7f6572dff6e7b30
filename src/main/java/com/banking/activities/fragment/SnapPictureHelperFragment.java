/*
 * Shows a help screen for one side of a check, then starts CameraActivity when Continue is
 * pressed. The side is read in onCreate from the intent or from saved state, picks the layout in
 * onCreateView, and is passed to the camera along with the flow flag and session timer. For the
 * back side, the camera also gets the front image bounds. Outside the vertify flow, it also gets
 * image settings from the stored registration data.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.activities.CameraActivity;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.model.datacontainer.RDCRegistrationDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SessionTimeoutHandler;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Shows help before taking a picture of the front or back of a check.
 * 
 */
public class SnapPictureHelperFragment extends RDCBaseFragmentController {

	/**
	 * Side of check image, that is currently being reviewed.
	 */
	private int mIntCheckSide;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		if ( savedInstanceState == null ) {
			// On first creation the side comes from the intent and defaults to 1001, the value
			// that selects the front layout below.
			mIntCheckSide = getIntent().getIntExtra( "KEY_CHECK_SIDE", 1001 );
		} else {
			// On recreation the side comes from the bundle written by onSaveInstanceState, so it
			// survives rotation.
			mIntCheckSide = savedInstanceState.getInt( "KEY_CHECK_SIDE" );
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// 1001 inflates the front help and 1002 the back help; any other side inflates nothing and
		// returns mParentView as it stands.
		switch ( mIntCheckSide ) {
			case 1001:
				mParentView = getLayoutInflater( inflater ).inflate( R.layout.check_click_front_helper_layout, null );
				break;

			case 1002:
				mParentView = getLayoutInflater( inflater ).inflate( R.layout.check_click_back_helper_layout, null );
				break;
		}

		return mParentView;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );

		setUpScreen();
	}

	/**
	 * Set up the buttons associated with screen.
	 */
	private void setUpScreen() {

		Button btnContinue = (Button) findViewById( R.id.Btn_continue );
		btnContinue.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				Intent intent = new Intent( getApplicationContext(), CameraActivity.class );
				intent.putExtra( "KEY_CHECK_SIDE", mIntCheckSide );
				intent.putExtra( "KEY_IS_VERTIFY", isVertifyFlow() );
				intent.putExtra( "KEY_TIMER_TIME_LAPSED", SessionTimeoutHandler.getInstance().getTimerTimeLapsed() );

				// WindowParam.rectFront must already be set; ReviewSnapFragment sets it to (0, 0,
				// width, height) of the processed front bitmap, so a 1200x480 front is sent as {0,
				// 0, 1200, 480}.
				if ( mIntCheckSide == 1002 ) {
					intent.putExtra( "KEY_RECT_CHECK", new int[]
							{
									WindowParam.rectFront.left,
									WindowParam.rectFront.top,
									WindowParam.rectFront.right,
									WindowParam.rectFront.bottom
							}
					);
				}

				if ( !isVertifyFlow() ) {
					RDCRegistrationDataContainer registrationDataContainer = (RDCRegistrationDataContainer) SessionDataHolder.getDataStore().getParseDataObj( RDCRegistrationDataContainer.class.getName() );

					// If no registration container is stored, the camera is started without these
					// three extras.
					if ( registrationDataContainer != null ) {
						intent.putExtra( "KEY_ENSENTA_COMPRESSION_QUALITY", registrationDataContainer.getCompressionQuality() );
						intent.putExtra( "KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf( registrationDataContainer.getImageMaxPixelWidth() ) );
						intent.putExtra( "KEY_ENSENTA_IMAGE_FORMAT", registrationDataContainer.getImageFormat() );
					}
				}

				startActivityForResult( intent, 10003 );
			}
		} );
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		outState.putInt( "KEY_CHECK_SIDE", mIntCheckSide );

		super.onSaveInstanceState( outState );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean handled;

		if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			// Back closes this screen at once, without the confirmation dialog that
			// ReviewSnapFragment shows.
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown( keyCode, event );
		}

		return handled;
	}
}
