/*
 * Throttles clicks across the whole process. isDoubleClick remembers the time of the last click it
 * let through and rejects any call that comes within the interval after that time, and all callers
 * share that one timestamp.
 */
package com.netease.framework.util;

import android.os.SystemClock;

/**
 * 防止重复点击：距上一次被放行的点击不足间隔时返回 true（这次点击应丢弃）
 */
public class DoubleClickAvoidUtil {

    private static final long DEFAULT_INTERVAL = 500;

    private static long lastClickTime = 0;

    public static boolean isDoubleClick() {
        return isDoubleClick(DEFAULT_INTERVAL);
    }

    /**
     * A rejected click does not move the timestamp. Taps 300 ms apart with the default 500 ms
     * therefore go pass (0), drop (300), pass (600, which is 600 ms after the last pass).
     */
    public static synchronized boolean isDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
