/*
 * Thin static wrappers over one private SharedPreferences file. Every call re-fetches the file
 * through getPreferences, so callers only need a Context. Each put commits with apply(), so the
 * new value is visible to later getters right away and is written to disk in the background. A key
 * must be read with the same type it was written with; SharedPreferences throws ClassCastException
 * on a mismatch.
 */
package com.netease.framework.prefermanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 读写，各 getter 的最后一个参数是键不存在时的返回值
 */
public class PreferHelper {

    /**
     * Every method reads and writes this one file, so keys from all callers share a single
     * namespace and must not collide.
     */
    private static final String PREFERENCE_NAME = "edu_study_preference";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk asynchronously; it reports
        // no failure.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }
}
