/*
 * Static wrapper around the shared ADMS_Measurement instance. configureAppMeasurement reads an
 * enable flag and tracking settings from resources and, when enabled, sets up the tracker with
 * institution id, device type and app version. The event, state and section calls check that same
 * static flag, which starts true, so calls made before configuration still reach the tracker.
 * startActivity and stopActivity forward lifecycle calls whatever the flag holds.
 */
package com.banking.analytics;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.banking.utils.PlatformUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Hashtable;

public class TrackingHelper {

	private static final int prop11 = 11;
	private static final int prop12 = 12;
	private static final int prop13 = 13;
	private static final int eVar11 = 11;
	private static final int eVar12 = 12;
	private static final int eVar13 = 13;
	private static final String PHONE_UI = "Android mobile";
	private static final String TABLET_UI = "Android tablet";
	private static final String APP_VERSION = "App version";
	private static boolean enabled = true; 

	public static void startActivity(Activity activity) {
		final ADMS_Measurement app = ADMS_Measurement.sharedInstance(activity);
		app.startActivity(activity);
	}

	public static void stopActivity() {
		final ADMS_Measurement app = ADMS_Measurement.sharedInstance();
		app.stopActivity();
	}

	public static void configureAppMeasurement(Activity activity) {
		enabled = activity.getResources().getBoolean(R.bool.enable_analytics);
		final String tracking_rsid = activity.getResources().getString(R.string.tracking_rsid);
		final String tracking_server = activity.getResources().getString(R.string.tracking_server); 
		// Every "DI" in the fiid string is removed, not only a leading one.
		final String fiid = activity.getResources().getString(R.string.fiid).replace("DI", "");
		final String tabletOrPhone = PlatformUtils.checkTablet(activity) ? TABLET_UI: PHONE_UI;
		String appVersion;
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			appVersion = pInfo.versionName;
			// For example, versionName "2.4.1" becomes "2.4", a name with no dot is kept whole,
			// and a package lookup failure gives "n/a".
			if(!TextUtils.isEmpty(appVersion)){
				// Drop the last version component
				int lastDot = appVersion.lastIndexOf('.');
				if(lastDot >= 0){
					appVersion = appVersion.substring(0, lastDot);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "n/a";
		}

		if(enabled){
			ADMS_Measurement app = ADMS_Measurement.sharedInstance(activity);
			app.configureMeasurement(tracking_rsid, tracking_server);
			app.setOfflineTrackingEnabled(true);
			// Slots 11 to 13 hold the same three values as both eVars and props.
			app.setEvar(eVar11, fiid);
			app.setEvar(eVar12, tabletOrPhone);
			app.setEvar(eVar13, appVersion);
			app.setProp(prop11, fiid);
			app.setProp(prop12, tabletOrPhone);
			app.setProp(prop13, appVersion);
			app.setSSL(true);
			app.setDebugLogging(false);
		}
	}


	public static void trackCustomEvents(IfsAppEvent appEvent){
		if(enabled){
			// The context map is empty, so only the event code is recorded.
			Hashtable<String, Object> contextData = new Hashtable<String, Object>();
			final ADMS_Measurement app = ADMS_Measurement.sharedInstance();
			app.trackEvents(appEvent.toString(), contextData);
		}
	}
	
	public static void trackCustomAppState(IfsAppState appState){
		if(enabled){
			// Sent with an empty context map, so only the state label is recorded.
			Hashtable<String, Object> contextData = new Hashtable<String, Object>();
			final ADMS_Measurement app = ADMS_Measurement.sharedInstance();
			app.trackAppState(appState.toString(), contextData);
		}
	}
	
	/**
	 * Sets the section on the shared instance instead of sending a tracking call.
	 */
	public static void trackAppSection(IfsAppSection appSection) {
		if(enabled){
			final ADMS_Measurement app = ADMS_Measurement.sharedInstance();
			app.setAppSection(appSection.toString());
		}
	}
	
}
