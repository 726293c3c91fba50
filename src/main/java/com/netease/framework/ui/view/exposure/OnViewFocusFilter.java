/*
 * Declares the nested FocusView contract used to obtain a view's on-screen focus rectangle.
 */
package com.netease.framework.ui.view.exposure;

import android.graphics.Rect;

/**
 * 可获得焦点的视图
 */
public interface OnViewFocusFilter {

    /**
     * Implementations fill the caller-supplied Rect instead of allocating a new one.
     */
    interface FocusView {

        /**
         * 把焦点区域的屏幕坐标写入 out，区域不可见时返回 false
         */
        boolean getFocusRect(Rect out);
    }
}
