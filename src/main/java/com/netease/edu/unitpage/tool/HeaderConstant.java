/*
 * Computes the unit-page header height from a static screen width set by updateScreenSize. Until
 * that call the width is 0, so getDefaultHeight returns 0.
 */
package com.netease.edu.unitpage.tool;

import android.app.Activity;

import com.netease.edu.unitpage.model.Unit;
import com.netease.framework.util.DensityUtils;

/**
 * 单元页头部（播放器区域）的高度：视频等按屏宽 16:9，音频为紧凑高度，图文类与网页推荐没有头部
 */
public class HeaderConstant {

    private static int screenWidth;

    public static void updateScreenSize(Activity activity) {
        if (activity != null) {
            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static int getDefaultHeight() {
        // Integer math; for example, a width of 1080 gives 9720 / 16 = 607.
        return screenWidth * 9 / 16;
    }

    public static int getCompactHeight() {
        return DensityUtils.dpToPx(160);
    }

    public static int getWebViewHeight() {
        return 0;
    }

    public static int getHeaderHeight(boolean webRecommend, Unit unit) {
        // Web recommendation takes precedence over any unit type.
        if (webRecommend) {
            return getWebViewHeight();
        }
        // A missing unit or type falls back to the 16:9 height.
        if (unit == null || unit.getUnitType() == null) {
            return getDefaultHeight();
        }
        switch (unit.getUnitType()) {
            case audio:
                return getCompactHeight();
            case rich_text:
            case artical:
            case book_digest:
                return getWebViewHeight();
            default:
                return getDefaultHeight();
        }
    }
}
