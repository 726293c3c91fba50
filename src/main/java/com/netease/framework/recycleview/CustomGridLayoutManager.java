/*
 * Passes the context and span count straight to GridLayoutManager and adds no behaviour, so it
 * lays out vertically by default.
 */
package com.netease.framework.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 项目内各列表共用的 GridLayoutManager，子类在此基础上控制滚动
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
