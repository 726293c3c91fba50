package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.library.exception.WrappedException;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * SDK配置文件
 */
public class NEConfig {

    private static final String tag = NEConfig.class.getSimpleName();

    public static String httpHost = "http://sdk.reg.ursdk.example";
    public static String httpsHost = "https://sdk.reg.ursdk.example";

    public static boolean logEnabled = false;

    /**
     * Keys whose decrypt failure still returns the stored raw value instead of null.
     */
    static final String[] usernameKeys = new String[]{"username"};

    /**
     * Values under these keys are AES-encrypted before storage and decrypted on read.
     */
    static final String[] encryptedKeys = new String[]{"id", "key", "appsid", "token",
            "server_public_key", "client_private_key", "ssn", "username"};

    private static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public static boolean isSupported() {
        return true;
    }

    /**
     * True only when the stored init way equals type and both id and key are non-empty.
     */
    public static boolean isConfiguredFor(int type) {
        return getInitWay() == type
                && !TextUtils.isEmpty(getStoredValue("id")) && !TextUtils.isEmpty(getStoredValue("key"));
    }

    /**
     * apply is asynchronous and reports nothing, so success is assumed from SDK 9 on. Older
     * systems fall back to the blocking commit.
     */
    private static boolean commitEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
            return true;
        } else {
            return editor.commit();
        }
    }

    private static boolean isEncryptedKey(String key) {
        return Commons.containsObject(key, encryptedKeys);
    }

    /**
     * The cache holds the same encrypted form as the preferences, so decryption runs on every
     * read.
     */
    static String getStoredValue(String key) {
        // 先从缓存中读取，没有再读取SharedPreferences
        Object tmp = cache.get(key);
        String ret;
        if (tmp != null) {
            ret = tmp.toString();
        } else {
            SharedPreferences preferences = getPreferences();
            ret = preferences.getString(key, null);
        }
        if (ret != null) {
            if (isEncryptedKey(key)) {
                try {
                    String aesKey = SdkController.getInstance().getKey();
                    // This runtime URSException is rethrown below, unlike the other failures,
                    // which map to null.
                    if (TextUtils.isEmpty(aesKey)) {
                        throw URSException.runtimeException(-1, "AES KEY IS EMPTY");
                    }
                    // Only all-hex values are decrypted; any other value is returned as stored.
                    if (isHexString(ret)) {
                        ret = AesCipher.decrypt(ret, aesKey);
                    }
                } catch (WrappedException e) {
                    if (!Commons.containsObject(key, usernameKeys)) {
                        ret = null;
                    }
                } catch (URSException e) {
                    throw e;
                } catch (Exception e) {
                    ret = null;
                }
            }
        } else {
            ret = null;
        }

        return ret;
    }

    /**
     * Whole string must be one or more hex digits: "0a1F" matches, "ab-1" and "" do not.
     */
    private static boolean isHexString(String value) {
        try {
            return Pattern.compile("([0-9a-fA-F])+").matcher(value).matches();
        } catch (Throwable ignore) {
        }
        return true;
    }

    /**
     * The cache is cleared only after a reported success, which keeps it from diverging from
     * storage on a failed commit.
     */
    private static synchronized boolean removeKeys(SharedPreferences preferences, String... keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor = editor.remove(key);
        }
        boolean b = commitEditor(editor);
        if (b) {
            for (String key : keys) {
                cache.remove(key);
            }
        }
        return b;
    }

    /**
     * On encryption failure nothing is written and the previous value remains. The cache gets the
     * encrypted value, matching storage.
     */
    private static synchronized void storeValue(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (isEncryptedKey(key)) {
            try {
                value = AesCipher.encrypt(value, SdkController.getInstance().getKey());
            } catch (Exception e) {
                NELog.logError(tag, "store " + key + " fail: " + NELog.stackTraceToString(e));
                return;
            }
        }
        cache.put(key, value);
        editor.putString(key, value);
        commitEditor(editor);
    }

    /**
     * Memory only, lost when the process ends. Null keys or values are ignored, so this cannot
     * clear an entry.
     */
    private static void cacheValue(String key, Object value) {
        if (key != null && value != null) {
            cache.put(key, value.toString());
        }
    }

    /**
     * Unchecked cast: a stored value of another type fails with ClassCastException where the
     * caller uses it.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getCached(String key) {
        return (T) cache.get(key);
    }

    /**
     * Needs SdkController to hold an application context; all stored settings share this private
     * file.
     */
    static SharedPreferences getPreferences() {
        return SdkController.getInstance().getAppContext().getSharedPreferences("NELoginConfig", Context.MODE_PRIVATE);
    }

    // 以下为存取
    private static final String key__k_accounttype = "_k_accounttype";
    /**
     * Stored as the decimal text of the type's code.
     */
    public static void setAccountType(LoginOptions.AccountType type) {
        storeValue(key__k_accounttype, type.code + "");
    }

    private static final String key__key_longitude = "_key_longitude";

    public static Double getLongitude() {
        return getCached(key__key_longitude);
    }

    public static void setServerPublicKey(String serverPublicKey) {
        cacheValue("server_public_key", serverPublicKey);
    }

    private static final String key__key_latitude = "_key_latitude";

    public static Double getLatitude() {
        return getCached(key__key_latitude);
    }

    public static void setClientPrivateKey(String clientPrivateKey) {
        cacheValue("client_private_key", clientPrivateKey);
    }

    private static final String key_init_way = "init_way";

    public static void setInitWayTwo() {
        storeValue(key_init_way, "2");
    }

    public static void setId(String id) {
        storeValue("id", id);
    }

    public static void setInitWayOne() {
        storeValue(key_init_way, "1");
    }

    public static void setKey(String key) {
        storeValue("key", key);
    }

    public static int getInitWay() {
        return Commons.parseIntOrDefault(getStoredValue(key_init_way), 0);
    }

    public static void setUsername(String userName) {
        storeValue("username", userName);
    }

    private static final String key_product = "product";

    public static String getProduct() {
        return getCached(key_product);
    }

    public static void setToken(String token) {
        storeValue("token", token);
    }

    public static void setProduct(String product) {
        cacheValue(key_product, product);
    }

    public static void setFlagPass(String flagPass) {
        storeValue("flag_pass", flagPass);
    }


    public static void setSsn(String ssn) {
        storeValue("ssn", ssn);
    }

    /**
     * Case-insensitive: "YD_138" gives MOBILE, "a@b" gives EMAIL, null or "" gives UNKNOWN.
     */
    public static LoginOptions.AccountType parseAccountType(String target) {
        return !TextUtils.isEmpty(target) ?
                target.toLowerCase().startsWith("yd_") ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL
                : LoginOptions.AccountType.UNKNOWN;
    }
    /**
     * Same as parseAccountType but with the "yd." prefix.
     */
    public static LoginOptions.AccountType parseAccountTypeDot(String target) {
        return !TextUtils.isEmpty(target) ?
                target.toLowerCase().startsWith("yd.") ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL
                : LoginOptions.AccountType.UNKNOWN;
    }

    /**
     * Removes login state only; id, key, init way and account type stay.
     */
    public static void clearCredentials() {
        removeKeys(getPreferences(), "appsid", "token", "mobile", "flag_pass", "username", "ssn");
    }

    public static String getServerPublicKey() {
        return getCached("server_public_key");
    }

    public static String getClientPrivateKey() {
        return getCached("client_private_key");
    }

    public static String getId() {
        return getStoredValue("id");
    }

    public static String getKey() {
        return getStoredValue("key");
    }

    public static String getUsername() {
        return getStoredValue("username");
    }

    public static String getToken() {
        return getStoredValue("token");
    }

}
