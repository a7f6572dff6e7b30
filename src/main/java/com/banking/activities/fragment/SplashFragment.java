/*
 * Shows the splash layout (plus a version toast in single-pane mode) and then opens LoginActivity,
 * but no earlier than SPLASH_WAIT_TIME ms after onActivityCreated. In single-pane mode onResume
 * starts UnSecuredConfigService, so either the service callback or a delayed handler message calls
 * scheduleLoginLaunch. That method posts itself again until the wait is over. mIsLoginLaunched
 * stops a second trigger from opening login twice.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.banking.activities.LoginActivity;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSFragmentController;
import com.banking.interfaces.UnSecuredConfigServiceListener;
import com.banking.services.UnSecuredConfigService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.AppConfig;
import com.banking.utils.AppRaterHelper;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class SplashFragment extends IFSFragmentController implements
		UnSecuredConfigServiceListener {

	public static final int SPLASH_WAIT_TIME = 3000;

	/**
	 * A fixed key, apart from the other listener keys and the request ids. The same key must be
	 * used to register and clear this fragment's listener in SessionDataHolder.
	 */
	public static final long UNSECURED_CONFIG_LISTENER = -4;
	/**
	 * Ignores the message contents and just runs the timing check again; every post and removal in
	 * this class uses what 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scheduleLoginLaunch();

		};
	};

	/**
	 * Wall-clock start time; login is not opened until SPLASH_WAIT_TIME ms past it.
	 */
	private long mActivityStartTime;
	private boolean mIsLoginLaunched;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.splash_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivityStartTime = System.currentTimeMillis();

		if (!IFSActivityController.isDualPan()) {
			try {
				String versionName = getPackageManager().getPackageInfo(
						getApplicationContext().getPackageName(), 0).versionName;
				Toast.makeText(getActivity(), "Version " + versionName,
						Toast.LENGTH_SHORT).show();
			} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			}
		}
	}

	public void initAppRater() {
		String appRater = AppConfig.getConfig(R.bool.enable_apprater,
				"enableAppRatings");
		// Only a case-insensitive "true" enables the rater; null or any other value leaves
		// AppRaterHelper untouched. A stored consumer_secret marks the user as existing.
		if (appRater != null && appRater.equalsIgnoreCase("true")) {
			if (SharedPreferencesUtils
					.getStringForKey("consumer_secret") != null) {
				AppRaterHelper.setIsUserExist(true);
			} else {
				AppRaterHelper.setIsUserExist(false);
			}

		}
	}

	public void scheduleLoginLaunch() {
		if (!mIsLoginLaunched) {
			// Example: the fragment started at t=1000 and this call comes at t=2500. Since 4000 >
			// 2500, a new full 3000 ms delay is posted, and the next check near t=5500 launches
			// login.
			if (mActivityStartTime + SPLASH_WAIT_TIME > System
					.currentTimeMillis()) {
				mHandler.sendEmptyMessageDelayed(0, SPLASH_WAIT_TIME);
			} else {
				startLoginActivity();
			}
		}
	}

	private void startLoginActivity() {

		initAppRater();
		Intent intent = new Intent(Utils.getApplicationContext(),
				LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// In dual-pane mode onResume never starts the config service, so this extra is passed to
		// LoginActivity instead.
		if (IFSActivityController.isDualPan()) {
			intent.putExtra("KEY_MAKE_UNSECURE_CONFIG_CALL", true);
		}
		startActivity(intent);
		mIsLoginLaunched = true;
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean isKeyConsumed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			// Drops the pending check so the handler cannot open login after Back or Home has
			// finished the splash.
			mHandler.removeMessages(0);
			finish();
			isKeyConsumed = true;
		} else {
			isKeyConsumed = super.dispatchKeyEvent(event);
		}
		return isKeyConsumed;
	}

	@Override
	public void onResume() {

		if (!IFSActivityController.isDualPan()) {
			scheduleUnSecureConfigService();
		}
		super.onResume();

		// Registered after super.onResume under the same key that onPause clears, so callbacks
		// reach this fragment only while it is resumed.
		if (!IFSActivityController.isDualPan()) {
			SessionDataHolder dataStore = SessionDataHolder.getDataStore();
			dataStore.setListener(UNSECURED_CONFIG_LISTENER, this);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (!IFSActivityController.isDualPan()) {
			SessionDataHolder dataStore = SessionDataHolder.getDataStore();
			dataStore.setListener(UNSECURED_CONFIG_LISTENER, null);
		}
	}

	@Override
	public void onAppResumeFromBackground() {

	}

	public void scheduleUnSecureConfigService() {
		Log.d("LoginActivity", "check for stale config called");
		// When the check returns false, login waits for the service callback; when it returns
		// true, the delayed message drives it. The service is started in both cases.
		if (!AppConfig.checkForSaveConfig()) {
			SessionDataHolder dataStore = SessionDataHolder.getDataStore();
			dataStore.setListener(UNSECURED_CONFIG_LISTENER, this);
		} else {
			mHandler.sendEmptyMessageDelayed(0, SPLASH_WAIT_TIME);
		}
		mAppContext.startService(new Intent(mAppContext,
				UnSecuredConfigService.class));
	}

	@Override
	public void onUnsecuredConfigResponseReceived() {
		// A callback that arrives after the fragment has detached is ignored.
		if (getActivity() != null) {
			scheduleLoginLaunch();
		}
	}

	@Override
	public void onDestroy() {
		// Removes any queued timing check so no activity is started from a destroyed fragment.
		mHandler.removeMessages(0);
		super.onDestroy();
	}
}
