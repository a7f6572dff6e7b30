package com.intuit.security;

/*
 * Error raised by the secure vault, with a code telling what went wrong
 */
public class SecureVaultException extends Exception {

    private static final long serialVersionUID = 1L;

    public enum SecureVaultErrors {
        NONE,
        DB_ALREADY_OPEN,
        DB_NOT_OPENED,
        DB_ERROR,
        NO_DATA_FOUND,
        VAULT_CREATION_FAILED,
        VAULT_NOT_OPEN,
        IDLE_TOUT,
        PIN_TOUT,
        BAD_PASSWORD,
        PASSWORD_LOCKED,
        VAULT_TAMPERED,
        CRYPTO_ERROR
    }

    private final SecureVaultErrors mErrorCode;

    // There is deliberately no (String, Throwable) constructor: callers write
    // new SecureVaultException(msg, null), which must resolve to this one.
    public SecureVaultException(String _msg, SecureVaultErrors _errorCode) {
        super(_msg);
        mErrorCode = _errorCode;
    }

    public SecureVaultException(String _msg, Throwable _cause, SecureVaultErrors _errorCode) {
        super(_msg, _cause);
        mErrorCode = _errorCode;
    }

    public SecureVaultErrors getErrorCode() {
        return mErrorCode;
    }
}
