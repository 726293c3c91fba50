/*
 * Unit conversion and screen-size helpers that read the system display metrics on every call, so
 * they need no Context.
 */
package com.netease.framework.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * dp/px 换算与屏幕尺寸，按系统当前的显示参数计算
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        // System resources give the device's display metrics, not any per-app resource overrides.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        // Same rounding in the other direction: 28px at density 2.75 gives about 10.18 + 0.5,
        // truncated to 10.
        return (int) (px / metrics().density + 0.5f);
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        // Excludes system decorations such as the navigation bar, unlike getRealScreenSize.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * 含状态栏、导航栏的整个屏幕尺寸
     */
    public static Point getRealScreenSize(Activity activity) {
        Point size = new Point();
        // getRealSize reports the full physical display, including the status and navigation bars.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }
}
