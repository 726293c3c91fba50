/*
 * Encrypts a string with AES-CBC under a fixed built-in key and a fresh random IV on each call,
 * and returns Base64 text; any error is logged and becomes null.
 */
package com.netease.framework.encryption;

import com.netease.framework.log.NTLog;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密。结果为 Base64(16 字节随机 IV + 密文)，与 VideoSecretUtil 解密的格式相同。
 * 密钥取 UTF-8 字节，补 0 或截断到 16 字节。
 */
public class AESCipherUtils {

    private static final String KEY = "YOUR_AES_KEY";

    /**
     * 加密失败时记录日志并返回 null
     */
    public static String encrypt(String content) {
        try {
            // Because each call draws a new random IV, equal inputs give different outputs; the IV
            // is prepended to the output so the reader can recover it.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(KEY.getBytes("UTF-8"), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            // Layout is bytes 0-15 for the IV and the rest for ciphertext; for example, a 5-byte
            // input pads to 16, giving 32 bytes before Base64.
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encode(result);
        } catch (Exception e) {
            NTLog.error("AESCipherUtils", e.getMessage());
            return null;
        }
    }
}
