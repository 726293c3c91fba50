/*
 * Colors the status bar of Activity and Dialog windows and switches its icons between light and
 * dark. The two-argument setter changes only the color. The setters taking lightStatusBar go
 * through applyStatusBar, which also clears translucent status and sets or clears the light-icon
 * bit. The color setters do nothing below API 21. adjustTitleBar makes room in a title bar for
 * content drawn under the status bar.
 */
package com.netease.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与图标样式（API 21起可设颜色，API 23起可设浅色背景下的深色图标）
 */
public class StatusBarUtils {

    /**
     * 页面自己管理状态栏（主题中设置了透明状态栏）时返回true
     */
    public static boolean hasCustomStatusBar(Activity activity) {
        // Read from the window attributes, so it reflects a theme's windowTranslucentStatus as
        // well as flags added in code.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * 只改颜色，图标样式不变
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only while the window draws system bar backgrounds,
            // hence this flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * lightStatusBar为true表示浅色背景，图标用深色
     */
    public static void setStatusBarColor(Activity activity, boolean lightStatusBar, int color) {
        applyStatusBar(activity.getWindow(), lightStatusBar, color);
    }

    /**
     * 对话框没有窗口时不处理
     */
    public static void setStatusBarColor(Dialog dialog, boolean lightStatusBar, int color) {
        if (dialog != null && dialog.getWindow() != null) {
            applyStatusBar(dialog.getWindow(), lightStatusBar, color);
        }
    }

    /**
     * 内容延伸到状态栏下方时，标题栏顶部留出状态栏高度（固定高度的标题栏同时加高），背景延伸到状态栏下
     */
    public static void adjustTitleBar(Activity activity, View titleBar) {
        int statusBarHeight = Util.getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Only a fixed positive height is grown. MATCH_PARENT (-1) and WRAP_CONTENT (-2) skip
        // this, and a wrapping bar grows from the extra padding alone. A 144 px bar with a 72 px
        // status bar becomes 216 px with 72 px more top padding. Each call adds again, so call it
        // once per view.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    private static void applyStatusBar(Window window, boolean lightStatusBar, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Translucent status would draw the system's own tint instead of the color, so it is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. On 21–22 only the color changes, and
        // the icons stay light.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light bit changes; other system UI bits, such as those set by
            // FullScreenUtil, are kept.
            flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
