/*
 * Switches a window into and out of immersive full screen. It toggles FLAG_FULLSCREEN on the
 * window and ORs in, or masks out, the same three system UI bits on its decor view. Other system
 * UI bits already set are kept in both directions.
 */
package com.netease.framework.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏播放：隐藏状态栏与导航栏，退出时恢复
 */
public class FullScreenUtil {

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they hide again
     * without any app code.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void enterFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | IMMERSIVE_FLAGS);
    }

    public static void exitFullScreen(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~IMMERSIVE_FLAGS);
    }
}
