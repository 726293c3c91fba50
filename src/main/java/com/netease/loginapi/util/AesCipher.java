/*
 * Encrypts and decrypts strings with a javax.crypto Cipher, passing keys and ciphertexts around as
 * lowercase hex strings. The algorithm name comes from NELoginJni.getConsts(4) and the
 * transformation from getConsts(5). encrypt and decrypt turn the hex key into bytes with fromHex
 * and run a single doFinal pass. They log a brief trace on any failure and rethrow it as the
 * library's exception type. generateKey returns a new 128-bit key as 32 hex characters, and
 * returns the seed unchanged only when key generation throws.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;

import com.netease.loginapi.library.exception.DecryptException;
import com.netease.loginapi.library.exception.EncryptException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String generateKey(String seed) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(NELoginJni.getConsts(4));
            kgen.init(128);
            SecretKey secretKey = kgen.generateKey();
            return toHex(secretKey.getEncoded());
        } catch (Exception e) {
            Trace.logThrowable(AesCipher.class, e);
        }
        return seed;
    }

    /**
     * An empty or null key fails at once with code EK0, before any Cipher is created; the
     * ciphertext comes back as hex, two characters per byte.
     */
    public static String encrypt(String message, String key) throws EncryptException {
        if (TextUtils.isEmpty(key)) {
            throw new EncryptException("EK0");
        }
        try {
            Cipher cipher = Cipher.getInstance(NELoginJni.getConsts(5));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fromHex(key), NELoginJni.getConsts(4)));
            return toHex(cipher.doFinal(message.getBytes()));
        } catch (Exception e) {
            Trace.logInfo(AesCipher.class, Trace.briefStackTrace(e));
            throw new EncryptException(e);
        }
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        // Each byte becomes exactly two characters, so a capacity of 2 * length means the buffer
        // never has to grow.
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHexByte(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // Writes the high nibble, then the low nibble; masking after the shift drops sign
        // extension, so byte -1 (0xff) gives "ff" instead of a negative index.
        buf.append("0123456789abcdef".charAt((b >> 4) & 0x0f)).append("0123456789abcdef".charAt(b & 0x0f));
    }

    /**
     * Reverses encrypt: hex ciphertext to bytes, the same key spec and transformation, and the
     * plaintext decoded as UTF-8. An empty key is rejected with code DK0, and any parse or cipher
     * error is traced briefly and rethrown.
     */
    public static String decrypt(String message, String key) throws DecryptException {
        if (TextUtils.isEmpty(key)) {
            throw new EncryptException("DK0");
        }
        try {
            byte[] rawKey = fromHex(message);
            Cipher cipher = Cipher.getInstance(NELoginJni.getConsts(5));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fromHex(key), NELoginJni.getConsts(4)));
            byte[] result = cipher.doFinal(rawKey);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            Trace.logInfo(AesCipher.class, Trace.briefStackTrace(e));
            throw new DecryptException(e);
        }
    }

    /**
     * Parses two hex digits per byte; values above 127 wrap through the byte cast, so "ff" gives
     * 255 and then -1. The length is halved with integer division, so an odd trailing character is
     * never read, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] fromHex(String hex) {
        byte[] result = new byte[(hex.length() / 2)];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16).intValue();
        }
        return result;
    }

}
