/*
 * Takes a one-time snapshot in the constructor of the screen size and the target view's window
 * position; the getters only return the stored ints. The focus centre is the target's centre,
 * moved up by the status bar height when not full screen. The focus size is the target's bounds
 * for OVAL, or a square with the circle's diameter as its side for CIRCLE.
 */
package com.netease.edu.box.showcase;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * 按目标 view 的位置和尺寸计算阴影层大小、目标区域中心与尺寸（像素）
 */
public class Calculator {

    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private int anchorHeight;
    private int focusWidth;
    private int focusHeight;
    private boolean hasFocusArea;

    /**
     * @param radius 圆形目标区域半径（dp），不大于0时取目标 view 对角线的一半
     * @param fullScreen 非全屏时阴影层在状态栏之下，目标的纵坐标要减去状态栏高度
     */
    public Calculator(Activity activity, ShowcaseType shape, View target, double radius, boolean fullScreen) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Display size in pixels, independent of the target.
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        int[] location = new int[2];
        target.getLocationInWindow(location);
        int statusBarHeight = 0;
        if (!fullScreen) {
            // Looked up by name among platform resources. If the resource is missing the id is 0
            // and the offset stays 0.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        }
        // A target that has not been laid out yet reports zero width or height, and then has no
        // focus area.
        hasFocusArea = target.getWidth() > 0 && target.getHeight() > 0;
        centerX = location[0] + target.getWidth() / 2;
        // Example: target at window (100, 300), size 200×80, status bar 60 px gives centreX 100 +
        // 100 = 200 and centreY 300 + 40 − 60 = 280.
        centerY = location[1] + target.getHeight() / 2 - statusBarHeight;
        anchorHeight = target.getHeight();

        if (shape == ShowcaseType.CIRCLE) {
            // A positive radius is converted from dp. Otherwise half the diagonal is used: for
            // 200×80, hypot ≈ 215.4, half ≈ 107.7, truncated to 107, so the focus is 214×214.
            int circleRadius = radius > 0
                    ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) radius, metrics)
                    : (int) (Math.hypot(target.getWidth(), target.getHeight()) / 2);
            focusWidth = circleRadius * 2;
            focusHeight = circleRadius * 2;
        } else {
            focusWidth = target.getWidth();
            focusHeight = target.getHeight();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean hasFocusArea() {
        return hasFocusArea;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getAnchorHeight() {
        return anchorHeight;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }
}
