/*
 * Wraps the secure vault library behind one lazily created shared instance that holds the current
 * vault database name, the open vault and a timeout listener. Callers set the database name from a
 * user name, open the database, then create or open the vault with a key and identifier before
 * reading or writing name-value pairs. Creating or opening a vault also runs an upgrade check that
 * wipes the vault when the stored app version is missing or differs and the vault is empty or
 * unreadable. Ending a session deletes the token entries and, unless the device is remembered, the
 * consumer entries, then closes everything.
 */
package com.banking.utils;

import android.content.Context;

import com.banking.interfaces.TimeoutListener;
import com.banking.sessiondataholder.SessionDataHolder;
import com.intuit.security.SecureVault;
import com.intuit.security.SecureVaultDB;
import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultList;
import com.intuit.security.SecureVaultUtility;

import java.security.MessageDigest;

public final class SecureVaultUtils {

	private static final String TAG = "SecureVaultUtils";
	private static final String KEY_SECURE_DB = "Secure_";
	/**
	 * The vault opened last; set back to null by every close method.
	 */
	private SecureVault mSecureVault;
	private String mSecureDBName;
	private TimeoutListener mTimeoutListener;
	private static SecureVaultUtils mSecureVaultUtils;

	private SecureVaultUtils() {

	}

	/**
	 * Lazily creates the shared instance, so all state in this class lives on that one object.
	 */
	public static SecureVaultUtils getInstance() {

		if (mSecureVaultUtils == null) {
			mSecureVaultUtils = new SecureVaultUtils();
		}
		return mSecureVaultUtils;

	}

	public void openSecureDB(Context context) {
		Utils.log(TAG, "openSecureDB");
		// Closing first drops every open vault and the mSecureVault reference before the database
		// is reopened.
		closeSecureDB();
		SecureVaultDB.openDB(context);

	}

	/**
	 * Creates an AES-128 name-value vault only when none exists under the current name; if one
	 * exists, only the upgrade check runs. Returns false only when the library throws.
	 */
	public synchronized boolean createSecureDB(String key, String UUID) {

		try {
			SecureVaultException.SecureVaultErrors secureError = SecureVaultDB
					.isVaultExisting(getDBName());

			if (secureError == SecureVaultException.SecureVaultErrors.NO_DATA_FOUND) {
				SecureVault.createNameValueVault(getDBName(), key,
						SecureVaultUtility.Algos.AES128, -1L,
						-1L, UUID, null, false);
			} else {
				checkForBadDataonAppUpgrade(key, UUID);
			}
			return true;
		} catch (Exception e) {
			Utils.log(TAG, "Unable To create Vault DB");
		}
		return false;

	}

	public boolean isVaultExisting() {
		try {
			SecureVaultException.SecureVaultErrors secureError = SecureVaultDB
					.isVaultExisting(getDBName());

			// Any result other than no data found, including other error codes, counts as an
			// existing vault.
			if (secureError != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND) {
				return true;
			}
		} catch (Exception e) {
			Utils.log(TAG, "Unable To Open Vault DB");
		}
		return false;

	}

	/**
	 * Any vault already open is closed through closeAllVaults before the new open; if openVault
	 * throws, mSecureVault is not reassigned and false is returned.
	 */
	public synchronized boolean openSecureVault(String key, String UUID) {
		try {
			if ((mSecureVault != null) && mSecureVault.isOpen()) {
				SecureVaultList.closeAllVaults();
			}
			mSecureVault = SecureVaultList.openVault(getDBName(), key, UUID);
			// Runs after the assignment, so the upgrade check sees the new vault as open and does
			// not open it again.
			checkForBadDataonAppUpgrade(key, UUID);
			return true;
		} catch (SecureVaultException e) {
			Utils.log(TAG, "Unable To Open Vault");
		}
		return false;

	}

	public boolean isSecureVaultOpen() {
		return ((mSecureVault != null) && mSecureVault.isOpen());
	}

	/**
	 * Deletes any existing entry under the name first so the vault keeps a single value for it;
	 * library errors are logged and swallowed.
	 */
	public synchronized void putNameValueInVault(String key, String ConsumerKey) {

		try {
			deleteNameValueFromVault(key);
			if (mSecureVault != null) {

				mSecureVault.putNameValue(key, ConsumerKey);
			}
		} catch (SecureVaultException e) {
			Utils.log(TAG, "Unable To Put Value in Vault");
		}

	}

	public synchronized String getNameValueFromVault(String consumerKey) {
		try {
			if (mSecureVault != null) {
				// Of the returned rows, the value is read from column index 2 of the last row.
				String[][] nameValuePairs = mSecureVault.getAllNameValuePairs(consumerKey);
				if (nameValuePairs != null) {
					return nameValuePairs[nameValuePairs.length - 1][2];
				}
			}
		} catch (SecureVaultException e) {
			Utils.log(TAG, "Unable To get value from Vault");
			// Idle and PIN timeouts are passed to the listener so the session can end; any other
			// vault error just gives null.
			if ((e.getErrorCode() == SecureVaultException.SecureVaultErrors.IDLE_TOUT)
					|| (e.getErrorCode() == SecureVaultException.SecureVaultErrors.PIN_TOUT)) {

				mTimeoutListener.sessionExpire();
			}
		}

		return null;

	}

