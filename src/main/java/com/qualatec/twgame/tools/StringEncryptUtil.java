package com.qualatec.twgame.tools;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ad server's encodings: request signs (MD5 of the data followed by the key, hex) and the
 * config file (AES/ECB/PKCS5 with the given key, Base64, as twOfflineSdk's AesUtils encrypts).
 */
public class StringEncryptUtil {

	public static String createMd5Sign(String key, String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((data + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtils.w("createMd5Sign failed " + e.getMessage());
			return "";
		}
	}

	/** The plain text, or "" when the text cannot be decrypted with this key. */
	public static String decryptStr(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			LogUtils.w("decryptStr failed " + e.getMessage());
			return "";
		}
	}
}
