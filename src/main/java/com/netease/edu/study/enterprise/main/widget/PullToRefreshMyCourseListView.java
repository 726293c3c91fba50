/*
 * Pull-to-refresh list that passes item clicks to its inner list view and lets callers change the
 * background of the pull header and of the list.
 */
package com.netease.edu.study.enterprise.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 个人页列表（课程、项目、证书）：下拉刷新，行点击交给列表，可换下拉头和列表底部的背景。
 */
public class PullToRefreshMyCourseListView extends PullToRefreshListView {

    public PullToRefreshMyCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 下拉头（加载视图）的背景，-1 保留默认；资源不存在时抛出 Resources.NotFoundException
     */
    public void setLoadingLayoutResources(int headerBackgroundRes, int listBackgroundRes) {
        // Treats the first child as the loading header; -1 for either argument leaves that
        // background unchanged.
        View loadingLayout = getChildAt(0);
        if (headerBackgroundRes != -1) {
            loadingLayout.setBackground(getResources().getDrawable(headerBackgroundRes));
        }
        if (listBackgroundRes != -1) {
            getRefreshableView().setBackground(getResources().getDrawable(listBackgroundRes));
        }
    }

    /**
     * 列表行之后（底部加载区）的底色
     */
    public void setFooterLoadingViewBackground(int colorRes) {
        // The colour is applied to the whole inner list view's background.
        getRefreshableView().setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
