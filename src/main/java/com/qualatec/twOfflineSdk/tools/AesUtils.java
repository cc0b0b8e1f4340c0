/*
 * Encrypts text with AES under the fixed 32-character key keyStr and returns the ciphertext as
 * Base64. The public encrypt wraps the private byte-level overload, which builds the key spec from
 * the key's bytes and encrypts the UTF-8 bytes of the content.
 */
package com.qualatec.twOfflineSdk.tools;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

	
	
	private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";// 默认的加密算法
	 private static final String KEY_ALGORITHM = "AES";
	public static final String keyStr="12345678123456781234567812345678";
	    /**
	     * Null or empty input is returned unchanged, and any failure is logged and yields null.
	     * Base64.DEFAULT output wraps lines and ends in a newline, so callers should expect one.
	     */
	    public static String encrypt(String content){
	    	if(!TextUtils.isEmpty(content))
	    	{
				try {
					byte[] contentBytes = encrypt(keyStr, content);
					//转成base64
					content = new String(Base64.encode(contentBytes, Base64.DEFAULT));
				} catch (Exception e) {
					LogUtils.w("AesUtils encrypt failed "+e.getMessage());
					e.printStackTrace();
					content=null;
				}
	    	}
			return content;
	    	 
	    }
	    
	    private static byte[] encrypt(String key, String content) throws Exception
	    {
	        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), DEFAULT_CIPHER_ALGORITHM);
	        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);// 创建密码器
	        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);// 初始化
	        return cipher.doFinal(content.getBytes("UTF-8"));
	    }
    
	    
	    private byte[] decrypt(byte[] content, String password) throws Exception 
	    {
	        SecretKeySpec key = new SecretKeySpec(password.getBytes(), DEFAULT_CIPHER_ALGORITHM);
	        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);// 创建密码器
	        cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
	        byte[] result = cipher.doFinal(content);
	        return result; // 明文
	    }
	
}
