package com.intuit.security;

import com.intuit.security.SecureVaultException.SecureVaultErrors;
import com.intuit.security.SecureVaultUtility.Algos;
import com.intuit.security.SecureVaultUtility.VaultType;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/*
 * An encrypted name/value vault kept in securevault.db through SecureVaultDB. A random data key
 * encrypts the values (and the names when the query columns are encrypted); it is stored wrapped
 * by a key derived from the caller's key and uuid.
 */
public class SecureVault {

    static final String NAME_COL = "SV_NAME";
    static final String VALUE_COL = "SV_VALUE";

    private final String mStrVaultName;
    private final boolean mEncQueryCols;
    private final byte[] mVaultIV;
    private final long mIdleToutMillis;
    private final long mPinToutMillis;
    private byte[] mDataKey;                // null once the vault is closed
    private final long mOpenTime;
    private long mLastAccess;

    SecureVault(String _vaultName, boolean _encQueryCols, byte[] _vaultIV, long _idleToutSecs, long _pinToutMins,
                byte[] _dataKey) {
        mStrVaultName = _vaultName;
        mEncQueryCols = _encQueryCols;
        mVaultIV = _vaultIV;
        mIdleToutMillis = _idleToutSecs * 1000;
        mPinToutMillis = _pinToutMins * 60000;
        mDataKey = _dataKey;
        mOpenTime = System.currentTimeMillis();
        mLastAccess = mOpenTime;
    }

    /**
     * Creates a name/value vault and returns it open. Timeouts of 0 or less mean none; a null
     * policy means the default PasswordPolicy.
     */
    public static SecureVault createNameValueVault(String _vaultName, String _key, Algos _cryptoAlgo, long _idleTout,
                                                   long _pinTout, String _sUUID, PasswordPolicy _policy,
                                                   boolean _encQueryCols) throws SecureVaultException {
        SecureVaultErrors state = SecureVaultDB.isVaultExisting(_vaultName);
        if (state == SecureVaultErrors.NONE) {
            throw new SecureVaultException("Vault " + _vaultName + " already exists", SecureVaultErrors.VAULT_CREATION_FAILED);
        } else if (state != SecureVaultErrors.NO_DATA_FOUND) {
            throw new SecureVaultException("Vault database not available", state);
        }
        if (_policy == null) {
            _policy = new PasswordPolicy();
        }
        String date = Long.toString(System.currentTimeMillis());
        byte[] dataKey = SecureVaultUtility.randomBytes(SecureVaultUtility.KEY_BYTES);
        byte[] iv = SecureVaultUtility.randomBytes(SecureVaultUtility.IV_BYTES);

        // The attributes as SecureVaultDB.getVaultAttr will read them back, for the MAC
        SecureVaultAttr attr = new SecureVaultAttr();
        attr.mVAULT_NAME = _vaultName;
        attr.mVAULT_TYPE = VaultType.NAME_VALUE.toString();
        attr.mVAULT_ALGO = _cryptoAlgo.toString();
        attr.mVAULT_QUERY_ENC = _encQueryCols;
        attr.mVAULT_IDLE_TOUT = Long.toString(_idleTout);
        attr.mVAULT_PIN_TOUT = Long.toString(_pinTout);
        attr.mVAULT_IV = SecureVaultUtility.encode(iv);
        attr.mVAULT_FLAGS = _policy.getPolicyFlags();
        attr.mVAULT_PIN_LOCK_COUNT = String.valueOf(_policy.getMaxLockCount());
        attr.mVAULT_PIN_LOCK_TOUT_SECS = String.valueOf(_policy.getLockTimeOutinSecs());
        attr.mVAULT_LAST_PIN_FAIL = date;
        attr.mVAULT_FAIL_PIN_COUNT = "-1";
        try {
            attr.mVAULT_KD_CRYPTO = SecureVaultUtility.wrapKey(SecureVaultUtility.deriveWrapKey(_key, _sUUID), iv, dataKey);
            attr.mVAULT_MAC = SecureVaultUtility.computeMac(attr, _sUUID);
        } catch (GeneralSecurityException e) {
            throw new SecureVaultException("Failed to create the vault keys", e, SecureVaultErrors.CRYPTO_ERROR);
        }

        if (!SecureVaultDB.createVault(_vaultName, date, VaultType.NAME_VALUE, _cryptoAlgo, _encQueryCols,
                                       new String[] { NAME_COL, VALUE_COL }, _idleTout, _pinTout, _policy, _sUUID,
                                       attr.mVAULT_IV, attr.mVAULT_KD_CRYPTO, attr.mVAULT_MAC)) {
            throw new SecureVaultException("Failed to create the vault " + _vaultName, SecureVaultErrors.VAULT_CREATION_FAILED);
        }
        SecureVault vault = new SecureVault(_vaultName, _encQueryCols, iv, _idleTout, _pinTout, dataKey);
        SecureVaultList.addVault(vault);
        return vault;
    }

