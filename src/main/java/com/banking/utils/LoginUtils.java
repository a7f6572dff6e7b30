/*
 * Builds the login token request for a user and manages the per-user identifier that unlocks that
 * user's secure vault. The identifier is found first in an intent extra keyed by a hash of the
 * encoded user name, then in the user's preference file, and is freshly generated if neither has
 * it; it is then cached back on the intent. The vault key is derived from that identifier plus the
 * decoded user name, so getAuthToken, isAlreadyActivated and saveUserLoginPreference reach the
 * same vault only while they see the same intent and preferences. All vault work goes through the
 * shared SecureVaultUtils instance; getAuthToken opens the vault database and sets its name before
 * checking activation.
 */
package com.banking.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.banking.model.request.beans.AuthTokenInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;

public class LoginUtils {

    private static final String KEY_USER_ID = "KEY_USER_ID";

    /**
     * Decodes the stored user name for the token, reopens the vault database under that name and
     * records the still-encoded name in the session. The consumer key is copied into the token
     * only when the vault already holds both consumer values and the session says to remember the
     * device; otherwise the token carries just user name and password.
     */
    public static AuthTokenInfoObj getAuthToken(Context context, Intent intent, String secureUserName, String password) {
        String authUserName;
        AuthTokenInfoObj authTokenInfoObj = new AuthTokenInfoObj();
        authUserName = EncryptDecryptUtil.decryptString(secureUserName);
        authTokenInfoObj.setUserName(authUserName);
        authTokenInfoObj.setPassword(password);

        SecureVaultUtils secureVaultUtils = SecureVaultUtils.getInstance();
        // openSecureDB closes all open vaults first, so any vault opened earlier is no longer
        // usable after this call.
        secureVaultUtils.openSecureDB(context);
        secureVaultUtils.setSecureDBName(EncryptDecryptUtil.decryptString(secureUserName));
        SessionDataHolder.getDataStore().setUserName(secureUserName);

        // isAlreadyActivated opens the vault as a side effect, which is what lets the next line
        // read from it.
        if (isAlreadyActivated(intent, secureUserName) && SessionDataHolder.getDataStore().isRememberDeviceForUser()) {
            String consumerKey = secureVaultUtils.getNameValueFromVault("ConsumerKey");
            authTokenInfoObj.setConsumerKey(consumerKey);
        }
        return authTokenInfoObj;
    }

    /**
     * True only when the vault database exists, opens with the key derived from this user's
     * identifier, and holds non-empty ConsumerKey and ConsumerSecret values. A wrong key gives
     * false rather than an exception, since openSecureVault catches vault errors.
     */
    public static boolean isAlreadyActivated(Intent intent, String secureUserName) {
        Utils.log("SecureVaultUtils", "isAlreadyActivated");
        // May generate and cache a new identifier on the intent, in which case the derived key
        // will not match an existing vault.
        String uuid = getUserUID(intent, secureUserName);
        String vaultkey = getVaultKey(secureUserName, uuid);
        SecureVaultUtils secureUtils = SecureVaultUtils.getInstance();
        if (secureUtils.isVaultExisting()) {
            secureUtils.openSecureVault(vaultkey, uuid);
            if (secureUtils.isSecureVaultOpen()) {
                String consumerSecret = SecureVaultUtils.getInstance().getNameValueFromVault("ConsumerSecret");
                String consumerKey = SecureVaultUtils.getInstance().getNameValueFromVault("ConsumerKey");
                if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes sure the user's vault exists and is open, then stores the identifier in the user's
     * preferences so later logins derive the same key. Returns false if creation fails twice or
     * the vault will not open.
     */
    public static boolean saveUserLoginPreference(Intent confIntent, String secureUserName) {
        String uuid = getUserUID(confIntent, secureUserName);
        String vaultkey = getVaultKey(secureUserName, uuid);
        SecureVaultUtils secureVaultUtils = SecureVaultUtils.getInstance();
        if (!secureVaultUtils.isVaultExisting()) {
            // On failure both cached copies of the identifier are dropped, so the next getUserUID
            // generates a new identifier and therefore a new key.
            if (!secureVaultUtils.createSecureDB(vaultkey, uuid)) {
                // retry once with a fresh UUID
                clearUserUID(confIntent, secureUserName);
                uuid = getUserUID(confIntent, secureUserName);
                vaultkey = getVaultKey(secureUserName, uuid);
                if (!secureVaultUtils.createSecureDB(vaultkey, uuid)) {
                    clearUserUID(confIntent, secureUserName);
                    return false;
                }
            }
        }

        if (!secureVaultUtils.isSecureVaultOpen()) {
            if (!secureVaultUtils.openSecureVault(vaultkey, uuid)) {
                // Only the intent copy of the identifier is dropped here; the preference file is
                // left as it is.
                confIntent.removeExtra(getIntentKey(secureUserName));
                return false;
            }
        }

        AppPreferences appPreferences = new AppPreferences(secureUserName);
        appPreferences.putPreferenceValue("userLoginPreference", uuid);
        return true;
    }

    private static String getVaultKey(String secureUserName, String uuid) {
        // Example: identifier u and decoded name n give the SHA-256 hex of (the SHA-256 hex of u
        // followed by n).
        return SecureVaultUtils.toSHAHash(SecureVaultUtils.toSHAHash(uuid) + EncryptDecryptUtil.decryptString(secureUserName));
    }

    /**
     * Returns null only when secureUserName is null; otherwise an identifier is always produced.
     * The intent extra wins over the preference value, and an empty preference value is treated
     * like a missing one.
     */
    private static String getUserUID(Intent confIntent, String secureUserName) {
        String uuid = null;
        if (secureUserName != null) {
            String intentKey = getIntentKey(secureUserName);
            if (confIntent.hasExtra(intentKey)) {
                uuid = confIntent.getStringExtra(intentKey);
            }
            if (uuid == null) {
                AppPreferences appPreferences;
                if (AppPreferences.isPreferenceFilePresent(secureUserName)) {
                    appPreferences = new AppPreferences(secureUserName);
                    uuid = appPreferences.getPreferenceValue("userLoginPreference");
                }
                if (TextUtils.isEmpty(uuid)) {
                    uuid = Utils.getUUID();
                }
                // Caching on the intent makes repeated calls in one flow reuse one identifier,
                // including a newly generated one not yet saved to preferences.
                confIntent.putExtra(intentKey, uuid);
            }
        }
        Utils.log("UUID", uuid != null ? "available" : "null");
        return uuid;
    }

    private static String getIntentKey(String secureUserName) {
        // Hashing the user name gives each user a distinct extra key.
        return KEY_USER_ID + SecureVaultUtils.toSHAHash(secureUserName);
    }

    /**
     * Removes both cached copies: the intent extra and, through clearPreferences, the user's
     * preference file.
     */
    private static void clearUserUID(Intent confIntent, String secureUserName) {
        confIntent.removeExtra(getIntentKey(secureUserName));
        AppPreferences appPreferences = new AppPreferences(secureUserName);
        appPreferences.clearPreferences();
    }

}
