/*
 * Stores the Mozart and VOD domain strings under fixed keys in one private SharedPreferences file,
 * which is opened through the application instance on each write.
 */
package com.netease.framework.util;

import android.content.Context;

import com.netease.framework.app.BaseApplication;

/**
 * 保存服务器下发的动态域名
 */
public class HttpUrlPreference {

    private static final String PREF_NAME = "http_url_preference";
    private static final String KEY_MOZART_DOMAIN = "mozart_domain";
    private static final String KEY_VOD_DOMAIN = "vod_domain";

    public static void setMozartDomain(String domain) {
        put(KEY_MOZART_DOMAIN, domain);
    }

    public static void setVodDomain(String domain) {
        put(KEY_VOD_DOMAIN, domain);
    }

    /**
     * apply writes to disk asynchronously and reports no failure, but later reads in this process
     * see the new value at once. A null value removes the key.
     */
    private static void put(String key, String value) {
        BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