	private String getDBName() {
		String DBName = "";

		if (mSecureDBName != null) {
			DBName = mSecureDBName;
		}
		Utils.log(TAG, "DB Name " + DBName);
		return DBName;
	}

	public boolean deleteNameValueFromVault(String consumerKey) {
		try {
			if (mSecureVault != null) {
				return mSecureVault.deleteNameValue(consumerKey);
			}
		} catch (SecureVaultException e) {
		}

		return false;

	}

	public boolean closeSecureVault() {
		Utils.log(TAG, "closeSecureVault");
		// The reference is cleared before closing, so isSecureVaultOpen reports false even if the
		// close reports failure.
		mSecureVault = null;
		return SecureVaultList.closeVault(getDBName());
	}

	public void closeSecureDB() {
		Utils.log(TAG, "closeSecureDB");
		try {
			SecureVaultList.closeAllVaults();
			SecureVaultDB.closeDB();
			mSecureVault = null;
		} catch (Exception e) {
			Utils.log("SecureVault", "Unable To close Vault DB");
		}
	}

	public void setSessionTimeoutListener(TimeoutListener timeoutListener) {
		mTimeoutListener = timeoutListener;
	}

	/**
	 * A null name leaves the previous database name in place. Example: name n gives the prefix
	 * followed by the 64-character SHA-256 hex of n.
	 */
	public void setSecureDBName(String userName) {
		if (userName != null) {
			mSecureDBName = KEY_SECURE_DB + toSHAHash(userName);
		}
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; the byte 0x3A becomes "3a".
	 */
	private static String convertToHex(byte[] data) {

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9)) {
					buf.append((char) ('0' + halfbyte));
				} else {
					buf.append((char) ('a' + (halfbyte - 10)));
				}

				halfbyte = data[i] & 0x0F;

			} while (two_halfs++ < 1);
		}
		return buf.toString();

	}

	/**
	 * Falls back to the MD5 helper when SHA-256 or the ISO-8859-1 encoding is not available.
	 */
	public static String toSHAHash(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(text.getBytes("iso-8859-1"), 0, text.length());
			byte[] sha1hash = md.digest();
			return convertToHex(sha1hash);
		} catch (Exception ex) {

			text = Utils.getMD5Hash(text);
		}
		return text;
	}

	/**
	 * Token entries are always removed; consumer entries stay only for a remembered device, which
	 * is what lets a later isAlreadyActivated succeed.
	 */
	public void closeSecureVaultSession() {
		Utils.log(TAG, "closeSecureVaultSession");
		if (!SessionDataHolder.getDataStore().isRememberDeviceForUser()) {
			deleteNameValueFromVault("ConsumerKey");
			deleteNameValueFromVault("ConsumerSecret");
		}
		deleteNameValueFromVault("AccessToken");
		deleteNameValueFromVault("TokenSecret");
		closeSecureVault();
		closeSecureDB();

	}

	/**
	 * Only after an app version change: opens the vault if needed, then deletes all its data when
	 * it holds no pairs or cannot be read.
	 */
	private void checkForBadDataonAppUpgrade(String key, String UUID) {
		if (isAppUpdated(getDBName())) {
			if (isSecureVaultOpen() || openSecureVault(key, UUID)) {
				try {
					String[][] nameValuePairs = mSecureVault.getAllNameValuePairs();
					if ((nameValuePairs == null) || (nameValuePairs.length <= 0)) {
						mSecureVault.deleteAll();
					}
				} catch (SecureVaultException secureVaultException) {
					Utils.log("SecureVault", "checkForBadDataonAppUpgrade:" + secureVaultException);
					mSecureVault.deleteAll();
				}
			}
		}
	}

	/**
	 * A missing stored version counts as an update and records the current one, so the first check
	 * after install or a version change returns true and later checks false. Stored and current
	 * versions that match ignoring case give false.
	 */
	private boolean isAppUpdated(String dbName) {
		boolean isUpdated = true;
		if (dbName == null) {
			isUpdated = false;
		} else {
			AppPreferences appPreferences = new AppPreferences(dbName);
			String appVersion = appPreferences.getPreferenceValue("APP_VERSION");
			if ((appVersion != null) && (appVersion.length() > 0)) {
				String currentApVersion = Utils.getAppVersion();
				if (currentApVersion.equalsIgnoreCase(appVersion)) {
					isUpdated = false;
				} else {
					appPreferences.putPreferenceValue("APP_VERSION", currentApVersion);
				}
			} else {
				appPreferences.putPreferenceValue("APP_VERSION", Utils.getAppVersion());
			}
		}
		return isUpdated;
	}

}
