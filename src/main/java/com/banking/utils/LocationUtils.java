package com.banking.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class LocationUtils {
	public static boolean mSupportES2 = false;
	public static boolean mHasGoogleService = false;
	public static int mGoogleServiceCode = ConnectionResult.SERVICE_MISSING;
	public static boolean mSupportGoogleMapV2 = false;
	public static String GSF_PACKAGE_NAME = "com.google.android.gsf";

	/**
	 * Returns the Google Play services availability code of the device.
	 * 
	 * @param ctx
	 *            The context
	 * @return the availability code
	 */
	public static int deviceInstalledGoogleService(Context ctx) {
		mGoogleServiceCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(ctx);
		return mGoogleServiceCode;

	}

	/**
	 * Gets whether the device supports google map V2
	 * @param ctx
	 *            The context
	 * @return true if OpenGL ES 2 and Google Play services are available
	 */
	@SuppressWarnings("deprecation")
	public static boolean supportMapV2(Context ctx) {

		try {
			mSupportES2 = false;
			mGoogleServiceCode = ConnectionResult.SERVICE_MISSING;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

				ActivityManager aManager = (ActivityManager) ctx
						.getSystemService(Context.ACTIVITY_SERVICE);
				ConfigurationInfo configInfo = aManager
						.getDeviceConfigurationInfo();
				mSupportES2 = configInfo.reqGlEsVersion >= 0x20000;
				mGoogleServiceCode=deviceInstalledGoogleService(ctx);
			
				mHasGoogleService = mGoogleServiceCode==ConnectionResult.SUCCESS;
				mSupportGoogleMapV2 = mSupportES2 && mHasGoogleService;

			} else {
				mSupportGoogleMapV2 = false;
			}
		} catch (Exception ex) {
			mSupportGoogleMapV2 = false;
		}

		return mSupportGoogleMapV2;
	}

	public static boolean checkForGoogleMap() {
		boolean googleMapFound = false;
		try {
			if ((Class.forName("com.google.android.maps.MapActivity")) != null) {
				googleMapFound = true;
			}
		} catch (ClassNotFoundException e) {
			googleMapFound = false;
		}
		return googleMapFound;
	}
}
