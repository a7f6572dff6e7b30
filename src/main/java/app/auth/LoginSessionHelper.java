/*
 * Builds the login auth token and checks a password against a per-user SecureSigner vault. The
 * check uses the salt obtained for the user name and a login preference read from that user's
 * SharedPreferences file, or the default. verifyCredentials and tryStoredLogin both return false
 * at once when no salt is available. On success, tryStoredLogin writes the preference and salt
 * back to the same file that clearUserSession wipes. buildAuthTokenInfo takes its consumer key
 * from the current vault or, failing that, from the older "Secure_" vault.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.t_2;
import androidx.appcompat.widget.j_2;

import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.SecurityException;
import com.intuit.security.SecureVaultException;

import analytics.AnalyticsTracker;
import data.DataContainerManager;
import signer.SecureSigner;
import signer.SignerFactory;
import vault.VaultStore;

/**
 * Static helpers for credential verification, stored logins, clearing the user session
 * and the user's login preference.
 */
public final class LoginSessionHelper {

    /**
     * clear all saved shared user session information.
     */
    public static void clearUserSession(@NonNull final Intent intent, @NonNull String userId) throws SecurityException {
        // The extra's key joins "KEY_USER_ID" with a value computed from the user id, which is the
        // same key tryStoredLogin removes when unlocking fails.
        intent.removeExtra("KEY_USER_ID" + t_2.w0(userId));

        // clear the user's saved preferences, including the login preference
        final SharedPreferences sp = Utils.appContext.getSharedPreferences(Utils.getUserPreferencesName(userId), Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp.edit();
        // Clearing removes every key in the user's file, including userLoginPreference and
        // salt_for_hash, so a later getUserLoginPreference returns the default preference.
        ed.clear();
        ed.commit();
    }

    @NonNull
    public static AuthTokenInfoObj buildAuthTokenInfo(@NonNull Context context, @NonNull String userName, @NonNull String password) throws SecurityException {
        final AuthTokenInfoObj atio = new AuthTokenInfoObj();

        atio.setUserName(UserNameFormatter.format(userName));
        atio.setPassword(password);

        SignerFactory.init(context);

        DataContainerManager.getInstance().userName = userName;
        DataContainerManager.getInstance().password = password;
        // The stored preference is the default, not the user's saved one; the saved one is read
        // only in the fallback branch.
        DataContainerManager.getInstance().loginPreference = Utils.getDefaultLoginPreference();
        AnalyticsTracker.trackLoginPreference(DataContainerManager.getInstance().loginPreference);

        SecureSigner provider = null;

        // Both checks must pass to take the consumer key from the current signer; otherwise the
        // key may come from the legacy vault or stay unset.
        if (LoginSessionHelper.verifyCredentials(userName, password) && DataContainerManager.getInstance().isInitialized()) {
            provider = SignerFactory.get(SecureSigner.class);
            final String consumerKey = provider.getValue(j_2.w());

            atio.setConsumerKey(consumerKey);
            return atio;
        } else {
            provider = SignerFactory.get(SecureSigner.class);

            final String loginPreference = getUserLoginPreference(userName);

            // read the consumer key from the older "Secure_" vault when the current vault has no data
            final String legacyAlias = "Secure_" + t_2.w0(UserNameFormatter.format(userName));
            // The legacy vault is read only when it has data and the current vault has none. If
            // both have data, the legacy vault is deleted. If the legacy vault is empty, nothing
            // is done.
            final SecureVaultException.SecureVaultErrors legacyState = com.intuit.security.b_2.e(legacyAlias);
            final SecureVaultException.SecureVaultErrors currentState = com.intuit.security.b_2.e(provider.alias);
            final SecureVaultException.SecureVaultErrors noData = SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;
            String consumerKey = "";
            if (legacyState != noData) {
                if (currentState == noData) {
                    try {
                        final String[][] entries = VaultStore.open(legacyAlias,
                                t_2.w0(t_2.w0(loginPreference) + UserNameFormatter.format(userName)), loginPreference)
                                .readEntries(j_2.w());
                        if (entries != null) {
                            // The consumer key is taken from column index 2 of the last row
                            // returned.
                            consumerKey = entries[entries.length - 1][2];
                        }
                        VaultStore.close(legacyAlias);
                    } catch (SecureVaultException e) {
                        // On a vault error the legacy vault is deleted and the consumer key stays
                        // empty, so the token is returned without one.
                        VaultStore.delete(legacyAlias);
                        e.getMessage();
                        Utils.trace();
                    }
                } else {
                    VaultStore.delete(legacyAlias);
                }
            }

            if (!TextUtils.isEmpty(consumerKey)) {
                atio.setConsumerKey(consumerKey);
            }
        }

        return atio;
    }

    @Nullable
    public static String getUserLoginPreference(@Nullable String userName) throws SecurityException {
        String loginPreference = null;

        // A null user name skips both lookups, and the method returns null.
        if (userName != null) {
            final Context context = Utils.appContext;

            if (SettingsStore.exists(userName)) {
                final SharedPreferences sp = context.getSharedPreferences(Utils.getUserPreferencesName(userName),
                        Context.MODE_PRIVATE);

                loginPreference = sp.getString("userLoginPreference", null);
            }
            // A missing or empty stored value, or a user without a settings store, falls back to
            // the default preference.
            if (Utils.isNullOrEmpty(loginPreference)) {
                loginPreference = Utils.getDefaultLoginPreference();
            }
        }

        Utils.trace();

        return loginPreference;
    }

    public static boolean verifyCredentials(String userName, @NonNull String unhashedPassword) throws SecurityException {
        Utils.trace();

        String loginPreference = LoginSessionHelper.getUserLoginPreference(userName);

        // verify hashed pw to ensure correct password is entered at login.
        final String salt = t_2.R(userName);
        // Without a salt no hash can be computed, so the password is rejected before the signer is
        // touched.
        if (TextUtils.isEmpty(salt)) {
            return false;
        }

        String hashedPassword = t_2.U(unhashedPassword, salt);

        final SecureSigner sp = SignerFactory.get(SecureSigner.class);

        final String formattedUserName = UserNameFormatter.format(userName);
        if (formattedUserName != null) {
            // The signer's alias is set to this user's "SecureV2_" name before the registration
            // check; a null formatted name leaves the previous alias in place.
            sp.alias = "SecureV2_" + t_2.w0(formattedUserName);
        }

        if (sp.isRegistered()) {
            sp.unlock(hashedPassword, loginPreference);
            if (sp.isUnlocked()) {
                final String deviceToken = sp.getValue(j_2.y());
                final String consumerKey = sp.getValue(j_2.w());

                // Success requires both a device token and a consumer key in the unlocked vault; a
                // vault missing either one counts as a failed check.
                if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(deviceToken)) {
                    return true;
                }
            }
            // Any failed check on a registered signer clears the session key and closes the vault
            // under the current alias.
            sp.sessionKey = null;
            if (!TextUtils.isEmpty(sp.alias)) {
                VaultStore.close(sp.alias);
            }
        }
        return false;
    }

