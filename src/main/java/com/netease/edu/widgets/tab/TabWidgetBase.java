/*
 * Base tab bar that only stores the OnTabListener; subclasses detect taps and call onTabSelected
 * or onTabReselected.
 */
package com.netease.edu.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部Tab栏的基类，点击Tab时通知OnTabListener
 */
public abstract class TabWidgetBase extends LinearLayout {

    /**
     * Null until setOnTabListener is called, so subclasses must check it before calling it.
     */
    protected OnTabListener onTabListener;

    public TabWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabListener(OnTabListener listener) {
        onTabListener = listener;
    }

    public interface OnTabListener {
        /**
         * @param isCenter 是否为中间的Tab
         */
        void onTabSelected(int index, Object object, boolean isCenter);

        void onTabReselected(int index, Object object, boolean isCenter);
    }
}
