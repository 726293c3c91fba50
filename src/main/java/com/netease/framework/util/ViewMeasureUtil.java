/*
 * Measures a view on demand so its size can be read outside a normal layout pass. getViewSize runs
 * measureView and then returns the measured width and height.
 */
package com.netease.framework.util;

import android.graphics.Point;
import android.view.View;

public class ViewMeasureUtil {

    /**
     * 已布局的视图按当前尺寸重新测量；尚未布局（宽为0）的视图按内容测量，并以测量结果布局，
     * 这样布局前getWidth()/getHeight()也有值
     */
    public static void measureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Each axis is handled on its own: a positive current size becomes an EXACTLY spec, and a
        // zero size becomes UNSPECIFIED, so the content decides that side.
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Only the width is checked, so a view with a width but zero height is measured but not
        // laid out.
        if (width == 0) {
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(),
                    view.getTop() + view.getMeasuredHeight());
        }
    }

    /**
     * 测量后的尺寸，x为宽，y为高
     */
    public static Point getViewSize(View view) {
        measureView(view);
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
