package com.netease.edu.study.enterprise.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 个人页列表（课程、项目、证书）：下拉刷新，末项露出时在列表底部显示加载中视图，刷新结束时收起。
 */
public class PullToRefreshMyCourseListView extends PullToRefreshListView {

    private FrameLayout footerLoadingView;
    private ProgressBar footerProgress;

    public PullToRefreshMyCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerProgress = new ProgressBar(context);
        footerLoadingView = new FrameLayout(context);
        footerLoadingView.addView(footerProgress);
        footerLoadingView.setVisibility(GONE);
        getRefreshableView().addFooterView(footerLoadingView, null, false);
    }

    /**
     * 加载中视图的转圈图与背景，-1 保留默认；资源不存在时抛出 Resources.NotFoundException
     */
    public void setLoadingLayoutResources(int progressDrawableRes, int backgroundRes) {
        if (progressDrawableRes != -1) {
            footerProgress.setIndeterminateDrawable(getResources().getDrawable(progressDrawableRes));
        }
        if (backgroundRes != -1) {
            footerLoadingView.setBackgroundResource(backgroundRes);
        }
    }

    public void setFooterLoadingViewBackground(int colorRes) {
        footerLoadingView.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        super.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                footerLoadingView.setVisibility(VISIBLE);
                listener.onLastItemVisible();
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        footerLoadingView.setVisibility(GONE);
    }
}
