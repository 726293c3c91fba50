/*
 * Base for list rows. createView inflates getLayoutId without a parent, lets the subclass find its
 * widgets, and keeps the adapter; the adapter then calls bindData for each item.
 */
package com.netease.edu.study.live.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 列表项：由 getLayoutId 生成视图，inflateViews 找出控件，bindData 绑定一项数据
 */
public abstract class TViewHolder {

    protected View view;
    protected BaseAdapter adapter;

    View createView(LayoutInflater inflater, BaseAdapter adapter) {
        this.adapter = adapter;
        view = inflater.inflate(getLayoutId(), null);
        inflateViews();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void inflateViews();

    protected abstract void bindData(Object data);
}
