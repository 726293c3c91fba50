/*
 * Finds which list items a RecyclerView currently shows, by testing child view bounds against the
 * view's own area. It reports them through OnExposureListener. RecyclerViewOnScrollListenerImpl
 * reuses getVisiblePositions to compute enter and leave changes.
 */
package com.netease.framework.ui.view.exposure;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项曝光：与 RecyclerView 可见区域相交的子项视为曝光
 */
public class ExposureViewUtil {

    /**
     * 对当前可见的每一项回调一次 listener
     */
    public static void dispatchExposure(RecyclerView recyclerView, boolean isExposure, List<?> items,
                                        OnExposureListener listener) {
        // Positions are adapter positions used directly as indexes into items, so items must be in
        // adapter order.
        for (int position : getVisiblePositions(recyclerView, items)) {
            listener.onExposure(position, items.get(position), isExposure);
        }
    }

    /**
     * 可见子项在 items 中的位置，按布局顺序
     */
    static List<Integer> getVisiblePositions(RecyclerView recyclerView, List<?> items) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // Returns NO_POSITION (-1) for children without a current adapter position, such as
            // those being removed; the range check below skips them.
            int position = recyclerView.getChildAdapterPosition(child);
            // Bounds are in the RecyclerView's coordinates, so a partly shown child counts; for
            // example, a child with top -50 and bottom 10 is visible.
            if (position >= 0 && position < items.size()
                    && child.getRight() > 0 && child.getLeft() < recyclerView.getWidth()
                    && child.getBottom() > 0 && child.getTop() < recyclerView.getHeight()) {
                positions.add(position);
            }
        }
        return positions;
    }
}
