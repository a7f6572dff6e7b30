/*
 * Holds configuration values in three named preference stores (unsecured, secured, regDD) and
 * tracks when configuration was last received. Incoming values are staged per store with setData;
 * addToPreference then replaces that store's contents with the staged map and empties it.
 * getConfig reads the secured store first, then unsecured, then regDD, and the int overload falls
 * back to a string resource. init must run before any store access, because the store fields stay
 * null until then.
 */
package com.banking.utils;

import android.content.SharedPreferences;

import com.ifs.mobilebanking.fiid3919.R;

import java.util.HashMap;
import java.util.Map;

public final class AppConfig {
	/**
	 * These two keys go through SharedPreferencesUtils, not through the three stores.
	 */
	public static final String KEY_CONFIG_STATUS = "unsecureConfigStatus";
	public static final String KEY_TIMESTAMP = "lastTimeStamp";

	public static final String ADDITIONALLINKS = "fiAdditionalLinks";
	public static final String DISPLAYADDITIONALLINKS = "fiDisplayAdditionalLinks";
	public static final String EMPTY_STR = "";

	public static final String FIDISPLAYWEBSITEURL = "fiDisplayWebsiteURL";
	public static final String FIDISPLAYPRIVACYPOLICYURL = "fiDisplayPrivacyPolicyURL";
	public static final String FDISPLAYEMAIL = "fiDisplayEmail";
	public static final String FIDISPLAYPHONENUMBER = "fiDisplayPhoneNumber";

	public static final String FIWEBSITEURL = "fiWebsiteURL";
	public static final String FIPRIVACYPOLICYURL = "fiPrivacyPolicyURL";
	public static final String FIEMAIL = "fiEmail";
	public static final String FIPHONENUMBER = "fiPhoneNumber";

	public static final String FIWEBSITEADDITIONALQUERYPARAMETERS = "fiWebsiteAdditionalQueryParameters";

	public static final String MAXPASSWORDLENGTH = "passwordMaxLength";
	public static final String MASKCHAR = "userIDMaskCharacter";
	public static final String MASKCHARNUM = "userIDMaskNumCharacters";
	public static final String MASKCHARLEADING = "userIDMaskLeading";

	public static final String BILL_SHUT_SWITCH = "billPayShutOffSwitch";
	public static final String BILLPAY_MIN_AMOUNT = "billPayMinAmount";
	public static final String BILLPAY_MAX_AMOUNT = "billPayMaxAmount";

	public static final String KEY_VERIFY_SOURCE_FUND = "transferVerifySourceFunds";
	public static final String FIMDATERMSCONDITION = "fiMFATermsAndConditionsLink";

	public static final String KEY_CHECK_IMAGE_ENABLED = "checkImagingEnabled";
	public static final String KEY_CHECK_IMAGE_FORMAT = "checkImagingFormat";
	public static final String KEY_CHECK_EXPIRE_DAYS = "checkImagingDaysToExpire";

	/**
	 * Store names. The same strings select the staging map in setData and addToPreference, where
	 * they are compared ignoring case.
	 */
	public static final String UNSECURED_PREFERENCE_FILE = "unSecuredPreferenceFile";
	public static final String SECURED_PREFERENCE_FILE = "securedPreferenceFile";
	public static final String REGDD_PREFERENCE_FILE = "regDDPreferenceFile";

	public static final String ENABLEAPPRATING = "enableAppRatings";

	/**
	 * Acc types allowed for deposit
	 */
	public static final String RDC_ACC_TYPE = "rdcAllowedAccountTypes";
	
	/**
	 * allowed purchase rewards
	 */
	public static final String ENABLE_PURCHASE_REWARDS = "enablePurchaseRewards";

	private static AppPreferences mUnSecuredConfigPreferences;
	private static AppPreferences mSecuredConfigPreferences;
	private static AppPreferences mRegDDPreferences;
	

	/**
	 * Staging maps are filled by setData and emptied by addToPreference once written. They are
	 * plain HashMaps, and only addToPreference is synchronized.
	 */
	private static Map<String, String> mPreferenceValues_unsecure = new HashMap<String, String>();
	private static Map<String, String> mPreferenceValues_secure = new HashMap<String, String>();
	private static Map<String, String> mPreferenceValues_regdd = new HashMap<String, String>();
	public static boolean busy = false;

	private AppConfig() {
		// Application configs are not intended for instantiation!
	}

	public static void init() {
		mRegDDPreferences = new AppPreferences(REGDD_PREFERENCE_FILE);
		mSecuredConfigPreferences = new AppPreferences(SECURED_PREFERENCE_FILE);
		mUnSecuredConfigPreferences = new AppPreferences(UNSECURED_PREFERENCE_FILE);
	}

