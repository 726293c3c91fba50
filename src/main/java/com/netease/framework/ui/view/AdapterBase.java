/*
 * Adapter that serves a flat items list built from one data object: subclasses fill items in
 * rebuildItems, and getCount, getItem and getItemId read that list, with the position itself used
 * as the id. notifyDataSetChanged clears items before rebuilding, while refresh(false) rebuilds on
 * top of the existing entries.
 */
package com.netease.framework.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 带有刷新操作的Adapter基类
 * @param <T> 数据实体类型
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected T data;
    protected ISkinViewListOperator skinOperator;
    protected ArrayList<Object> items = new ArrayList<Object>();

    public AdapterBase(Context context, T data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must add entries to items; it runs after a clear from notifyDataSetChanged, but
     * refresh(false) calls it with the old entries still present.
     */
    protected abstract void rebuildItems();

    @Override
    public void notifyDataSetChanged() {
        items.clear();
        rebuildItems();
        super.notifyDataSetChanged();
    }

    /**
     * 执行一次刷新操作
     * @param heavy 是否需要全面刷新（为false时不清空已有数据）
     */
    public void refresh(boolean heavy) {
        if (heavy) {
            notifyDataSetChanged();
        }  else {
            rebuildItems();
            super.notifyDataSetChanged();
        }

    }

    public void setSkinOperator(ISkinViewListOperator skinOperator) {
        this.skinOperator = skinOperator;
    }

    /**
     * Tells observers to redraw without clearing or rebuilding items, for when items has been
     * edited directly.
     */
    public void forceNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
