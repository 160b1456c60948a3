/*
 * Encrypts and decrypts strings with AES, wrapping the ciphertext in Base64, using a key built
 * from the app's package name. getInstance keeps one shared instance and replaces its Context on
 * each call, and every key is rebuilt from that Context each time it is used. encryptString and
 * decryptString both use the 32-byte key from getKey256, so text from one round-trips through the
 * other. The 16-byte key methods are not called by either of them.
 */
package com.brabelor.navratri;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

	Context context;
	static EncryptionHelper encryptionHelper;
	private int limit;

	private EncryptionHelper(Context mContext) {
		context = mContext;
		limit = 1024 * 1024 * 5;
	}

	public static EncryptionHelper getInstance(Context mContext)
			throws NoSuchAlgorithmException {
		// Each call stores the latest Context, and later key building reads that Context.
		if (encryptionHelper != null) {
			encryptionHelper.context = mContext;
			return encryptionHelper;
		} else {
			encryptionHelper = new EncryptionHelper(mContext);
			return encryptionHelper;
		}
	}

	// Key material is the package name, cut or doubled up to 16 characters
	private byte[] getKey128() {
		String encrypt_key = context.getApplicationContext().getPackageName();
		if (encrypt_key.length() > 16) {
			encrypt_key = encrypt_key.substring(0, 16);
		} else if (encrypt_key.length() < 16) {
			// Worked example: for a 10-character name, count is 1, so one doubling gives 20
			// characters, then the cut leaves 16; a 5-character name doubles to 10, then 20, then
			// is cut to 16.
			int count = 16 / encrypt_key.length();
			for (int i = 0; i < count && encrypt_key.length() < 16; i++) {
				encrypt_key = encrypt_key + encrypt_key;
			}
			if (encrypt_key.length() > 16) {
				encrypt_key = encrypt_key.substring(0, 16);
			}
		}
		// getBytes uses the platform default charset, which is UTF-8 on Android, so an ASCII name
		// gives 16 bytes.
		return encrypt_key.getBytes();
	}

	public String decryptString(String str) throws NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		byte[] decode = Base64.decode(str, Base64.DEFAULT);

		// Plain "AES" lets the provider choose the mode and padding, so encryption and decryption
		// must run on providers with the same defaults.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, getSecretKey256());
		byte out[] = cipher.doFinal(decode);
		return new String(out);
	}

	public String encryptString(String str) throws NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {

		byte[] bytes = str.getBytes();
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, getSecretKey256());
		byte out[] = cipher.doFinal(bytes);
		return Base64.encodeToString(out, Base64.DEFAULT);

	}

	public byte[] getKey256() {
		String encrypt_key = context.getApplicationContext().getPackageName();
		if (encrypt_key.length() > 16) {
			encrypt_key = encrypt_key.substring(0, 16);
		} else if (encrypt_key.length() < 16) {
			int count = 16 / encrypt_key.length();
			for (int i = 0; i < count && encrypt_key.length() < 16; i++) {
				encrypt_key = encrypt_key + encrypt_key;
			}
			if (encrypt_key.length() > 16) {
				encrypt_key = encrypt_key.substring(0, 16);
			}

		}
		// Repeats the 16-character key to reach 32 bytes, which is the AES-256 key size.
		encrypt_key = encrypt_key + encrypt_key;
		return encrypt_key.getBytes();
	}

	public Key getSecretKey128() {
		return new SecretKeySpec(getKey128(), "AES");
	}

	public Key getSecretKey256() {
		return new SecretKeySpec(getKey256(), "AES");
	}
}
