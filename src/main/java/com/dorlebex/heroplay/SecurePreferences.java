package com.dorlebex.heroplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Named shared preferences whose values, and with encryptKeys their key names, are stored AES
 * encrypted with a key derived from the secure key, Base64 encoded. The same text always encrypts
 * the same way, so encrypted key names can be looked up.
 */
public class SecurePreferences {
	private final SharedPreferences preferences;
	private final boolean encryptKeys;
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
		try {
			// SHA-256 gives 32 bytes, so the key is a 256-bit AES key.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(digest, "AES");
			// MD5 of the digest gives the 16 bytes CBC needs. The IV never changes, so equal text
			// encrypts to equal text, which key lookup relies on.
			iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void put(String key, String value) {
		// commit writes before returning, so a fresh SecurePreferences sees the value at once.
		preferences.edit().putString(toKey(key), encrypt(value)).commit();
	}

	/**
	 * Returns null for a key never put.
	 */
	public String getString(String key) {
		String stored = preferences.getString(toKey(key), null);
		// A value stored under another secure key may fail to decrypt, which crypt turns into
		// IllegalStateException.
		return stored == null ? null : new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private String toKey(String key) {
		return encryptKeys ? encrypt(key) : key;
	}

	private String encrypt(String text) {
		return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	private byte[] crypt(int mode, byte[] input) {
		try {
			// A new Cipher each call, so no cipher state is shared between calls.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, key, iv);
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
