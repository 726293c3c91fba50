/*
 * Forwards both constructors unchanged to LinearLayoutManager and adds no behaviour of its own.
 */
package com.netease.framework.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 项目内各列表共用的 LinearLayoutManager，子类在此基础上控制滚动
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Uses LinearLayoutManager's defaults: vertical orientation, not reversed.
     */
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
