package com.intuit.security;

/*
 * One row of the VAULTS table, as read by SecureVaultDB.getVaultAttr
 */
class SecureVaultAttr {
    long mVAULT_ID;
    String mVAULT_NAME;
    String mVAULT_TYPE;
    String mVAULT_ALGO;
    boolean mVAULT_QUERY_ENC;
    String mVAULT_IDLE_TOUT;            // seconds, -1 or 0 for none
    String mVAULT_PIN_TOUT;             // minutes, -1 or 0 for none
    String mVAULT_KD_CRYPTO;            // base64 of the wrapped data key
    String mVAULT_IV;                   // base64 of the IV used to wrap the data key
    String mVAULT_FLAGS;
    String mVAULT_PIN_LOCK_COUNT;
    String mVAULT_PIN_LOCK_TOUT_SECS;
    String mVAULT_LAST_PIN_FAIL;        // milliseconds since the epoch
    String mVAULT_FAIL_PIN_COUNT;
    String mVAULT_MAC;                  // base64 HMAC-SHA256 of the fields above
}
