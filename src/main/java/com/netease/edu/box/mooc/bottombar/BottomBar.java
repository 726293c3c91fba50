/*
 * Builds a row of equal-width navigation tabs from the items added with addItem, and tracks which
 * one is selected. The call order is addItem and setTabSelectedListener, then initialise, which
 * recreates every tab, binds its item and selects tab 0 without notifying the listener. Tapping a
 * tab calls selectTab, which deselects the old tab, selects the new one, fills its background with
 * a ripple and reports the change through OnTabSelectedListener. Colours are read from resources
 * in the constructor, before any tab is built.
 */
package com.netease.edu.box.mooc.bottombar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.box.R;

import java.util.ArrayList;

/**
 * 底部导航容器
 */
public class BottomBar extends LinearLayout {

    private static final int ANIMATION_DURATION = 200;

    /**
     * Rebuilt by each initialise; a tab's index in this list equals its index in items and its own
     * index field.
     */
    ArrayList<BottomNavigationTab> tabs;

    private ArrayList<BottomNavigationItem> items = new ArrayList<BottomNavigationItem>();

    private int activeColor;
    private int inActiveColor;
    private int backgroundColor;

    /**
     * 当前选中的位置
     */
    private int currentSelectedPosition;

    /**
     * The ripple of the selected tab, cancelled on deselect so its end does not repaint that tab.
     */
    private Animator rippleAnimator;

    /**
     * Click listener
     */
    private OnTabSelectedListener tabSelectedListener;

    public BottomBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomBar setTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
        return this;
    }

    /**
     * 按已添加的导航项生成标签，并选中第一个（不通知监听）
     */
    public void initialise() {
        // Clearing the old views lets initialise run again after more items are added.
        removeAllViews();
        tabs = new ArrayList<BottomNavigationTab>();
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationTab tab = new DefaultBottomNavigationTab(getContext());
            tab.index = i;
            BottomNavigationHelper.bindTabWithData(items.get(i), tab, this);
            // Every tab starts deselected, so only the later selectTab call marks one active.
            tab.deselect(false);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selects the clicked tab and notifies the listener.
                    BottomNavigationTab tab = (BottomNavigationTab) view;
                    selectTab(tab.getIndex(), false, true);
                }
            });
            tabs.add(tab);
            // Width 0 with weight 1 splits the bar's width evenly; four tabs each get a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // -1 means nothing is selected, so the selectTab call below skips the deselect step.
        currentSelectedPosition = -1;
        if (!tabs.isEmpty()) {
            // firstTab true paints the background directly, and calluser false keeps the listener
            // quiet for this first selection.
            selectTab(0, true, false);
        }
    }

    /**
     * Selects the tab at the given position.
     *
     * @param position  index of tab to be selected.
     * @param firstTab  {@code true} 直接换上选中标签的背景色，{@code false} 以水波纹动画换上
     * @param calluser  {@code true} to notify the tab selected listener.
     */
    final void selectTab(int position, boolean firstTab, boolean calluser) {
        // Requires initialise to have run and position to lie within tabs, since tabs.get throws
        // otherwise.
        int prevPosition = currentSelectedPosition;
        if (currentSelectedPosition != position) {
            if (currentSelectedPosition != -1) {
                if (rippleAnimator != null) {
                    // Cancelling runs the ripple's final-state step, which paints the old tab with
                    // the selected colour. It must come before the transparent background below,
                    // so that colour is overwritten.
                    rippleAnimator.cancel();
                }
                tabs.get(currentSelectedPosition).deselect(true);
                tabs.get(currentSelectedPosition).setBackgroundColor(Color.TRANSPARENT);
            }
            // Select the current tab.
            tabs.get(position).select(true);
            if (firstTab) {
                tabs.get(position).setBackgroundColor(backgroundColor);
            } else {
                rippleAnimator = BottomNavigationHelper.setBackgroundWithRipple(tabs.get(position), tabs.get(position).overlayView,
                        backgroundColor, ANIMATION_DURATION);
            }
            currentSelectedPosition = position;
        }

        // The listener is called even when the position did not change, and dispatchTabSelected
        // reports that as a reselect.
        if (calluser) {
            dispatchTabSelected(prevPosition, position);
        }
    }

    private void dispatchTabSelected(int prevPosition, int position) {
        if (tabSelectedListener != null) {
            // With tab 1 selected, tapping tab 1 gives onTabReselected(1), and tapping tab 2 gives
            // onTabSelected(2) then onTabUnselected(1). A previous position of -1 sends only
            // onTabSelected.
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

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = getResources().getColor(R.color.edu_box_bottom_bar_active);
        inActiveColor = getResources().getColor(R.color.edu_box_bottom_bar_inactive);
        backgroundColor = getResources().getColor(R.color.edu_box_bottom_bar_selected_bg);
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
