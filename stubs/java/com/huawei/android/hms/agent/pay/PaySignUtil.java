// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA256withRSA over the request's content, keys in Base64 (PKCS#8 private, X.509 public). A key
 * that is no key (the shipped placeholders) signs nothing (null) and verifies nothing (false).
 */
public class PaySignUtil {
	private static String sign(String content, String privateKey) {
		try {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			s.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean verify(String content, String sign, String publicKey) {
		try {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			s.update(content.getBytes("UTF-8"));
			return s.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	public static String calculateSignString(PayReq req, String privateKey) {
		return sign("amount=" + req.amount + "&applicationID=" + req.applicationID + "&merchantId=" + req.merchantId
				+ "&productDesc=" + req.productDesc + "&productName=" + req.productName + "&requestId="
				+ req.requestId + "&sdkChannel=" + req.sdkChannel + "&urlVer=" + req.urlVer, privateKey);
	}

	public static String calculateSignString(OrderRequest req, String privateKey) {
		return sign(req.content(), privateKey);
	}

	public static boolean checkSign(PayResultInfo info, String publicKey) {
		return verify(info.content, info.sign, publicKey);
	}

	public static boolean checkSign(OrderResult result, String publicKey) {
		return verify(result.content, result.sign, publicKey);
	}
}
