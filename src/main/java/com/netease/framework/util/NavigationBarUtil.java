/*
 * Detects an on-screen navigation bar by comparing the display's full physical size with the part
 * of it that apps may use.
 */
package com.netease.framework.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class NavigationBarUtil {

    /**
     * 屏幕实际尺寸大于应用可用尺寸时，说明有虚拟导航栏占用
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Both axes are checked because in landscape the bar can sit at the side and shrink the
        // width instead. For example, 1080x1920 real against 1080x1794 usable gives true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
