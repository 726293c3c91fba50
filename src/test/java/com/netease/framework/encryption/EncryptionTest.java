package com.netease.framework.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

    @Test
    public void md5AndBase64MatchKnownVectors() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encode(new byte[0]));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encode("abc".getBytes()));

        assertEquals("aGVsbG8/Pz8+Pg==", Base64.encode("hello???>>".getBytes()));
        assertArrayEquals("hello???>>".getBytes(), Base64.decode("aGVsbG8/Pz8+Pg=="));
    }

    @Test
    public void des3TokenRoundTripsWithAShortKey() throws Exception {
        String encrypted = Des3.encode("mob-token-123", "YOUR_DES3_KEY");
        assertNotEquals("mob-token-123", encrypted);
        assertEquals("mob-token-123", Des3.decode(encrypted, "YOUR_DES3_KEY"));
    }

    @Test
    public void aesOutputIsIvThenCiphertext() throws Exception {
        String encrypted = AESCipherUtils.encrypt("{\"event\":1}");
        assertNotEquals(encrypted, AESCipherUtils.encrypt("{\"event\":1}"));

        byte[] raw = Base64.decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("YOUR_AES_KEY".getBytes("UTF-8"), 16), "AES"),
                new IvParameterSpec(raw, 0, 16));
        assertEquals("{\"event\":1}", new String(cipher.doFinal(raw, 16, raw.length - 16), "UTF-8"));
    }
}
