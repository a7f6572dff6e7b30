package com.intuit.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * Vault kinds and the crypto helpers behind SecureVault and SecureVaultList
 */
public class SecureVaultUtility {

    public enum Algos {
        AES128
    }

    public enum VaultType {
        TOKENIZER,      // attributes only, no data table
        NAME_VALUE      // a table of name/value pairs, values encrypted
    }

    static final int KEY_BYTES = 16;        // AES128
    static final int IV_BYTES = 16;
    private static final int KDF_ROUNDS = 4096;
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String HMAC = "HmacSHA256";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom mRandom = new SecureRandom();

    private SecureVaultUtility() {
    }

    static byte[] randomBytes(int _count) {
        byte[] b = new byte[_count];
        mRandom.nextBytes(b);
        return b;
    }

    static String encode(byte[] _data) {
        return Base64.encodeToString(_data, Base64.NO_WRAP);
    }

    static byte[] decode(String _s) {
        return Base64.decode(_s, Base64.NO_WRAP);
    }

    static long toLong(String _s, long _default) {
        try {
            return Long.parseLong(_s.trim());
        } catch (Exception e) {
            return _default;
        }
    }

    private static byte[] sha256(String _s) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(_s.getBytes(UTF8));
    }

    private static byte[] aes(int _mode, byte[] _key, byte[] _iv, byte[] _data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(CIPHER);
        c.init(_mode, new SecretKeySpec(_key, "AES"), new IvParameterSpec(_iv));
        return c.doFinal(_data);
    }

    /**
     * The key that wraps a vault's data key: PBKDF2 of the caller's key, salted with the uuid
     */
    static byte[] deriveWrapKey(String _key, String _sUUID) throws GeneralSecurityException {
        byte[] salt = sha256("SecureVault.wrap:" + _sUUID);
        PBEKeySpec spec = new PBEKeySpec((_key == null ? "" : _key).toCharArray(), salt, KDF_ROUNDS, KEY_BYTES * 8);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
        }
    }

    /**
     * Encrypts the data key followed by the first bytes of its SHA-256, so unwrapping with a wrong
     * key is recognised
     */
    static String wrapKey(byte[] _wrapKey, byte[] _iv, byte[] _dataKey) throws GeneralSecurityException {
        byte[] plain = new byte[KEY_BYTES * 2];
        System.arraycopy(_dataKey, 0, plain, 0, KEY_BYTES);
        System.arraycopy(MessageDigest.getInstance("SHA-256").digest(_dataKey), 0, plain, KEY_BYTES, KEY_BYTES);
        return encode(aes(Cipher.ENCRYPT_MODE, _wrapKey, _iv, plain));
    }

    /**
     * @return the data key, or null when _wrapKey is not the key it was wrapped with
     */
    static byte[] unwrapKey(byte[] _wrapKey, byte[] _iv, String _kdCrypto) {
        byte[] plain;
        try {
            plain = aes(Cipher.DECRYPT_MODE, _wrapKey, _iv, decode(_kdCrypto));
        } catch (Exception e) {
            return null;        // bad padding: wrong key
        }
        if (plain.length != KEY_BYTES * 2) {
            return null;
        }
        byte[] dataKey = Arrays.copyOf(plain, KEY_BYTES);
        try {
            byte[] check = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(dataKey), KEY_BYTES);
            if (MessageDigest.isEqual(check, Arrays.copyOfRange(plain, KEY_BYTES, KEY_BYTES * 2))) {
                return dataKey;
            }
        } catch (GeneralSecurityException e) {
            // fall through
        }
        return null;
    }

    /**
     * HMAC-SHA256 over the vault attributes (all but the MAC itself and the row id), keyed from the
     * uuid alone so that a failed password attempt can still record itself
     */
    static String computeMac(SecureVaultAttr _attr, String _sUUID) throws GeneralSecurityException {
        String[] fields = { _attr.mVAULT_NAME, _attr.mVAULT_TYPE, _attr.mVAULT_ALGO, Boolean.toString(_attr.mVAULT_QUERY_ENC),
                            _attr.mVAULT_IDLE_TOUT, _attr.mVAULT_PIN_TOUT, _attr.mVAULT_KD_CRYPTO, _attr.mVAULT_IV,
                            _attr.mVAULT_FLAGS, _attr.mVAULT_PIN_LOCK_COUNT, _attr.mVAULT_PIN_LOCK_TOUT_SECS,
                            _attr.mVAULT_LAST_PIN_FAIL, _attr.mVAULT_FAIL_PIN_COUNT };
        StringBuilder sb = new StringBuilder();
        for (String f : fields) {
            sb.append(f == null ? "" : f).append('\n');
        }
        Mac mac = Mac.getInstance(HMAC);
        mac.init(new SecretKeySpec(sha256("SecureVault.mac:" + _sUUID), HMAC));
        return encode(mac.doFinal(sb.toString().getBytes(UTF8)));
    }

    static boolean checkMac(SecureVaultAttr _attr, String _sUUID) throws GeneralSecurityException {
        if (_attr.mVAULT_MAC == null) {
            return false;
        }
        return MessageDigest.isEqual(computeMac(_attr, _sUUID).getBytes(UTF8), _attr.mVAULT_MAC.getBytes(UTF8));
    }

    /**
     * Encrypts a value under a fresh IV, stored in front of the cipher text. Null stays null.
     */
    static String encryptValue(byte[] _dataKey, String _value) throws GeneralSecurityException {
        if (_value == null) {
            return null;
        }
        byte[] iv = randomBytes(IV_BYTES);
        byte[] crypt = aes(Cipher.ENCRYPT_MODE, _dataKey, iv, _value.getBytes(UTF8));
        byte[] out = new byte[IV_BYTES + crypt.length];
        System.arraycopy(iv, 0, out, 0, IV_BYTES);
        System.arraycopy(crypt, 0, out, IV_BYTES, crypt.length);
        return encode(out);
    }

    static String decryptValue(byte[] _dataKey, String _sCrypto) throws GeneralSecurityException {
        if (_sCrypto == null) {
            return null;
        }
        byte[] in = decode(_sCrypto);
        if (in.length < IV_BYTES) {
            throw new GeneralSecurityException("Encrypted value too short");
        }
        byte[] plain = aes(Cipher.DECRYPT_MODE, _dataKey, Arrays.copyOf(in, IV_BYTES), Arrays.copyOfRange(in, IV_BYTES, in.length));
        return new String(plain, UTF8);
    }

    /**
     * Encrypts a name under the vault's fixed IV, so equal names give equal text and can be
     * searched for. Null stays null.
     */
    static String encryptName(byte[] _dataKey, byte[] _iv, String _name) throws GeneralSecurityException {
        if (_name == null) {
            return null;
        }
        return encode(aes(Cipher.ENCRYPT_MODE, _dataKey, _iv, _name.getBytes(UTF8)));
    }

    static String decryptName(byte[] _dataKey, byte[] _iv, String _sCrypto) throws GeneralSecurityException {
        if (_sCrypto == null) {
            return null;
        }
        return new String(aes(Cipher.DECRYPT_MODE, _dataKey, _iv, decode(_sCrypto)), UTF8);
    }
}
