/*
 * Encrypts and decrypts strings with 3DES; both directions build the same 24-byte key from the
 * caller's key, so a text can be read back only with the key used to encode it.
 */
package com.netease.framework.encryption;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密文为 Base64 文本。
 * 密钥取 UTF-8 字节，不足 24 字节补 0，超出部分截去。
 */
public class Des3 {

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String encode(String plainText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
        return Base64.encode(cipher.doFinal(plainText.getBytes("UTF-8")));
    }

    public static String decode(String encryptText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, buildKey(key));
        return new String(cipher.doFinal(Base64.decode(encryptText)), "UTF-8");
    }

    private static SecretKeySpec buildKey(String key) throws Exception {
        // Arrays.copyOf pads with zeros or truncates to 24 bytes; for example, a 10-byte key
        // becomes those 10 bytes plus 14 zero bytes.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede");
    }
}
