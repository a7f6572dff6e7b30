package com.banking.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Provide Encryption and Decryption methods.
 */

public final class EncryptDecryptUtil {

	private EncryptDecryptUtil() {

	}

	private static final String ENCRYPTIONALGO = "AES";

	/**
	 * Encrypt the String.
	 * 
	 * @param stringToEncrypt
	 *            The String which is going to be encrypted
	 * @param key
	 *            The key which is going to be used for encryption.
	 * @return String encrypted String
	 * @throws InvalidKeyException
	 *             if encryption key/phrase is invalid
	 * @throws BadPaddingException
	 *             if Encryption padding is invalid
	 * @throws IllegalBlockSizeException
	 *             if Encryption key size is invalid
	 * @throws NoSuchAlgorithmException
	 *             if Encryption algorithm/provider is invalid
	 * @throws NoSuchPaddingException
	 *             if Encryption padding is invalid
	 * @throws InvalidKeySpecException
	 *             if Encryption key spec is invalid
	 * @throws UnsupportedEncodingException
	 *             if UTF-8 encoding is not supported
	 */
	private static String encrypt(String stringToEncrypt, String key)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException,
			UnsupportedEncodingException {
		byte[] internalKey = getKey(key);
		Key skeySpec = new SecretKeySpec(internalKey, ENCRYPTIONALGO);
		Cipher cipher = Cipher.getInstance(ENCRYPTIONALGO);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encryptedBytes = cipher.doFinal(stringToEncrypt.getBytes());
		return new String((Base64.encodeBase64(encryptedBytes)));
	}

	/**
	 * Put String for the given key
	 * 
	 * @param key
	 *            The key to save the String
	 * @param value
	 *            The value of the String
	 */
	public static void putStringForKey(final String key, final String value)  {
		putEncryptedStringForKey(key, value, PlatformUtils.getDeviceId());
	}

	/**
	 * @param key
	 *            The key to get the String
	 * @return String The String associated with the key
	 */
	public static String getStringForKey(final String key) {
		return getDecrptedStringForKey(key, PlatformUtils.getDeviceId());
	}

	/**
	 * Get the key for the given String.
	 * 
	 * @param keyString
	 *            The String to generte the key
	 * @return byte[] The byte of the given String
	 * @throws UnsupportedEncodingException
	 *             if UTF-8 encoding is not supported
	 * @throws NoSuchAlgorithmException
	 *             if cryptography algorithm not supported
	 * 
	 */
	private static byte[] getKey(final String keyString)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] key = keyString.getBytes("UTF-8");
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		key = sha.digest(key);
		byte[] keyToReturn = new byte[16]; // use only first 128 bit
		System.arraycopy(key, 0, keyToReturn, 0, 16);
		return keyToReturn;
	}

	/**
	 * Returns the decypted String.
	 * 
	 * @param stringTodecrpt
	 *            The String to be Decrypted
	 * @param key
	 *            The key to unlock the String
	 * @return String The decyted string
	 * @throws IllegalBlockSizeException
	 *             if Decryption key size is invalid
	 * @throws BadPaddingException
	 *             if Decryption padding is invalid
	 * @throws InvalidKeyException
	 *             if Decryption key/phrase is invalid
	 * @throws NoSuchPaddingException
	 *             if Decryption padding is invalid
	 * @throws NoSuchAlgorithmException
	 *             if Decryption algorithm/provider is invalid
	 * @throws IOException
	 *             if UTF-8 encoding is not supported
	 * @throws InvalidKeySpecException
	 *             if Decryption key spec is invalid
	 */
	private static String decrypt(final String stringTodecrpt, final String key)
			throws IllegalBlockSizeException, BadPaddingException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IOException, InvalidKeySpecException {
		byte[] internalKey = getKey(key);
		Key skeySpec = new SecretKeySpec(internalKey, ENCRYPTIONALGO);
		Cipher cipher = Cipher.getInstance(ENCRYPTIONALGO);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] recoveredBytes = cipher.doFinal(Base64
				.decodeBase64(stringTodecrpt.getBytes()));
		return new String(recoveredBytes);
	}

	/**
	 * Put String for the given key
	 * 
	 * @param key
	 *            The key to save the String
	 * @param value
	 *            The value of the String
	 * @param deviceId
	 *            The deviceId used to encrypt String
	 */
	public static void putEncryptedStringForKey(final String key,
			final String value, final String deviceId) {
		try {
			SharedPreferencesUtils.putStringForKey(key, encrypt(value, deviceId));
		} catch (InvalidKeyException | BadPaddingException
				| IllegalBlockSizeException | NoSuchAlgorithmException
				| NoSuchPaddingException | InvalidKeySpecException
				| UnsupportedEncodingException e) {

		}
	}

	/**
	 * @param key
	 *            The key to get the String
	 * @param deviceId
	 *            The deviceId used to decrypt String
	 * @return String The String associated with the key, or null
	 */
	public static String getDecrptedStringForKey(final String key,
			final String deviceId) {
		String str = SharedPreferencesUtils.getStringForKey(key);
		if (str != null) {
			try {
				return decrypt(str, deviceId);
			} catch (InvalidKeyException | IllegalBlockSizeException
					| BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | IOException | InvalidKeySpecException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 *Encrypts the String
	 * @param stringToEncrypt
	 * @return String
	 * 
	 */
	public static String encryptString(final String stringToEncrypt) {

		try {
			return encrypt(stringToEncrypt, PlatformUtils.getDeviceId());
		} catch (InvalidKeyException e) {
			Utils.log("EncryptError", e.getMessage());
		} catch (BadPaddingException e) {
			Utils.log("EncryptError", e.getMessage());
		} catch (IllegalBlockSizeException e) {
			Utils.log("EncryptError", e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Utils.log("EncryptError", e.getMessage());
		} catch (NoSuchPaddingException e) {
			Utils.log("EncryptError", e.getMessage());
		} catch (InvalidKeySpecException e) {
			Utils.log("EncryptError", e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Utils.log("EncryptError", e.getMessage());
		}
		return null;

	}

	/**
	 *Decrypts the String
	 * @param stringToDecrypt
	 * @return String
	 * 
	 */
	public static String decryptString(final String stringToDecrypt) {
		try {
			return decrypt(stringToDecrypt, PlatformUtils.getDeviceId());
		} catch (InvalidKeyException e) {
			Utils.log("DecryptError", e.getMessage());
		} catch (IllegalBlockSizeException e) {
			Utils.log("DecryptError", e.getMessage());
		} catch (BadPaddingException e) {
			Utils.log("DecryptError", e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Utils.log("DecryptError", e.getMessage());
		} catch (NoSuchPaddingException e) {
			Utils.log("DecryptError", e.getMessage());
		} catch (IOException e) {
			Utils.log("DecryptError", e.getMessage());
		} catch (InvalidKeySpecException e) {
			Utils.log("DecryptError", e.getMessage());
		}
		return null;
	}

}
