/*
 * Abstract list adapter base whose constructor starts it with an empty, private linked list of
 * items.
 */
package com.netease.framework.widget;

import android.widget.BaseAdapter;

import java.util.LinkedList;

/**
 * 列表的基类适配器
 */
@Deprecated
public abstract class LinkedListAdapter<T> extends BaseAdapter {

    private LinkedList<T> items;


    public LinkedListAdapter() {
        items = new LinkedList<T>();
    }

}
