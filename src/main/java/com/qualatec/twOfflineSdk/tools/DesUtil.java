/*
 * encrypt3des and decrypt3des reverse each other under the same key. Text becomes UTF-8 bytes,
 * goes through the cipher, and becomes Base64 without line breaks, then back again.
 */
package com.qualatec.twOfflineSdk.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/** 3DES (ECB, PKCS5) with a 24-character key; the cipher text travels as Base64. */
public class DesUtil {
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// DESedeKeySpec uses the first 24 bytes of the key's UTF-8 form and throws
		// InvalidKeyException if there are fewer. A new Cipher is built on each call, so none is
		// shared between calls.
		cipher.init(mode, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	public static String encrypt3des(String data, String key) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")),
				Base64.NO_WRAP);
	}

	public static String decrypt3des(String data, String key) throws Exception {
		// Text that is not valid Base64 throws IllegalArgumentException; a wrong key fails in
		// doFinal or gives garbled text.
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}
}
