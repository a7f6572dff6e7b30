package com.intuit.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.intuit.security.SecureVaultException.SecureVaultErrors;
import com.intuit.security.SecureVaultUtility.Algos;
import com.intuit.security.SecureVaultUtility.VaultType;

/*
 * This class encapsulates the internal database functionality
 */
public class SecureVaultDB{

    private static final String DATABASE_NAME = "securevault.db";
    private static final int DATABASE_VERSION = 5;
    private static final String TAG = "SecureVault";
    private static final String PRIMARYKEY_ID = "_id";

    // Vaults table
    private static final String VAULT_TABLE_NAME = "VAULTS";
    private static final String VAULT_NAME_COL = "VAULT_ID";                  // Text
    private static final String VAULT_TYPE_COL = "VAULT_TYPE";                // Text
    private static final String VAULT_ALGO_COL = "VAULT_ALGO";                // Text
    private static final String VAULT_ENC_QC_COL = "VAULT_QC_ENC";                   // Boolean
    private static final String VAULT_IDLE_TOUT_COL = "IDLE_TOUT_SECS";               // Integer
    private static final String VAULT_PIN_TOUT_COL = "PIN_TOUT_MINS";                 // Integer
    private static final String VAULT_CREATED_COL = "VAULT_CRTD";                 // Timestamp - date time vault got created
    private static final String VAULT_KD_CRYPTO_COL = "VAULT_KD_CRYPTO";               // Text - encrypted KD
    private static final String VAULT_IV_COL = "VAULT_IV";                    // Text - IV
    private static final String VAULT_PASSWORD_POLICY_FLAGS_COL = "PIN_FLAGS";  		// Text - encoded Flags conveying the policy details
    private static final String VAULT_PASSLOCK_COUNT_COL = "PIN_LOCK_CNT";         // Integer - Max password failures before temp lockout
    private static final String VAULT_PASSLOCK_TOUT_COL = "PIN_LOCK_SECS";         // Integer - Delay time (in secs) to take effect when password failures hit above
    private static final String VAULT_LAST_FAILED_ATTEMPT = "LAST_PINFAIL";         // Timestamp - time of the last failed password attempt
    private static final String VAULT_FAILED_ATTEMPTS_COUNT = "PINFAIL_COUNT";         // Integer - count of failed password attempts
    private static final String VAULT_MAC_COL = "VAULT_MAC";                       // Text - MAC of the vault attributes

    private static DatabaseHelper mDbHelper = null;
    private static SQLiteDatabase mDb = null;
    private static Context mCtx = null;
    private static boolean dbOpen = false;

    /**
     * Counts the vault tables in the database
     */
    public int countAllTables() {
        if(mDb == null) {
           return 0;
        } else if (!mDb.isOpen()) {
           return 0;
        } else {
            Cursor c = mDb.query("sqlite_master", new String[] {"tbl_name"}, "type = ?", new String[] { "table" }, null, null, null);
            if (c != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                c.moveToFirst();
                int count = 0;
                while (!c.isAfterLast()) {
                    String table = c.getString(0);
                    // Only tables named with the "Secure_" prefix are counted. VAULTS, SQLite's
                    // own tables and vault tables named otherwise are not.
                    if(table.startsWith("Secure_")) {
                      count++;
                    }
                    c.moveToNext();
                }
                c.close();
                return count;
            }
            return 0;
        }       
    }

