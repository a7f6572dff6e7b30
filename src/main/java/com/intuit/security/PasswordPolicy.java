package com.intuit.security;

/*
 * Password lock-out policy of a vault: after getMaxLockCount() wrong passwords in a row the vault
 * refuses every password for getLockTimeOutinSecs() seconds. A count of 0 or less turns it off.
 */
public class PasswordPolicy {

    private static final String DEFAULT_FLAGS = "0";        // no password strength rules
    private static final int DEFAULT_MAX_LOCK_COUNT = 5;
    private static final long DEFAULT_LOCK_TOUT_SECS = 300;

    private String mStrFlags = DEFAULT_FLAGS;
    private int mIntMaxLockCount = DEFAULT_MAX_LOCK_COUNT;
    private long mLongLockTimeOutSecs = DEFAULT_LOCK_TOUT_SECS;

    public PasswordPolicy() {
    }

    public String getPolicyFlags() {
        return mStrFlags;
    }

    public int getMaxLockCount() {
        return mIntMaxLockCount;
    }

    public long getLockTimeOutinSecs() {
        return mLongLockTimeOutSecs;
    }
}
