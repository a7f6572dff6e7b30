/*
 * Keeps a static registry of open vaults by name and opens vaults from their stored attribute row.
 * openVault checks the row's MAC against the uuid, enforces the wrong-password lock-out, unwraps
 * the data key with the caller's key, then registers a new SecureVault. Registering a name closes
 * any other vault held under it. SecureVault calls forgetVault when a timeout closes it.
 */
package com.intuit.security;

import com.intuit.security.SecureVaultException.SecureVaultErrors;

import java.security.GeneralSecurityException;
import java.util.HashMap;

/*
 * The open vaults, by name. Opening checks the vault's MAC and password lock-out, then unwraps
 * its data key with the caller's key.
 */
public class SecureVaultList {

    /**
     * Read and changed only inside synchronized methods.
     */
    private static final HashMap<String, SecureVault> mMapVaults = new HashMap<String, SecureVault>();

    private SecureVaultList() {
    }

    /**
     * Opens a vault, replacing any open one of the same name
     * 
     * @throws SecureVaultException NO_DATA_FOUND (no such vault), DB_NOT_OPENED, VAULT_TAMPERED,
     *         PASSWORD_LOCKED, BAD_PASSWORD
     */
    public static synchronized SecureVault openVault(String _vaultName, String _key, String _sUUID) throws SecureVaultException {
        SecureVaultAttr attr = SecureVaultDB.getVaultAttr(_vaultName);
        if (attr == null) {
            throw new SecureVaultException("Vault database not open", SecureVaultErrors.DB_NOT_OPENED);
        }
        try {
            if (!SecureVaultUtility.checkMac(attr, _sUUID)) {
                throw new SecureVaultException("Vault " + _vaultName + " attributes do not match their MAC",
                                               SecureVaultErrors.VAULT_TAMPERED);
            }
            long now = System.currentTimeMillis();
            long failCount = SecureVaultUtility.toLong(attr.mVAULT_FAIL_PIN_COUNT, 0);
            long maxCount = SecureVaultUtility.toLong(attr.mVAULT_PIN_LOCK_COUNT, 0);
            long lockMillis = SecureVaultUtility.toLong(attr.mVAULT_PIN_LOCK_TOUT_SECS, 0) * 1000;
            long lastFail = SecureVaultUtility.toLong(attr.mVAULT_LAST_PIN_FAIL, 0);
            // A new vault stores a count of -1, which counts here as zero prior failures.
            long priorFails = Math.max(failCount, 0);
            // A lock count of 0 or less turns lock-out off. Example: max 5, count 5, lock 300 s,
            // last failure 100 s ago: 100000 < 300000 ms, so the vault is locked. After 300 s a
            // try goes ahead, and a wrong password then restarts the count at 1.
            if ((maxCount > 0) && (failCount >= maxCount)) {
                if (now - lastFail < lockMillis) {
                    throw new SecureVaultException("Vault " + _vaultName + " is locked after too many wrong passwords",
                                                   SecureVaultErrors.PASSWORD_LOCKED);
                }
                priorFails = 0;         // the lock-out is over: count afresh
            }

            byte[] iv = SecureVaultUtility.decode(attr.mVAULT_IV);
            // unwrapKey returns null for a wrong key instead of throwing.
            byte[] dataKey = SecureVaultUtility.unwrapKey(SecureVaultUtility.deriveWrapKey(_key, _sUUID), iv, attr.mVAULT_KD_CRYPTO);
            if (dataKey == null) {
                // The failure is stored with a fresh MAC before throwing, so the next openVault
                // still passes its MAC check.
                setFailures(attr, _sUUID, priorFails + 1, Long.toString(now));
                throw new SecureVaultException("Wrong password for vault " + _vaultName, SecureVaultErrors.BAD_PASSWORD);
            }
            // A right password after failures resets the count but keeps the last failure time.
            if (failCount > 0) {
                setFailures(attr, _sUUID, 0, attr.mVAULT_LAST_PIN_FAIL);
            }

            // Missing or unparsable timeouts become -1, which SecureVault treats as none.
            SecureVault vault = new SecureVault(_vaultName, attr.mVAULT_QUERY_ENC, iv,
                                                SecureVaultUtility.toLong(attr.mVAULT_IDLE_TOUT, -1),
                                                SecureVaultUtility.toLong(attr.mVAULT_PIN_TOUT, -1), dataKey);
            addVault(vault);
            return vault;
        } catch (GeneralSecurityException e) {
            throw new SecureVaultException("Failed to open the vault " + _vaultName, e, SecureVaultErrors.CRYPTO_ERROR);
        } catch (IllegalArgumentException e) {
            // A malformed stored IV fails Base64 decoding with IllegalArgumentException, so it is
            // reported as tampering.
            throw new SecureVaultException("Bad vault attributes for " + _vaultName, e, SecureVaultErrors.VAULT_TAMPERED);
        }
    }

    /**
     * Writes the failure count and time with a fresh MAC
     */
    private static void setFailures(SecureVaultAttr _attr, String _sUUID, long _count, String _time)
    throws GeneralSecurityException, SecureVaultException {
        _attr.mVAULT_FAIL_PIN_COUNT = Long.toString(_count);
        _attr.mVAULT_LAST_PIN_FAIL = _time;
        // The MAC covers the count and time, so it must be recomputed after changing them or the
        // next open reports VAULT_TAMPERED.
        _attr.mVAULT_MAC = SecureVaultUtility.computeMac(_attr, _sUUID);
        SecureVaultDB.updatePasswordFailure(_attr.mVAULT_NAME, _attr.mVAULT_FAIL_PIN_COUNT, _attr.mVAULT_LAST_PIN_FAIL,
                                            _attr.mVAULT_MAC);
    }

    static synchronized void addVault(SecureVault _vault) {
        SecureVault old = mMapVaults.put(_vault.getName(), _vault);
        // Closing the replaced vault zeroes its key, so anyone still holding it gets
        // VAULT_NOT_OPEN; re-adding the same instance leaves it open.
        if ((old != null) && (old != _vault)) {
            old.close();
        }
    }

    /**
     * Drops a vault that closed itself, unless another of its name has been opened since
     */
    static synchronized void forgetVault(SecureVault _vault) {
        // Compares identity so a vault that timed out after being replaced does not remove its
        // replacement.
        if (mMapVaults.get(_vault.getName()) == _vault) {
            mMapVaults.remove(_vault.getName());
        }
    }

    /**
     * @return true if the vault was open
     */
    public static synchronized boolean closeVault(String _vaultName) {
        SecureVault vault = mMapVaults.remove(_vaultName);
        if (vault == null) {
            return false;
        }
        vault.close();
        return true;
    }

    public static synchronized void closeAllVaults() {
        // Each vault's data key is zeroed before the map is emptied.
        for (SecureVault vault : mMapVaults.values()) {
            vault.close();
        }
        mMapVaults.clear();
    }
}
