/*
 * Holds the key the SDK uses, which is either a fixed key from NELoginJni or a random key
 * recovered from stored preferences. init must run before getKey can return anything other than
 * the fixed key. When the preference "URSRSK_0" holds a value, init hashes the server public key
 * to hex and uses that as the AES key to decrypt the stored value. Any failure in this path aborts
 * SDK initialisation with an SDKInitException.
 */
package com.netease.loginapi;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.Trace;

import java.security.MessageDigest;

/**
 * 密钥管理，有随机密钥(RandomKey 后续简称RAK)和固定密钥(FixedKey 后续简称FAK)两种<br>
 * 已存储的ekey以服务器公钥的摘要为密钥解密后得到RAK，否则使用FAK
 *
 */
class KeyManager {
    /**
     * 有效密钥，默认为FAK
     */
    private String key = NELoginJni.getConsts(2);

    KeyManager() throws SDKInitException {
    }

    /**
     * 执行摘要操作，返回十六进制字符串，失败时返回null
     */
    private String digestHex(String source) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(NELoginJni.getConsts(6));
            byte[] bytes = md.digest(source.getBytes());
            StringBuffer sb = new StringBuffer();
            int val;
            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed, so negatives are shifted into 0 to 255: byte -1 becomes
                // 255, giving "ff".
                val = bytes[i];
                if (val < 0) {
                    val += 256;
                }
                // A leading zero keeps each byte two characters wide: byte 10 gives "0a", not "a".
                if (val < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(val));
            }
            result = sb.toString();
        } catch (Exception ignored) {
        }
        return result;
    }

    String getKey() {
        return key;
    }

    /**
     * KeyManager的初始化方法<br>
     * 1.读取配置中的ekey<br>
     * 2.如果ekey存在 判断其有效性<br>
     * 2-1有效 : 解密 得到RAK <br>
     * 2-2.无效 : 抛出异常 , 初始化失败<br>
     * 3.不存在: 默认使用FAK
     */
    void init(Context context, String serverPubKey) throws SDKInitException {
        try {
            String ekey = NEConfig.getPreferences().getString("URSRSK_0", null);
            // 判断是否存在EKey
            boolean isDynamicKey = !TextUtils.isEmpty(ekey);
            if (isDynamicKey) {
                String mErrBindCode = null;
                String bindedCode = digestHex(serverPubKey);
                if (TextUtils.isEmpty(bindedCode)) {
                    // The message records whether the digest was null or empty.
                    mErrBindCode = bindedCode == null ? "NULL" : bindedCode.length() + "";
                    throw new SDKInitException("KM init failed with ekey exist " + "(MDLE_" + mErrBindCode + ")");
                }
                // 1.对ekey解密
                ekey = AesCipher.decrypt(ekey, bindedCode);
                if (TextUtils.isEmpty(ekey)) {
                    throw new SDKInitException("KM init failed (INVALID EKEY)");
                }
                key = ekey;
                // 获得了有效的RAK
                Trace.logInfo(getClass(), "RAK");
            } else {
                // 不存在ekey时直接使用预设的固定密钥(FAK)
                Trace.logInfo(getClass(), "FAK");
            }
        } catch (Exception e) {
            // SDKInitExceptions thrown above are also caught here and rewrapped as the cause of a
            // generic "KM init failed".
            throw new SDKInitException("KM init failed", e);
        }
    }
}
