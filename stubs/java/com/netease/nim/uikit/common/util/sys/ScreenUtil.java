/* Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): only the members this app calls. */
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static int screenHeight = metrics.heightPixels;

    public static int dip2px(float dipValue) {
        return (int) (dipValue * metrics.density + 0.5f);
    }

    public static int getDisplayHeight() {
        return screenHeight;
    }
}
