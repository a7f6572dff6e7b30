/*
 * Answers device and build questions for the rest of the app: screen size and density class,
 * manufacturer and model checks, camera, external storage and telephony availability, configured
 * website and app store, and device identifiers. Several results live in static fields; the check
 * methods set flags that the plain getters only read, so isAmazon, isTablet and isAmazonStore
 * reflect nothing until checkKindle, checkTablet or checkAppStore has run. Telephony support and
 * the background choice are computed on first call and cached for the process. Device identifiers
 * fall back to a fixed string when the platform gives none.
 */
package com.banking.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ifs.mobilebanking.fiid3919.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

public class PlatformUtils {

	/**
	 * Density classes returned by checkLargeDpi, ordered from lowest to highest density; -1 there
	 * means no class.
	 */
	public static final int LARGE_LDPI = 1;
	public static final int LARGE_MDPI = 2;
	public static final int LARGE_HDPI = 3;
	public static final int LARGE_XHDPI = 4;

	/**
	 * Null until checkForTelephony first caches a result; the boxed type is what marks the value
	 * as not yet computed.
	 */
	private static Boolean mHasTelephony;

	/**
	 * Assigned only by checkKindle, and read by isAmazon and the two model checks.
	 */
	private static boolean mIsAmazon = false;
	/**
	 * Assigned by checkTablet; isTablet also needs the phone-only override to be off.
	 */
	private static boolean mIsTablet = false;
	private static boolean mIsPhoneOnly = false;
	/**
	 * Assigned by checkAppStore and checkAppStore_v3300, read by isAmazonStore.
	 */
	private static boolean mIsAmazonStore = false;

	/**
	 * Nothing in this class assigns these public flags after initialization.
	 */
	public static boolean mSupportES2 = false;


	/* Google Service Status */
	public static boolean mHasGoogleService = false;
	public static int mGoogleServiceCode = 1;
	/* Google Service MAP V2 Supported */
	public static boolean mSupportGoogleMapV2 = false;

	public static String GSF_PACKAGE_NAME = "com.google.android.gsf";

	/**
	 * Tri-state cache for useAppColorBackgroundXMLForDevice: -1 not yet decided, 0 use the app
	 * color background, 1 do not.
	 */
	private static byte mByteUseAppColorBackgroundXMLForDevice = -1;

	public static boolean isTablet() {
		// Phone-only wins: with it set, this is false even on a large screen.
		return !mIsPhoneOnly && mIsTablet;
	}

	public static boolean isAmazon() {
		return mIsAmazon;
	}

	// returns whether the configured app store is Amazon
	public static boolean isAmazonStore() {
		return mIsAmazonStore;
	}

