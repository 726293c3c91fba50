/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import android.content.Context;

/**
 * Stands in for the SDK's native core library (libursandroidcore, not in the project): nothing is
 * loaded, and getConsts gives plain placeholders for the constants the native side holds. The keys
 * are fixed test values, not the product's.
 */
public class SdkCoreInit {

    public static void loadLibrary(Context context, String name) {
    }

    static String getConsts(int type) {
        switch (type) {
            case 1: // 日志签名密钥
                return "test-log-sign-key";
            case 2: // 固定AES密钥(FAK)
                return "00112233445566778899aabbccddeeff";
            case 4:
                return "AES";
            case 5:
                return "AES/ECB/PKCS5Padding";
            case 6:
                return "MD5";
            default:
                return null;
        }
    }
}
