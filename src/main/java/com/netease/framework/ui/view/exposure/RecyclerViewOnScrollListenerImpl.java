/*
 * Diffs the visible positions on each scroll against the last reported set. It calls the listener
 * with false for positions that left and true for new ones, then keeps the new set for the next
 * diff.
 */
package com.netease.framework.ui.view.exposure;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动时报告列表项的曝光变化：新进入可见区域的项回调 true，离开的项回调 false
 */
public class RecyclerViewOnScrollListenerImpl extends RecyclerView.OnScrollListener {

    private final OnExposureListener listener;
    private final List<?> items;
    /**
     * False by default, so no callbacks happen until setExposureEnabled(true).
     */
    private boolean exposureEnabled;
    /**
     * Positions reported as exposed by the previous scroll.
     */
    private List<Integer> exposedPositions = new ArrayList<>();

    public RecyclerViewOnScrollListenerImpl(OnExposureListener listener, List<?> items) {
        this.listener = listener;
        this.items = items;
    }

    public void setExposureEnabled(boolean enabled) {
        exposureEnabled = enabled;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!exposureEnabled) {
            return;
        }
        List<Integer> visible = ExposureViewUtil.getVisiblePositions(recyclerView, items);
        for (int position : exposedPositions) {
            // The size guard skips positions beyond a list that has since shrunk, avoiding
            // IndexOutOfBoundsException.
            if (!visible.contains(position) && position < items.size()) {
                listener.onExposure(position, items.get(position), false);
            }
        }
        // Example: previous [2,3,4] and visible [3,4,5] report 2 as false and 5 as true; 3 and 4
        // get no callback.
        for (int position : visible) {
            if (!exposedPositions.contains(position)) {
                listener.onExposure(position, items.get(position), true);
            }
        }
        // Replaced rather than merged, so the next diff compares against exactly this scroll's
        // visibility.
        exposedPositions = visible;
    }
}