	/**
	 * True only for an extra-large screen held in portrait; an extra-large screen in landscape
	 * gives false.
	 */
	public static boolean checkXlargePortrait(Context ctx) {
		Configuration config = ctx.getResources().getConfiguration();
		if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				&& (config.orientation == Configuration.ORIENTATION_PORTRAIT)) {

			return true;
		} else {

			return false;
		}

	}

	public static boolean checkXlarge(Context ctx) {

		Configuration config = ctx.getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns -1 for a null context or a screen smaller than large.
	 * Example: a large screen at 240 dpi gives LARGE_HDPI.
	 */
	public static int checkLargeDpi(Context ctx) {

		int ret = -1; // error
		if (ctx != null) {
			Configuration config = ctx.getResources().getConfiguration();
			// Only the size bits of screenLayout are compared; other layout bits are masked away.
			int size_mask = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			int density = ctx.getResources().getDisplayMetrics().densityDpi;
			if (size_mask == Configuration.SCREENLAYOUT_SIZE_XLARGE
					|| size_mask == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				// Thresholds sit between the standard densities: 320 dpi gives LARGE_XHDPI, 160
				// gives LARGE_MDPI and 120 gives LARGE_LDPI.
				if (density >= 280) {
					ret = LARGE_XHDPI;
				} else if (density >= 200) {
					ret = LARGE_HDPI;
				} else if (density >= 140) {
					ret = LARGE_MDPI;
				} else {
					ret = LARGE_LDPI;
				}
			}
		}

		return ret;

	}

	/**
	 * Records and returns whether the screen is large or extra-large; normal, small and undefined
	 * sizes all count as not a tablet. Call this before isTablet, which only reads the stored
	 * flag.
	 */
	public static boolean checkTablet(Context ctx) {

		Configuration config = ctx.getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			mIsTablet = true;
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			mIsTablet = true;
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			mIsTablet = false;
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			mIsTablet = false;
		} else {
			mIsTablet = false;
		}

		return mIsTablet;

	}

	/**
	 * The lowercased model must equal the whole phrase, not just contain it, and the result is
	 * false unless checkKindle has already set mIsAmazon.
	 */
	public static boolean checkKindleFire() {

		boolean is_kindle = false;
		String name = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model != null) {
			model = model.toLowerCase();
			if (model.contentEquals("kindle fire")) {
				is_kindle = true;
			}
		}

		boolean kindle_fire;
		kindle_fire = mIsAmazon && is_kindle;
		return kindle_fire;

	}

	/**
	 * Needs a model containing the phrase after lowercasing and a manufacturer equal to the name
	 * ignoring case. Only the false path is logged.
	 */
	public static boolean checkTransformer() {

		boolean is_transformer = false;
		String name = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model != null) {
			model = model.toLowerCase();
			if (model.contains("asus transformer pad")) {
				is_transformer = true;
			}

		}
		if (name.toLowerCase().contentEquals("asus") && is_transformer) {
			return true;
		} else {
			Log.e("PlatformUtils", "checkTransfer = " + false);
			return false;
		}

	}

	/**
	 * The first call runs checkKindle, which also sets mIsAmazon, and caches its outcome; later
	 * calls return that outcome without checking again.
	 */
	public static boolean useAppColorBackgroundXMLForDevice() {

		// decided once from the device: Kindle devices use the app color background
		if (mByteUseAppColorBackgroundXMLForDevice == -1) {
			mByteUseAppColorBackgroundXMLForDevice = (byte) (checkKindle() ? 0
					: 1);
		}

		// Cache value 0 means true here.
		return mByteUseAppColorBackgroundXMLForDevice == 0 ? true : false;
	}

	/**
	 * Unlike checkKindleFire, the model code is compared exactly as given, case-sensitively, and
	 * still needs mIsAmazon set first.
	 */
	public static boolean checkKindleFireHD89() {

		boolean is_kindlehd89 = false;
		String name = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model != null) {
			if (model.contentEquals("KFJWI")) {
				is_kindlehd89 = true;
			}
		}

		boolean kindle_fire_hd89;
		kindle_fire_hd89 = mIsAmazon && is_kindlehd89;
		return kindle_fire_hd89;

	}

	/**
	 * The manufacturer comparison is exact and case-sensitive, and every call overwrites
	 * mIsAmazon.
	 */
	public static boolean checkKindle() {
		String name = Build.MANUFACTURER;


		if (name.contentEquals("Amazon")) {
			mIsAmazon = true;

		} else {
			mIsAmazon = false;
		}

		return mIsAmazon;

	}

	/**
	 * Reads the configured store string resource, lowercases it and compares it with the lowercase
	 * constant; a missing resource or any exception counts as no match. The result is stored for
	 * isAmazonStore.
	 */
	public static boolean checkAppStore(Context ctx) {

		final String amazon = "amazon";
		boolean amazonStore = false;

		try {
			String appStore = ctx.getResources().getString(
					R.string.appStore);
			amazonStore = appStore.toLowerCase().contentEquals(amazon);
		} catch (Exception e) {
			Utils.log("Utils.getStringforId", "resource for ppStore " + R.string.appStore
					+ " " + " not found");
			amazonStore = false;
		}

		PlatformUtils.mIsAmazonStore = amazonStore;
		return amazonStore;

	}

	/**
	 * Ignores the context, always clears the store flag and returns false.
	 */
	public static boolean checkAppStore_v3300(Context ctx) {

		mIsAmazonStore = false;
		return false;

	}

	/**
	 * Needs both the camera feature and a successful open; Camera.open throws a RuntimeException
	 * when the camera cannot be reached, which here reads as no camera. The opened camera is
	 * released at once so this check does not keep it.
	 */
	public static boolean hasCamera() {
		boolean hasSystemCamera = false;
		try {
			hasSystemCamera = Utils.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera");
		} catch (Exception e) { // treat any failure of the API as no camera
			hasSystemCamera = false;
		}
		boolean getAccessToCamera = false;
		try {
			if (hasSystemCamera) {
				Camera mCamera = Camera.open();
				if (mCamera == null) {

					getAccessToCamera = false;
				} else {

					getAccessToCamera = true;
					mCamera.release();
				}
			} else {
				getAccessToCamera = false;
			}

		} catch (RuntimeException e) {
			getAccessToCamera = false;
			// camera could not be opened
		}

		return getAccessToCamera;
	}

	/**
	 * Among the listed states only a read-write mount gives true; read-only counts as unavailable.
	 * A state matching none of the listed ones reaches the last branch and gives true.
	 */
	public static Boolean isSdcardAvailable() {
		String auxSDCardStatus = Environment.getExternalStorageState();
		if (auxSDCardStatus
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			return true;
		} else if (auxSDCardStatus
				.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// We can only read the media
			return false;
		} else if (auxSDCardStatus
				.equals(android.os.Environment.MEDIA_NOFS)) {
			// Media is blank (or has unsupported file system)
			return false;
		} else if (auxSDCardStatus
				.equals(android.os.Environment.MEDIA_REMOVED)) {
			// Media has been removed
			return false;
		} else if (auxSDCardStatus
				.equals(android.os.Environment.MEDIA_SHARED)) {
			// Media is present but not mounted (is being shared via USB mass
			// storage)
			return false;
		} else if (auxSDCardStatus
				.equals(android.os.Environment.MEDIA_UNMOUNTABLE)) {
			// Media is present but cannot be mounted
			return false;
		} else if (auxSDCardStatus
				.equals(android.os.Environment.MEDIA_UNMOUNTED)) {
			// Media is present but not mounted
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Both the website URL and its display text must be configured and non-blank; a value of only
	 * whitespace counts as missing.
	 */
	public static boolean checkForWebsite() {
		String strWebsiteAddress = null;
		String strWebisteDescription = null;
		strWebsiteAddress = AppConfig.getConfig("fiWebsiteURL");
		strWebisteDescription = AppConfig.getConfig("fiDisplayWebsiteURL");
		if (strWebsiteAddress == null
				|| strWebsiteAddress.trim().length() <= 0
				|| strWebisteDescription == null
				|| strWebisteDescription.trim().length() <= 0) {
			return false;
		} else {
			return true;
		}

	}

	public static void getDensity(Activity ctx) {

		DisplayMetrics metrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);

	}

	/**
	 * Computed once and cached, so later calls return the stored value. A missing telephony
	 * service means false and an SDK level below 5 is assumed to have telephony; otherwise
	 * hasSystemFeature is called by reflection, and a non-Boolean result or any exception means
	 * false. A null package manager returns false without caching, so the next call tries again.
	 */
	public static boolean checkForTelephony() {

		if (mHasTelephony == null) {
			TelephonyManager tm = (TelephonyManager) Utils
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			if (tm == null) {
				mHasTelephony = Boolean.FALSE;

			} else if (Build.VERSION.SDK_INT < 5) {
				mHasTelephony = Boolean.TRUE;

			} else {
				PackageManager pm = Utils.getApplicationContext()
						.getPackageManager();
				if (pm == null)
					return false;
				try {
					Class<?>[] parameters = new Class[1];
					parameters[0] = String.class;
					Method method = pm.getClass().getMethod("hasSystemFeature",
							parameters);
					Object[] parm = new Object[1];
					parm[0] = new String("android.hardware.telephony");
					Object retValue = method.invoke(pm, (Object[]) parm);

					if (retValue instanceof Boolean) {
						mHasTelephony = ((Boolean) retValue).booleanValue();
					} else {
						mHasTelephony = Boolean.FALSE;
					}
				} catch (Exception e) {
					mHasTelephony = Boolean.FALSE;
				}
			}
		}
		return mHasTelephony;

	}

	/**
	 * Falls back to the fixed string when the secure setting gives no value.
	 */
	public static String getDeviceId() {

		String deviceId = Settings.Secure.getString(Utils
				.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (deviceId == null) {
			deviceId = "IFSMOBILEBANKING";
		}
		return deviceId;
	}

	/**
	 * Prefers a name-based UUID made from the telephony device id, then one from getDeviceId; both
	 * hash the UTF-8 bytes, so the same id always maps to the same UUID. The fixed string is
	 * returned only if neither path yields bytes.
	 */
	public static String getUDID() {

		String deviceId;
		UUID uuid = null;
		byte[] bytes;
		deviceId = ((TelephonyManager) Utils.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (deviceId != null) {
			try {
				bytes = deviceId.getBytes("utf8");
			} catch (UnsupportedEncodingException uee) {
				bytes = null;
			}
			if (bytes != null) {
				uuid = UUID.nameUUIDFromBytes(bytes);
			}
		}
		if (uuid == null) {
			deviceId = getDeviceId();
			try {
				bytes = deviceId.getBytes("utf8");
			} catch (UnsupportedEncodingException uee) {
				bytes = null;
			}

			if (bytes != null) {
				uuid = UUID.nameUUIDFromBytes(bytes);
			}
		}
		if (uuid != null) {
			return uuid.toString();
		}
		return "IFSMOBILEBANKING";

	}

	/**
	 * @return the mIsPhoneOnly
	 */
	public static boolean isPhoneOnly() {
		return mIsPhoneOnly;
	}

	/**
	 * @param mIsPhoneOnly
	 *        the mIsPhoneOnly to set
	 */
	public static void setPhoneOnly(boolean mIsPhoneOnly) {
		// Setting this makes isTablet false whatever the screen size.
		PlatformUtils.mIsPhoneOnly = mIsPhoneOnly;
	}

}
