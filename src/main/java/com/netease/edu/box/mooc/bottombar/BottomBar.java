package com.netease.edu.box.mooc.bottombar;

import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 底部导航容器
 */
public class BottomBar extends LinearLayout {

    ArrayList<BottomNavigationTab> tabs;

    private int activeColor;
    private int inActiveColor;
    private int backgroundColor;

    /**
     * 当前选中的位置
     */
    private int currentSelectedPosition;

    /**
     * Click listener
     */
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Selects the tab at the given position.
     *
     * @param position  index of tab to be selected.
     * @param calluser  {@code true} to notify the tab selected listener.
     */
    final void selectTab(int position, boolean updateIndicator, boolean calluser) {
        // The old position is kept so the listener can tell a reselect from a change after
        // currentSelectedPosition is updated.
        int prevPosition = currentSelectedPosition;
        if (currentSelectedPosition != position) {
            // -1 means no tab is selected yet, so there is nothing to deselect. The position must
            // be a valid index into tabs, or get throws.
            if (currentSelectedPosition != -1) {
                tabs.get(currentSelectedPosition).deselect(true);
            }
            // Select the current tab.
            tabs.get(position).select(true);
            currentSelectedPosition = position;
        }

        // Reselecting the current tab changes nothing on screen but still reaches the listener
        // when calluser is true.
        if (calluser) {
            dispatchTabSelected(prevPosition, position);
        }
    }

    private void dispatchTabSelected(int prevPosition, int position) {
        if (tabSelectedListener != null) {
            // On a change, onTabSelected fires before onTabUnselected for the previous tab. With
            // no previous tab, only onTabSelected fires.
            if (prevPosition == position) {
                tabSelectedListener.onTabReselected(position);
            } else {
                tabSelectedListener.onTabSelected(position);
                if (prevPosition != -1) {
                    tabSelectedListener.onTabUnselected(prevPosition);
                }
            }
        }
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInActiveColor() {
        return inActiveColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    protected BottomBar() {
        super(null);
    }

    /**
     * Bottom navigation bar tab click callback method
     *
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