    public boolean isOpen() {
        return mDataKey != null;
    }

    String getName() {
        return mStrVaultName;
    }

    void close() {
        if (mDataKey != null) {
            Arrays.fill(mDataKey, (byte) 0);
            mDataKey = null;
        }
    }

    /**
     * Checks the vault is open and within its timeouts, and marks it used. A timeout closes it.
     */
    private void checkAccess() throws SecureVaultException {
        if (mDataKey == null) {
            throw new SecureVaultException("Vault " + mStrVaultName + " is not open", SecureVaultErrors.VAULT_NOT_OPEN);
        }
        long now = System.currentTimeMillis();
        SecureVaultErrors timeout = null;
        if ((mIdleToutMillis > 0) && (now - mLastAccess > mIdleToutMillis)) {
            timeout = SecureVaultErrors.IDLE_TOUT;
        } else if ((mPinToutMillis > 0) && (now - mOpenTime > mPinToutMillis)) {
            timeout = SecureVaultErrors.PIN_TOUT;
        }
        if (timeout != null) {
            close();
            SecureVaultList.forgetVault(this);
            throw new SecureVaultException("Vault " + mStrVaultName + " timed out", timeout);
        }
        mLastAccess = now;
    }

    private String queryName(String _name) throws GeneralSecurityException {
        return mEncQueryCols ? SecureVaultUtility.encryptName(mDataKey, mVaultIV, _name) : _name;
    }

    private static SecureVaultException wrap(String _msg, Exception _e) {
        if (_e instanceof SecureVaultException) {
            return (SecureVaultException) _e;
        }
        boolean crypto = (_e instanceof GeneralSecurityException) || (_e instanceof IllegalArgumentException);
        return new SecureVaultException(_msg + ": " + _e.getMessage(), _e,
                                        crypto ? SecureVaultErrors.CRYPTO_ERROR : SecureVaultErrors.DB_ERROR);
    }

    /**
     * Adds a name/value pair; an existing pair of the same name is kept (delete it first to replace)
     */
    public boolean putNameValue(String _name, String _value) throws SecureVaultException {
        checkAccess();
        try {
            return SecureVaultDB.putNameValue(mStrVaultName, NAME_COL, VALUE_COL, queryName(_name),
                                              SecureVaultUtility.encryptValue(mDataKey, _value));
        } catch (Exception e) {
            throw wrap("Error adding data to vault", e);
        }
    }

    /**
     * @return rows {_id, name, value} with the name given, decrypted
     * @throws SecureVaultException NO_DATA_FOUND when there is none
     */
    public String[][] getAllNameValuePairs(String _name) throws SecureVaultException {
        checkAccess();
        try {
            String[][] rows = SecureVaultDB.getAllNameValuePairs(mStrVaultName, NAME_COL, VALUE_COL, queryName(_name), -1);
            if (rows != null) {
                for (String[] row : rows) {
                    if (mEncQueryCols) {
                        row[1] = SecureVaultUtility.decryptName(mDataKey, mVaultIV, row[1]);
                    }
                    row[2] = SecureVaultUtility.decryptValue(mDataKey, row[2]);
                }
            }
            return rows;
        } catch (Exception e) {
            throw wrap("Error getting data from vault", e);
        }
    }

    /**
     * @return every row {_id, name, value}, decrypted
     */
    public String[][] getAllNameValuePairs() throws SecureVaultException {
        return getAllNameValuePairs(null);
    }

    /**
     * Deletes every pair with that name; true if there was one
     */
    public boolean deleteNameValue(String _name) throws SecureVaultException {
        checkAccess();
        try {
            return SecureVaultDB.deleteNameValue(mStrVaultName, NAME_COL, queryName(_name));
        } catch (Exception e) {
            throw wrap("Error deleting data from vault", e);
        }
    }

    /**
     * Deletes every pair; false if the vault is closed or empty or the delete failed
     */
    public boolean deleteAll() {
        if (mDataKey == null) {
            return false;
        }
        try {
            return SecureVaultDB.deleteAllFromVault(mStrVaultName);
        } catch (Exception e) {
            return false;
        }
    }
}
