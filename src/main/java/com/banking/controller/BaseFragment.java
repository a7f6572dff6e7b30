package com.banking.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.banking.services.UnSecuredConfigService;
import com.banking.utils.AppConfig;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.File;

/**
 * Base Fragment for all Fragment of the app
 * 
 *
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Keyword used to put caller fragment reference in arguments while showing dialog
	 */
	public static final String CALLER_FRAGMENT = "Caller Fragment";

	/**
	 * Name of the layout inflater system service
	 */
	protected static final String LAYOUT_INFLATER_SERVICE = "layout_inflater";

	/**
	 * Name of the sensor system service
	 */
	protected static final String SENSOR_SERVICE = "sensor";

	/**
	 * Listener for the user interface callbacks of the host activity.
	 */
	private Callback mCallback;

	/**
	 * Root view of the fragment.
	 */
	protected View mParentView;

	/**
	 * Interface to be implemented by the host activity for facilitating
	 * communication between the fragment and the activity.
	 */
	public interface Callback extends SlideDrawerCallback {

		public Intent getIntent();

		public Context getApplicationContext();

		public Object getSystemService( String name );

		public View getCurrentFocus();

		public void showDialogForFragment( int id, Bundle args );

		public boolean requestWindowFeature( int featureId );

		public void removeDialog( int dialogId );

		public void finish();

		public void setLogoutButtonVisibility( int visibility );

	}

	/**
	 * Interface to be implemented by the host activity for controlling the
	 * slide drawer.
	 */
	public interface SlideDrawerCallback {

		public void openSlideDrawer();

		public void closeSlideDrawer();

		public void initMenu();

	}

	/**
	 * Handler for starting service asynchronously
	 */
	private Handler mUnsecureConfigServiceHandler = new Handler() {

		@Override
		public void handleMessage( android.os.Message msg ) {
			// The context comes from the callback, so if the fragment detached during the delay,
			// the service is not started.
			if ( BaseFragment.this.getApplicationContext() != null ) {
				startService( new Intent( BaseFragment.this.getApplicationContext(), UnSecuredConfigService.class ) );
			}
		}
	};

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// A host that does not implement Callback leaves mCallback null. Every forwarded call then
		// returns null or false, or does nothing.
		if ( activity instanceof Callback ) {
			mCallback = (Callback) activity;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so the fragment holds no reference to the activity; forwards become
		// no-ops from here on.
		mCallback = null;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Log.e( "----------->", "--------------> onCreate of Fragment" + this );
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @return The intent by which the hosting activity was started.
	 */
	protected Intent getIntent() {

		Intent intent = null;
		if ( mCallback != null ) {
			intent = mCallback.getIntent();
		}
		return intent;

	}

	/**
	 * Method forwarded to host activity
	 */
	protected void setResult( int value ) {
		// Unlike the callback forwards, this goes to getActivity() directly and needs the fragment
		// to be attached. The same holds for the service, window, file and package calls below.
		getActivity().setResult( value );
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @return The Application object for the activity's process.
	 */
	protected Context getApplicationContext() {

		Context context = null;
		if ( mCallback != null ) {
			context = mCallback.getApplicationContext();
		}
		return context;
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @return The Object for accessing the system service.
	 * @param name
	 *            Name of the requested service.
	 */
	protected Object getSystemService( String name ) {

		Object obj = null;
		if ( mCallback != null ) {
			obj = mCallback.getSystemService( name );
		}
		return obj;

	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param ev
	 *            The touch screen event being processed.
	 */
	public boolean dispatchTouchEvent( MotionEvent ev ) {
		// By default the event is reported as not consumed; subclasses override to handle it.
		return false;
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param event The key event.
	 */
	public boolean dispatchKeyEvent( KeyEvent event ) {
		return false;
	}

	protected abstract Dialog onCreateDialog( int id );

	/**
	 * Method forwarded to host activity
	 * 
	 * @param keyCode
	 *            The value in event.getKeyCode().
	 * @param event Description of the key event.
	 */
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		return false;
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @return The View that currently has focus, or null if no focus based on
	 *         touch scrolling.
	 */
	public View getCurrentFocus() {

		View view = null;
		if ( mCallback != null ) {
			view = mCallback.getCurrentFocus();
		}

		return view;
	}

	protected void onPrepareDialog( int id, Dialog dialog ) {
	}

	protected abstract boolean handleLogoutEvent();


	/**
	 * Method forwarded to host activity
	 * 
	 * @param featureId
	 *            The desired feature as defined in Window or FEATURE_OPTIONS_PANEL.
	 */
	protected boolean requestWindowFeature( int featureId ) {

		boolean retValue = false;
		if ( mCallback != null ) {
			retValue = mCallback.requestWindowFeature( featureId );
		}
		return retValue;

	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param layoutResID
	 *            Resource ID to be inflated.
	 */
	public void setContentView( int layoutResID ) {
		// Inflated with no parent and only stored; onCreateView later returns it. Needs an
		// attached host, since the context comes from the callback.
		mParentView = LayoutInflater.from( getApplicationContext() ).inflate( layoutResID, null );
		Log.e( "----------->", "--------------> setContentView of fragment " + mParentView );
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setContentView( View view ) {
		if ( view != null ) {
			mParentView = view;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		Log.e( "----------->", "--------------> onCreateView" );
		// A stored view can still sit in an earlier container when the view is recreated. It is
		// removed first because a view may have only one parent.
		if ( mParentView != null ) {
			ViewGroup v = null;
			ViewParent parent = mParentView.getParent();
			if ( parent != null ) {
				v = (ViewGroup) parent;
				v.removeView( mParentView );
			}
			return mParentView;
		}
		else {
			// With no stored view, the default Fragment behaviour applies and returns no view.
			return super.onCreateView( inflater, container, savedInstanceState );
		}
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param dialogLoading
	 *            - id of the dialog which is to be shown.
	 */
	public void showDialog( int dialogLoading ) {
		if ( mCallback != null ) {
			Bundle bundle = new Bundle();
			// The caller's class name travels with the dialog request under CALLER_FRAGMENT.
			bundle.putString( CALLER_FRAGMENT, getClass().getName() );
			mCallback.showDialogForFragment( dialogLoading, bundle );
		}
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param mIntCurrentDialog
	 *            - id of the dialog which is to be removed.
	 */
	public void removeDialog( int mIntCurrentDialog ) {
		if ( mCallback != null ) {
			mCallback.removeDialog( mIntCurrentDialog );
		}
	}

	/**
	 * Method forwarded to host activity
	 * 
	 */
	public void finish() {
		if ( mCallback != null ) {
			mCallback.finish();
		}
	}

	/**
	 * Method call onSelectGridOption
	 * 
	 * @param intent
	 *            Target intent
	 */
	public boolean onSelectGridOption( Intent intent ) {
		return false;
	}

	/**
	 * Start the service in the host activity.
	 * 
	 * @param service
	 *            Intent that starts the service.
	 * @return Return reference to the component.
	 */
	public ComponentName startService( Intent service ) {
		return getActivity().startService( service );
	}

	/**
	 * Stop the service in the host activity.
	 * 
	 * @param name
	 *            Intent that starts the service.
	 * @return True if the service was stopped otherwise false.
	 */
	public boolean stopService( Intent name ) {
		return getActivity().stopService( name );
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param id
	 *            The view's id, which can be used to retrieve the view.
	 */
	public View findViewById( int id ) {
		View view = null;
		// The activity's hierarchy is searched first, then the fragment's own root if one has
		// been set.
		if ( getActivity() != null ) {
			view = getActivity().findViewById( id );
		}
		if ( view == null && mParentView != null ) {
			view = mParentView.findViewById( id );
		}
		return view;

	}


	/**
	 * Method forwarded to host activity; returns null when the fragment is
	 * not attached to an activity.
	 * 
	 * @return The current window manager.
	 */
	public WindowManager getWindowManager() {
		Log.d( "In getWindowManager()", "------->" + getActivity() );
		// Returns null when detached instead of failing.
		return getActivity() == null ? null : getActivity().getWindowManager();
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @return Window The current window.
	 */
	public Window getWindow() {
		return getActivity().getWindow();
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * 
	 */
	public void onNewIntent( Intent intent ) {
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param name
	 *            The name of the file.
	 * @return The file object used to create a file stream.
	 */
	public File getFileStreamPath( String name ) {
		return getActivity().getFileStreamPath( name );

	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @return Array of String file names.
	 */
	public String[] fileList() {
		return getActivity().fileList();

	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @param name
	 *            Name of the file.
	 * @return True if the file was deleted successfully.
	 */
	public boolean deleteFile( String name ) {
		return getActivity().deleteFile( name );
	}

	public LayoutInflater getLayoutInflater() {
		// Built from the application context, not the activity.
		return LayoutInflater.from( getApplicationContext() );
	}

	/**
	 * Method forwarded to host activity
	 * 
	 * @return PackageManager
	 */
	public PackageManager getPackageManager() {
		return getActivity().getPackageManager();
	}

	/**
	 * Method to clean up activity.
	 * 
	 */
	public void cleanUpActivity() {
	}

	protected void onAppResumeFromBackground() {
		scheduleUnSecuredConfig();
	}

	/**
	 * Method to check for saved or stale config.
	 * 
	 */
	private void scheduleUnSecuredConfig() {
		Log.d( "ActivityHelper", "check for stale config called" );
		// No saved config starts a fetch. A saved but stale config is first marked received and
		// then fetched. A fresh saved config does nothing.
		if ( !AppConfig.checkForSaveConfig() ) {
			startUnSecureConfigService();
		}
		else {
			if ( AppConfig.checkForStaleConfig() ) {
				AppConfig.setConfigReceived();
				startUnSecureConfigService();
			}
		}
	}

	/**
	 * Method to start the unsecured config service after a short delay.
	 * 
	 */
	public void startUnSecureConfigService() {
		// Each call queues its own message, so repeated calls start the service repeatedly after
		// 500 ms.
		mUnsecureConfigServiceHandler.sendEmptyMessageDelayed( 0, 500 );
	}

	protected void setLogoutButtonVisibility( int visibility ) {
		if ( mCallback != null ) {
			mCallback.setLogoutButtonVisibility( visibility );
		}
	}

	protected void setHeaderTitle( String appTitle ) {
		// Resolved through findViewById, so the header may belong to the activity or to this
		// fragment's view.
		TextView header = (TextView) findViewById( R.id.Txt_AppHeader );
		if ( header != null ) {
			header.setText( appTitle );
		}
	}

	protected void openMenu() {
		if ( mCallback != null ) {
			mCallback.openSlideDrawer();
		}
	}

	protected void initMenu() {
		if ( mCallback != null ) {
			mCallback.initMenu();
		}
	}
}