    /**
     * Verifies the password against the stored signer, registering it again if needed,
     * and saves the login preference and salt on success.
     *
     * @return true if the stored login could be used.
     */
    public static boolean tryStoredLogin(@NonNull final Intent intent, @NonNull final String userName, @NonNull final String pw) throws SecurityException {
        String loginPreference = LoginSessionHelper.getUserLoginPreference(userName);

        // verify hashed pw to ensure correct password is entered at login.
        final String salt = t_2.R(userName);
        if (TextUtils.isEmpty(salt)) {
            return false;
        }

        final SecureSigner sp = SignerFactory.get(SecureSigner.class);
        String currentPassword = t_2.U(pw, salt);

        if (sp.isRegistered()) {
            // A registered vault that stays locked with this password is deleted before the
            // registration step below.
            if (!sp.isUnlocked() && !sp.unlock(currentPassword, loginPreference)) {
                if (!TextUtils.isEmpty(sp.alias)) {
                    VaultStore.delete(sp.alias);
                }
            }
        }

        if (!sp.isRegistered() && !sp.register(userName, currentPassword, loginPreference)) {
            // clear the session and attempt one more time with the saved login preference
            LoginSessionHelper.clearUserSession(intent, userName);
            // Because clearUserSession removed userLoginPreference, this lookup returns the
            // default preference, and the retry uses that.
            loginPreference = LoginSessionHelper.getUserLoginPreference(userName);
            if (!sp.register(userName, currentPassword, loginPreference)) {
                // if the registration failed again - clear the user session
                LoginSessionHelper.clearUserSession(intent, userName);
                return false;
            }
        }

        // Unlocks with the same hashed password; a failure drops the user-id extra but keeps the
        // preferences.
        if (!sp.isUnlocked() && !sp.unlock(currentPassword, loginPreference)) {
            intent.removeExtra("KEY_USER_ID" + t_2.w0(userName));
            return false;
        }

        // saves login preference to shared preferences.
        SharedPreferences sp2 = Utils.appContext.getSharedPreferences(Utils.getUserPreferencesName(userName), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed2 = sp2.edit();
        ed2.putString("userLoginPreference", loginPreference);
        ed2.commit();

        SharedPreferences.Editor saltEditor = sp2.edit();
        saltEditor.putString("salt_for_hash", salt);
        saltEditor.commit();

        AppPreferences.put("lastLoginTypeWasBma", DataContainerManager.getInstance().lastLoginTypeWasBma);

        return true;

    }

}