	// -------------------------------------------------------------------------------
	// CONFIGURATIONS MANAGEMENT
	// ------------------------------------------------------------------------------

	public static boolean checkForStaleConfig() {
		// Config counts as stale only when the elapsed milliseconds strictly exceed the
		// stale_config_duration resource parsed as a long. For example, with a duration of
		// 86400000 and a timestamp 90000000 ms old, the method returns true; at exactly 86400000
		// ms it returns false. A non-numeric resource makes parseLong throw NumberFormatException.
		long lastTimeStamp = SharedPreferencesUtils.getLongForKey(AppConfig.KEY_TIMESTAMP);
		// If configurations needs to be refreshed or not.
		if ((System.currentTimeMillis() - lastTimeStamp) > Long.parseLong(Utils.getStringForId(R.string.stale_config_duration))) {
			return true;
		}
		return false;
	}

	public static void setConfigReceived() {
		// Writes the receive time and sets the status flag; the stored timestamp is what both
		// checkForStaleConfig and checkForSaveConfig read.
		SharedPreferencesUtils.putLongForKey(KEY_TIMESTAMP, System.currentTimeMillis());
		SharedPreferencesUtils.putBoolForKey(KEY_CONFIG_STATUS, true);
	}

	public static boolean checkForSaveConfig() {
		long lastTimeStamp = SharedPreferencesUtils.getLongForKey(AppConfig.KEY_TIMESTAMP);
		// Any nonzero timestamp counts as saved config; only 0 means none.
		if (lastTimeStamp != 0) {
			return true;
		}
		return false;
	}

	public static void setData(String key, String value, String fileType) {
		// A fileType matching no store name is silently ignored, and a null fileType throws
		// NullPointerException from equalsIgnoreCase.
		if (fileType.equalsIgnoreCase(UNSECURED_PREFERENCE_FILE))
			mPreferenceValues_unsecure.put(key, value);
		else if (fileType.equalsIgnoreCase(SECURED_PREFERENCE_FILE))
			mPreferenceValues_secure.put(key, value);
		else if (fileType.equalsIgnoreCase(REGDD_PREFERENCE_FILE))
			mPreferenceValues_regdd.put(key, value);			
	}

	public static String getConfig(int defaultKey, String appConfigKey) {
		// The resource default is used only when no store has the key; a stored empty string is
		// returned as it is.
		String val = getConfig(appConfigKey);
		if (val == null)
			val = Utils.getStringForId(defaultKey);
		return val;
	}

	public static String getConfig(String appConfigKey) {
		// The lookup order gives precedence to the secured store, so a key present in both secured
		// and unsecured returns the secured value. The key is trimmed before each lookup, so " x "
		// and "x" find the same entry.
		String val = mSecuredConfigPreferences.getPreferenceValue(appConfigKey
				.trim());
		if (val == null)
			val = mUnSecuredConfigPreferences
					.getPreferenceValue(appConfigKey.trim());
		if (val == null)
			val = mRegDDPreferences
					.getPreferenceValue(appConfigKey.trim());
		return val;
	}

	/**
	 * Each branch clears the store, writes the whole staged map, then empties the map, so the
	 * store ends up holding exactly what was staged since the last call; staging nothing clears
	 * the store. An unknown fileType writes nothing and discards all three staged maps.
	 */
	public synchronized static void addToPreference(String fileType) {
		if (fileType.equalsIgnoreCase(UNSECURED_PREFERENCE_FILE)) {
			mUnSecuredConfigPreferences.clearPreferences();
			mUnSecuredConfigPreferences
					.putPreferenceValues(mPreferenceValues_unsecure);
			mPreferenceValues_unsecure.clear();
		} else if (fileType.equalsIgnoreCase(SECURED_PREFERENCE_FILE)) {
			mSecuredConfigPreferences.clearPreferences();
			mSecuredConfigPreferences
					.putPreferenceValues(mPreferenceValues_secure);
			mPreferenceValues_secure.clear();
		} else if (fileType.equalsIgnoreCase(REGDD_PREFERENCE_FILE)) {
			mRegDDPreferences.clearPreferences();
			mRegDDPreferences
					.putPreferenceValues(mPreferenceValues_regdd);
			mPreferenceValues_regdd.clear();
		}else {
			mPreferenceValues_unsecure.clear();
			mPreferenceValues_secure.clear();
			mPreferenceValues_regdd.clear();
		}
	}
	
	public static void registerUnsecuredConfigChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
		// Only the unsecured store can be observed. Remove a listener by passing the same instance
		// to unRegisterUnsecuredConfigChangeListener.
		mUnSecuredConfigPreferences.registerSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
	}
	
	public static void unRegisterUnsecuredConfigChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
		mUnSecuredConfigPreferences.unRegisterSharedPreferenceListener(onSharedPreferenceChangeListener);
	}
}