    /**
     * Deletes all the tables from the database
     */
    private void cleanupDatabse() {
        // Drop all the existing tables
        if(mDb == null) {
            return;
        } else if (!mDb.isOpen()) {
            return;
        } else {
            Cursor c = mDb.query("sqlite_master", new String[] {"tbl_name"}, "type = ?", new String[] { "table" }, null, null, null);
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String table = c.getString(0);
                    if(table.startsWith("Secure_")) {
                      String dropQuery = "DROP TABLE IF EXISTS " + table;
                      mDb.execSQL(dropQuery);
                    }
                    c.moveToNext();
                }
                c.close();

                String dropQuery = "DROP TABLE IF EXISTS " + VAULT_TABLE_NAME;
                mDb.execSQL(dropQuery);
                // After dropping, the connection is closed and mDb set to null, so methods that
                // check mDb return early until a reopen.
                mDb.close();
                mDb = null;
            }
        }       
    }

    /**
     * Static Helper class for creating, opening, managing database vaults
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor passes the context on to the open helper.
         */
        DatabaseHelper(Context context) {
            // Changing DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on the next open.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Create a table for storing the vault data attributes
            String createDbQuery = "CREATE TABLE " + VAULT_TABLE_NAME + " (" + PRIMARYKEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT";
            createDbQuery += ", " + VAULT_NAME_COL + "  TEXT";
            createDbQuery += ", " + VAULT_TYPE_COL + " TEXT";
            createDbQuery += ", " + VAULT_ALGO_COL + " TEXT";
            createDbQuery += ", " + VAULT_ENC_QC_COL + " BOOLEAN";
            createDbQuery += ", " + VAULT_IDLE_TOUT_COL + " INTEGER"; // idle timeout (secs)
            createDbQuery += ", " + VAULT_PIN_TOUT_COL + " INTEGER";      // password timeout
            createDbQuery += ", " + VAULT_CREATED_COL + " TIMESTAMP";  // creation time of the vault
            createDbQuery += ", " + VAULT_KD_CRYPTO_COL + " TEXT"; // field to hold the encrypted KD
            createDbQuery += ", " + VAULT_IV_COL + " TEXT";    // field to hold the IV
            // password policy info
            createDbQuery += ", " + VAULT_PASSWORD_POLICY_FLAGS_COL + " TEXT";              //flags for password policy
            createDbQuery += ", " + VAULT_PASSLOCK_COUNT_COL + " INTEGER";                //# of failed attempts before locking the login
            createDbQuery += ", " + VAULT_PASSLOCK_TOUT_COL + " INTEGER";                //time in seconds for which to lock after the password failures reach MAX
            // password failure info (lock out and tampering)
            createDbQuery += ", " + VAULT_LAST_FAILED_ATTEMPT + " TIMESTAMP";         // timestamp to be used with password attempt failure lock out
            createDbQuery += ", " + VAULT_FAILED_ATTEMPTS_COUNT + " INTEGER";         // count of failed password attempts
            createDbQuery += ", " + VAULT_MAC_COL + " TEXT);";                                      // MAC of the vault attributes
            db.execSQL(createDbQuery);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(db != null) {
                // Only a move from version 4 or below to exactly 5 does anything here. It discards
                // every vault and its data, and any other version pair leaves the schema as it is.
                if(oldVersion <= 4 && newVersion == 5) {
                    Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
                    // Vault data tables are found only by the "Secure_" name prefix, so a table
                    // without it is not dropped. VAULTS is dropped next and rebuilt empty by
                    // onCreate.
                    deleteAllTables(db);
                    String dropQuery = "DROP TABLE IF EXISTS " + VAULT_TABLE_NAME;
                    db.execSQL(dropQuery);
                    onCreate(db);
                }
            }
        }

        /**
         * Deletes all the vault tables from the database
         */
        private void deleteAllTables(SQLiteDatabase db) {
            // Drop all the existing tables
            Cursor c = db.query("sqlite_master", new String[] {"tbl_name"}, "type = ?", new String[] { "table" }, null, null, null);
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String table = c.getString(0);
                    if(table.startsWith("Secure_")) {
                      String dropQuery = "DROP TABLE IF EXISTS " + table;
                      db.execSQL(dropQuery);
                    }
                    c.moveToNext();
                }
                c.close();
            }      
        }

        /**
         * Counts the vault tables in the database
         */
        private int countAllTables(SQLiteDatabase db) {
            if(db == null) {
                return 0;
            } else if (!db.isOpen()) {
                return 0;
            } else {
                // Any error while reading the table list is reported as zero tables.
                try {
                    Cursor c = db.query("sqlite_master", new String[] {"tbl_name"}, "type = ?", new String[] { "table" }, null, null, null);
                    if (c != null) {
                        c.moveToFirst();
                        int count = 0;
                        while (!c.isAfterLast()) {
                            String table = c.getString(0);
                            if(table.startsWith("Secure_")) {
                            count++;
                            }
                            c.moveToNext();
                        }
                        c.close();
                        return count;
                    }
                    return 0;
                } catch (Exception e) {
                    return 0;
                }
            }       
        }

    }

    /**
     * Create the DB and don't make it 'open'. If a DB is already open, this call does nothing.
     */    
    public static SecureVaultErrors createDB(Context _ctx) throws SQLException {
        if (dbOpen) {        	
            return(SecureVaultErrors.DB_ALREADY_OPEN);
        }

        mCtx = _ctx;
        mDbHelper = new DatabaseHelper(mCtx);
        // Getting a writable database makes SQLiteOpenHelper run onCreate or onUpgrade. The helper
        // is then closed and dbOpen is left false, so a later openDB still proceeds.
        mDb = mDbHelper.getWritableDatabase();
        mDbHelper.close();
        dbOpen = false;

        return(SecureVaultErrors.NONE);
    }

    /**
     * Open the DB (or create and open if it doesn't exist). If a DB is already open, this call does nothing.
     * 
     * @return - DB_ALREADY_OPEN if a DB is already open, NONE otherwise
     * @throws SQLException if the database cannot be created or opened
     */
    public static SecureVaultErrors openDB(Context _ctx) throws SQLException {
        if (dbOpen) {        	
            return(SecureVaultErrors.DB_ALREADY_OPEN);
        }

        mCtx = _ctx;
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        // While dbOpen is true, createDB and openDB return DB_ALREADY_OPEN until closeDB resets
        // it.
        dbOpen = true;

        return(SecureVaultErrors.NONE);
    }

    /**
     * Closes the database
     */
    public static void closeDB() throws SQLException {
        // Does nothing unless openDB set dbOpen.
        if (dbOpen) {
            mDbHelper.close();
            mDb.close();
            mDb = null;
            dbOpen = false;
        }
    }

    /**
     * Insert a Vault into the database. The assumption is a transaction has already been started
     * 
     * @param _vaultName
     * @param _vaultType
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     * @throws SQLException 
     */
    private static long insertVault(String _vaultName, String _date, VaultType _vaultType, Algos _cryptoAlgo, boolean _encQueryCols,
                                    String _sIV, String _kdCrypto, long idleTout, long pinTout, PasswordPolicy _policy,
                                    String sMAC) throws SQLException {
        // Expects mDb to be open. createVault calls this inside its own transaction.
        ContentValues initialValues = new ContentValues();

        initialValues.put(VAULT_NAME_COL, _vaultName);    	
        initialValues.put(VAULT_TYPE_COL, _vaultType.toString());
        initialValues.put(VAULT_ALGO_COL, _cryptoAlgo.toString());
        initialValues.put(VAULT_ENC_QC_COL, _encQueryCols);
        initialValues.put(VAULT_IDLE_TOUT_COL, idleTout);
        initialValues.put(VAULT_PIN_TOUT_COL, pinTout);
        initialValues.put(VAULT_CREATED_COL, _date);
        initialValues.put(VAULT_KD_CRYPTO_COL, _kdCrypto);
        initialValues.put(VAULT_IV_COL, _sIV);
        // A null policy is replaced by a default PasswordPolicy, so the three policy columns
        // always get values.
        if(_policy == null) {
            _policy = new PasswordPolicy(); // get a default policy and set the values in db
        }
        initialValues.put(VAULT_PASSWORD_POLICY_FLAGS_COL, _policy.getPolicyFlags());
        initialValues.put(VAULT_PASSLOCK_COUNT_COL, _policy.getMaxLockCount());
        initialValues.put(VAULT_PASSLOCK_TOUT_COL, _policy.getLockTimeOutinSecs());
        initialValues.put(VAULT_LAST_FAILED_ATTEMPT, _date);                           //put the creation date as date of last password attemmpt
        // The failed-attempt count starts at -1, not 0, and the last-failure time starts at the
        // creation date.
        initialValues.put(VAULT_FAILED_ATTEMPTS_COUNT, -1);
        initialValues.put(VAULT_MAC_COL, sMAC);
        return mDb.insert(VAULT_TABLE_NAME, null, initialValues);
    }

    /**
     * Update the crypto attributes of this vault
     * 
     * @param _vaultID - vault ID
     * @param _kdCrypto - encrypted KD
     * @return true if update is successful
     * @throws SQLException 
     */
    static boolean updateVaultCrypto(long _vaultID, String _kdCrypto) throws SQLException {
        boolean result = false;
        if (mDb != null) {
            ContentValues initialValues = new ContentValues();
            initialValues.put(VAULT_KD_CRYPTO_COL, _kdCrypto);
            // The result is true only when a row with that _id exists, and false when no database
            // is open.
            if (mDb.update(VAULT_TABLE_NAME, initialValues, PRIMARYKEY_ID + "=?", new String[] { Long.toString(_vaultID) }) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Update the vault's parameters
     * 
     * @param _vaultID - vault ID
     * @return true if update is successful
     * @throws SQLException 
     */
    static boolean updateVaultParams(long _vaultID, String _sIdleTout, String _sPinTout, PasswordPolicy _passwordPolicy,
                                            String _sMAC) throws SQLException {
        boolean result = false;
        if (mDb != null) {
            ContentValues initialValues = new ContentValues();
            // The timeouts arrive as strings here. INTEGER column affinity stores numeric text as
            // integers, the same as the longs written by insertVault.
            initialValues.put(VAULT_IDLE_TOUT_COL, _sIdleTout);
            initialValues.put(VAULT_PIN_TOUT_COL, _sPinTout);
            if(_passwordPolicy == null) {
                _passwordPolicy = new PasswordPolicy(); // get a default policy and set the values in db
            }
            initialValues.put(VAULT_PASSWORD_POLICY_FLAGS_COL, _passwordPolicy.getPolicyFlags());
            initialValues.put(VAULT_PASSLOCK_COUNT_COL, _passwordPolicy.getMaxLockCount());
            initialValues.put(VAULT_PASSLOCK_TOUT_COL, _passwordPolicy.getLockTimeOutinSecs());
            initialValues.put(VAULT_MAC_COL, _sMAC);
            // The policy columns and the MAC are rewritten in the same update as the timeouts.
            if (mDb.update(VAULT_TABLE_NAME, initialValues, PRIMARYKEY_ID + "=?", new String[] { Long.toString(_vaultID) }) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Start a transaction
     * @throws SQLException if there is a problem with the database.
     */
    static void startTransaction() {
        // Each start must be paired with endTransaction or abortTransaction on the same mDb.
        mDb.beginTransaction();
    }

    /**
     * End a transaction, explicitly set transaction as successful and end the transaction
     */
    static void endTransaction() {
        // This always marks success, so everything since startTransaction commits. Use
        // abortTransaction to roll back.
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    /**
     * Abort a transaction by ending it without marking it successful.
     */
    static void abortTransaction() {
        // Ending without marking success rolls back the work done since startTransaction.
        mDb.endTransaction();
    }

    /**
     * Creates a new Vault. This method will create tables inside the database.
     * 
     * @param _vaultName
     * @param _vaultType
     * @param _columnNameList
     * @param _sUUID
     * @return
     * @throws SecureVaultException 
     */
    static boolean createVault(String _vaultName, String _date, VaultType _vaultType, Algos _cryptoAlgo, boolean _encQueryCols,
                                String[] _columnNameList, long idleTout, long pinTout, PasswordPolicy _policy,
                                String _sUUID, String sIV, String sKDCrypto, String sMAC) throws SecureVaultException {
        if(mDb == null) {
            return false;
        }
        // A null MAC is refused before any transaction starts, so nothing is written.
        if(sMAC == null) {
            return false;
        }
        int _columnsCount = 0;
        if (_columnNameList != null) {
            _columnsCount = _columnNameList.length;
        }

        mDb.beginTransaction();

        try {
            // If the vault type is tokenization, then do not create a table
            if (_vaultType != VaultType.TOKENIZER) {
                // Create a new table named after the vault to store its data
                String createDbQuery = "CREATE TABLE " + _vaultName + " (" + PRIMARYKEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT";                                
                // Every data column is TEXT. With a null or empty list the table has only _id.
                for (int i = 0; i < _columnsCount; i++) {
                    createDbQuery += ", " +_columnNameList[i] + " TEXT";
                }
                createDbQuery += ");";

                mDb.execSQL(createDbQuery);
            }

            // Insert an entry for vault into vault DB table
            if (insertVault(_vaultName, _date, _vaultType, _cryptoAlgo, _encQueryCols, sIV, sKDCrypto,
                            idleTout, pinTout, _policy, sMAC) < 0) {
                // Ending without setTransactionSuccessful rolls back the CREATE TABLE above as
                // well, so a failed insert leaves neither the data table nor the VAULTS row.
                mDb.endTransaction();            	
                return false;
            }
        }
        catch (Exception e) {
            // The rollback happens before wrapping, so a thrown VAULT_CREATION_FAILED means
            // nothing from this call was kept.
            mDb.endTransaction();
            throw new SecureVaultException("Failed to create the vault", e, SecureVaultErrors.VAULT_CREATION_FAILED);
        }

        mDb.setTransactionSuccessful();
        mDb.endTransaction();
        return true;
    }

    /**
     * Delete a Vault
     * 
     * @param _vaultName
     * @return
     */
    public static boolean deleteVault(String _vaultName) {
        boolean result = false;
        if (_vaultName != null && mDb != null) {
            SecureVaultAttr v = null;
            try          {
                // getVaultAttr throws NO_DATA_FOUND when the name has no VAULTS row, so an unknown
                // vault returns false before any transaction starts.
                v = SecureVaultDB.getVaultAttr(_vaultName);
            } catch (Exception e) {
                return result;
            }

            mDb.beginTransaction();

            // The VAULTS row delete and the table drop share one transaction. Any exception rolls
            // back both and the method returns false.
            try {
                mDb.delete(VAULT_TABLE_NAME, VAULT_NAME_COL + "= ?", new String[] { _vaultName });

                if (!v.mVAULT_TYPE.equalsIgnoreCase(SecureVaultUtility.VaultType.TOKENIZER.toString()))
                {
                    SecureVaultDB.deleteAllFromVault(_vaultName);

                    String dropQuery = "DROP TABLE IF EXISTS " + _vaultName;
                    mDb.execSQL(dropQuery);
                }
            } catch (Exception e) {
                mDb.endTransaction();
                return result;
            }

            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            result = true;
        }
        return result;
    }

    /**
     * Check a vault exists in the database
     * 
     * @param _vaultName
     * @return
     */
    public static SecureVaultErrors isVaultExisting(String _vaultName) {
        Cursor c = null;        
        SecureVaultErrors errcode;

        try {
            // DB_NOT_OPENED is returned before any query when no database has been opened.
            if (mDb == null) {
                errcode = SecureVaultErrors.DB_NOT_OPENED;
                return errcode;
            }
            c = mDb.query(VAULT_TABLE_NAME, new String[] { PRIMARYKEY_ID }, VAULT_NAME_COL + " = ?",
                          new String[] { _vaultName }, null, null, null);

            // Duplicate names also count as existing. Only zero rows gives NO_DATA_FOUND, and the
            // cursor is still closed in finally on this early return.
            if(c.getCount() < 1) {
                errcode = SecureVaultErrors.NO_DATA_FOUND;
                return errcode; 
            }
            errcode = SecureVaultErrors.NONE;
        } catch (Exception e) {
            errcode = SecureVaultErrors.DB_ERROR;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return errcode;
    }

    /**
     * Get the vault attributes
     * 
     * @param _vaultName
     * @return
     * @throws SecureVaultException 
     */
    static SecureVaultAttr getVaultAttr(String _vaultName) throws SecureVaultException {
        Cursor c = null;
        SecureVaultAttr v = null;

        try {
            if (mDb == null) {
                return null;
            }

            c = mDb.query(VAULT_TABLE_NAME, new String[] { PRIMARYKEY_ID, VAULT_TYPE_COL,
                                                           VAULT_ALGO_COL, VAULT_ENC_QC_COL, VAULT_IDLE_TOUT_COL,
                                                           VAULT_PIN_TOUT_COL, VAULT_CREATED_COL, VAULT_KD_CRYPTO_COL, VAULT_IV_COL,
                                                           VAULT_PASSWORD_POLICY_FLAGS_COL, VAULT_PASSLOCK_COUNT_COL,
                                                           VAULT_PASSLOCK_TOUT_COL, VAULT_LAST_FAILED_ATTEMPT,
                                                           VAULT_FAILED_ATTEMPTS_COUNT, VAULT_MAC_COL }, VAULT_NAME_COL + " = ?",
                          new String[] { _vaultName }, null, null, null);

            // The cursor is closed and nulled before the throw, so the finally block does not
            // close it again.
            if(c.getCount() < 1) {
                c.close();
                c = null;
                throw new SecureVaultException("No data found for the vault " + _vaultName, SecureVaultErrors.NO_DATA_FOUND);
            }

            // If several rows share the name, only the first is read.
            c.moveToFirst();
            // Create the Vault attribute memory
            v = new SecureVaultAttr();

            // Indices follow the projection order above. Index 6, the creation time, is fetched
            // but not copied.
            v.mVAULT_ID = c.getLong(0);
            v.mVAULT_NAME = _vaultName;
            v.mVAULT_TYPE = c.getString(1);
            v.mVAULT_ALGO = c.getString(2);
            // SQLite stores the boolean as 0 or 1, so any positive value reads as true.
            v.mVAULT_QUERY_ENC = (c.getInt(3) > 0) ? true : false;
            v.mVAULT_IDLE_TOUT = c.getString(4);
            v.mVAULT_PIN_TOUT = c.getString(5);
            v.mVAULT_KD_CRYPTO = c.getString(7);
            v.mVAULT_IV = c.getString(8);
            v.mVAULT_FLAGS = c.getString(9);
            v.mVAULT_PIN_LOCK_COUNT = c.getString(10);
            v.mVAULT_PIN_LOCK_TOUT_SECS = c.getString(11);
            v.mVAULT_LAST_PIN_FAIL = c.getString(12);
            v.mVAULT_FAIL_PIN_COUNT = c.getString(13);
            v.mVAULT_MAC = c.getString(14);
        } catch (SecureVaultException e) {
            // Rethrown as is, so NO_DATA_FOUND is not rewrapped as DB_ERROR.
            throw(e);
        } catch (Exception e) {
            throw new SecureVaultException("Error fetching attributes for vault " + _vaultName, e, SecureVaultErrors.DB_ERROR);
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return v;
    }

    /**
     * Get the vault attributes of all the vaults
     * 
     * @return
     * @throws SecureVaultException 
     */
    static SecureVaultAttr[] getVaultAttr() throws SecureVaultException {
        SecureVaultAttr v[] = null;
        Cursor c = null;

        try {
            if (mDb == null) {
                return null;
            }

            c = mDb.query(VAULT_TABLE_NAME, new String[] { PRIMARYKEY_ID, VAULT_TYPE_COL, VAULT_ALGO_COL,
                                                           VAULT_ENC_QC_COL, VAULT_IDLE_TOUT_COL, VAULT_PIN_TOUT_COL, VAULT_CREATED_COL,
                                                           VAULT_KD_CRYPTO_COL, VAULT_IV_COL, VAULT_PASSWORD_POLICY_FLAGS_COL,
                                                           VAULT_PASSLOCK_COUNT_COL, VAULT_PASSLOCK_TOUT_COL, VAULT_LAST_FAILED_ATTEMPT,
                                                           VAULT_FAILED_ATTEMPTS_COUNT, VAULT_MAC_COL, VAULT_NAME_COL }, null, null, null, null, null);
            if(c == null) {
                return null;
            }

            // With no vaults the result is null, not an empty array.
            if(c.getCount() < 1) {
                c.close();
                c = null;
                return null;
            }

            c.moveToFirst();
            v = new SecureVaultAttr[c.getCount()];

            int i = 0;
            while (!c.isAfterLast()) {
                // Create the Vault attribute memory
                v[i] = new SecureVaultAttr();

                v[i].mVAULT_ID = c.getLong(0);
                // The name is last in the projection at index 15, so indices 0 to 14 match the
                // single-vault lookup.
                v[i].mVAULT_NAME = c.getString(15);
                v[i].mVAULT_TYPE = c.getString(1);
                v[i].mVAULT_ALGO = c.getString(2);
                v[i].mVAULT_QUERY_ENC = (c.getInt(3) > 0) ? true : false;
                v[i].mVAULT_IDLE_TOUT = c.getString(4);
                v[i].mVAULT_PIN_TOUT = c.getString(5);
                v[i].mVAULT_KD_CRYPTO = c.getString(7);
                v[i].mVAULT_IV = c.getString(8);
                v[i].mVAULT_FLAGS = c.getString(9);
                v[i].mVAULT_PIN_LOCK_COUNT = c.getString(10);
                v[i].mVAULT_PIN_LOCK_TOUT_SECS = c.getString(11);
                v[i].mVAULT_LAST_PIN_FAIL = c.getString(12);
                v[i].mVAULT_FAIL_PIN_COUNT = c.getString(13);
                v[i].mVAULT_MAC = c.getString(14);

                i++;
                c.moveToNext();
            }
        } catch (Exception e) {
            throw new SecureVaultException("Error fetching vault attributes", e, SecureVaultErrors.DB_ERROR);
        }
        finally {
            if (c != null) {
                c.close();
            }
        }

        return v;
    }

    /**
     * Get the names of all the vaults
     * 
     * @return
     * @throws SecureVaultException 
     */
    public static String[] getVaultIDsStringArray() throws SecureVaultException {
        Cursor c = null;
        String s[] = null;

        try {
            // With mDb null this query throws, and the catch below reports it as DB_ERROR.
            c = mDb.query(VAULT_TABLE_NAME, new String[] { PRIMARYKEY_ID, VAULT_NAME_COL },
                          null, null, null, null, null);
            if(c == null) {
                return null;
            }

            if(c.getCount() < 1) {
                c.close();
                c = null;
                return null;
            }

            c.moveToFirst();
            s = new String[c.getCount()];

            int i = 0;
            while (!c.isAfterLast()) {
                // The VAULT_ID column holds the vault name, so the array contains names.
                s[i++] = c.getString(1);

                c.moveToNext();
            }
        } catch (Exception e) {
            throw new SecureVaultException("Error fetching vault IDs", e, SecureVaultErrors.DB_ERROR);
        }
        finally {
            if (c != null) {
                c.close();
            }
        }

        return s;
    }

    /**
     * Populate a table with a sName:sValue pair
     * @throws SecureVaultException 
     */
    static boolean putNameValue(String _vaultName, String nameColName, String vauleColName, String _name, String _value) throws SecureVaultException {
        ContentValues initialValues = new ContentValues();
        initialValues.put(nameColName, _name);
        initialValues.put(vauleColName, _value);
        try {
            if (mDb.insert(_vaultName, null, initialValues) < 0) {
                return false;
            }
        } catch (SQLException e) {
            throw new SecureVaultException("Error adding data to vault", e, SecureVaultErrors.DB_ERROR);
        }
        return true;
    }

    /**
     * Populate a table with column:value pairs
     * @throws SecureVaultException 
     */
    static boolean putDBData(String _vaultName, String[][] _colValuePair) throws SecureVaultException {        
        ContentValues initialValues = new ContentValues();
        // Every row of _colValuePair needs at least two elements.
        for(int i = 0; i < _colValuePair.length; i++)
        {
            // Each entry is {column, value}. A column given twice keeps its last value.
            initialValues.put(_colValuePair[i][0], _colValuePair[i][1]);
        }

        try {
            if (mDb.insert(_vaultName, null, initialValues) < 0) {
                return false;
            }
        } catch (Exception e) {
            throw new SecureVaultException("Error adding data to vault", e, SecureVaultErrors.DB_ERROR);
        }
        return true;
    }

    /**
     * update the password lockout attributes for the vault
     * @throws SecureVaultException 
     */
    static boolean updatePasswordFailure(String _vaultName, String _pwFailCount, String _lastPwFail, String _sMAC) throws SecureVaultException {
        // Last failure time, failure count and MAC go into one UPDATE, so they change together or
        // not at all. The result is false when no VAULTS row has that name.
        String[][] _colValuePair = {{VAULT_LAST_FAILED_ATTEMPT, _lastPwFail}, {VAULT_FAILED_ATTEMPTS_COUNT, _pwFailCount}, {VAULT_MAC_COL, _sMAC}};
        String _whereClause = VAULT_NAME_COL + " = ?";
        String[] _whereArgs = { _vaultName };
        return updateDBData(VAULT_TABLE_NAME, _colValuePair, _whereClause, _whereArgs);
    }

    /**
     * Update DB data
     * @throws SecureVaultException 
     */
    static boolean updateDBData(String _vaultName, String[][] _colValuePair, String _whereClause,
                                String[] _whereArgs) throws SecureVaultException {
        ContentValues initialValues = new ContentValues();
        for (int i = 0; i < _colValuePair.length; i++) {
            initialValues.put(_colValuePair[i][0], _colValuePair[i][1]);
        }

        try {
            // The first argument is a table name and may be VAULTS. The result is true only if at
            // least one row matched.
            return (mDb.update(_vaultName, initialValues, _whereClause, _whereArgs) > 0);
        } catch (Exception e) {
            throw new SecureVaultException("Error updating data in vault", e, SecureVaultErrors.DB_ERROR);
        }
    }

    /**
     * Deletes all rows (sName:sValue pairs) from a table
     */
    static boolean deleteAllFromVault(String _sVaultName) throws SQLException {
        // The "1" where clause makes delete return the number of rows removed, so the result is
        // false for a table that was already empty.
        return mDb.delete(_sVaultName, "1", null) > 0;
    }

    /**
     * Deletes a (sName:sValue) pair from a table
     */
    static boolean deleteNameValue(String _sVaultName, long _dataID) throws SQLException {
        // The result is true only if a row with that _id existed.
        return mDb.delete(_sVaultName, "_id=" + _dataID, null) > 0;
    }

    /**
     * Deletes a (sName:sValue) pair from a table
     */
    static boolean deleteNameValue(String _sVaultName, String _nameColName, String _name) throws SQLException {
        // The name is bound as an argument, and every row with that name is deleted.
        return mDb.delete(_sVaultName, _nameColName + " = ?", new String[] { _name} ) > 0;
    }

    /**
     * Deletes rows from a table
     */
    static boolean deleteDBData(String _sVaultName, String _selection, String[] _selectionArgs, long _id) throws SQLException {
        // if an ID is specified then override the selection parameters
        if(_id >= 0) {
            // Any id of 0 or more replaces the caller's selection. A negative id keeps _selection,
            // and a null selection then deletes every row.
            _selection = new String(PRIMARYKEY_ID + "=" + _id);
            _selectionArgs = null ;
        }

        return mDb.delete(_sVaultName, _selection, _selectionArgs) > 0;
    }

    /**
     * Looks up sName:sValue pairs from a table by ID or by name
     * @throws SecureVaultException 
     */
    static String[][] getAllNameValuePairs(String _sVaultName, String _nameColName, String _valueColName, String _name, long _id)
    throws SecureVaultException {
        Cursor c = null;

        try {
            String selection = null;
            String[] selectionArgs = null;

            // is there an ID to search for
            if(_id >=0) {
                // An id of 0 or more takes precedence over the name. A negative id with a null
                // name returns every row.
                selection = new String(PRIMARYKEY_ID + "=" + _id);
            }
            else if(_name != null) {
                // else is there a sName to search for
                // Perform a search only if the name is not null. If the name is null, it matches all sNames
                selection = new String(_nameColName + " = ?");
                selectionArgs = new String[] { _name};
            }

            c = mDb.query(_sVaultName, new String[] { PRIMARYKEY_ID, _nameColName, _valueColName },
                          selection, selectionArgs, null, null, null);

            if (c != null) {
                if (c.getCount() < 1) {
                    c.close();
                    c = null;
                    // An empty result is an error here, not an empty array.
                    throw new SecureVaultException("No data found", SecureVaultErrors.NO_DATA_FOUND);
                }

                c.moveToFirst();
                // Each row comes back as {_id, name, value}, all as strings.
                String s[][] = new String[c.getCount()][3];

                int i = 0;
                while (!c.isAfterLast()) {
                    // Ids are read as int before conversion to text.
                    s[i][0] = Integer.toString(c.getInt(0));
                    s[i][1] = c.getString(1);
                    s[i][2] = c.getString(2);
                    i++;

                    c.moveToNext();
                }
                c.close();
                return s;
            }
        } catch (SecureVaultException svx) {
            throw(svx);
        } catch(Exception e) {
            if(c != null) {
                c.close();
            }
            throw new SecureVaultException("Error getting data from vault: " + e.getMessage(), e, SecureVaultErrors.DB_ERROR);
        }
        // Reached only when the query gives a null cursor.
        return null;
    }

    /**
     * Returns the column names of a table
     */
    static String[] getColNames(String _vaultName) throws SQLException {
        Cursor c = mDb.query(_vaultName, null, null, null, null, null, null);
        try {
            // With a null projection this returns the names of every column, including _id.
            return c.getColumnNames();
        }
        finally {
            c.close();
        }
    }

    /**
     * Looks up rows from a table by ID or by selection
     * @throws SecureVaultException 
     */
    static String[][] getDBData(String _sVaultName, String _colNames, String _selection, String[] _selectionArgs, long _id)
    throws SecureVaultException {
        Cursor c = null;
        try {
            String sColNames[] = null;

            if(_colNames != null) {
                // _colNames is a single column name, fetched together with _id. When it is null
                // every column is fetched, and index 0 is _id because createVault makes it the
                // first column.
                sColNames = new String[] { PRIMARYKEY_ID, _colNames };
            }

            // do we have a row ID to add before querying the data
            if(_id >= 0) {
                _selection = new String(PRIMARYKEY_ID + "=" + _id);
                _selectionArgs = null;
            }
            c = mDb.query(_sVaultName, sColNames, _selection, _selectionArgs, null, null, null);
            int colCount = c.getColumnCount();

            if (c.getCount() < 1) {
                c.close();
                c = null;
                // No matching rows throws NO_DATA_FOUND rather than returning an empty array.
                throw new SecureVaultException("No data found", SecureVaultErrors.NO_DATA_FOUND);
            }

            c.moveToFirst();
            String s[][] = new String[c.getCount()][colCount];

            int i = 0;
            while (!c.isAfterLast()) {
                s[i][0] = Integer.toString(c.getInt(0));

                for (int j = 1; j < colCount; j++) {
                    // Null and empty values both come back as "". For example, a row with _id 7, a
                    // null column and a column holding "x" gives {"7", "", "x"}.
                    if((c.getString(j) != null) && (c.getString(j).length() > 0)) {
                        s[i][j] = c.getString(j);
                    }
                    else {
                        s[i][j] = "";
                    }
                }
                i++;

                c.moveToNext();
            }
            c.close();
            return s;
        } catch(SecureVaultException svx) {
            throw(svx);
        } catch(Exception e) {
        	if(c != null) {
        		c.close();
        	}
        	throw new SecureVaultException("Error getting data from vault: " + e.getMessage(), e, SecureVaultErrors.DB_ERROR);
        }
    }

    static boolean updateNameValue(String _sVaultName, long _dataID, String _nameColName, String _valueColName, String _name, String _value) throws SecureVaultException {
        ContentValues initialValues = new ContentValues();
        initialValues.put(_nameColName, _name);
        initialValues.put(_valueColName, _value);
        // The result is true when the row with that _id was updated.
        return (mDb.update(_sVaultName, initialValues, "_id" + "=" + _dataID, null) > 0);

    }
}
