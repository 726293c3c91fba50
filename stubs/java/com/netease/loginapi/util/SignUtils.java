/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名与公钥加密。客户端私钥不在本工程中(应用传入的是占位文本): sign为以该文本为密钥的HmacSHA1，作占位签名
 */
public class SignUtils {

    public static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 以十六进制的X.509 RSA公钥加密，结果为Base64 */
    public static String encryptBytes(byte[] data, String publicKeyHex) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(AesCipher.fromHex(publicKeyHex))));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
