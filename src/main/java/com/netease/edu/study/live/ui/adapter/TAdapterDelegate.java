/*
 * Tells an adapter how many view types there are, which holder class each row uses and whether a
 * row can be selected.
 */
package com.netease.edu.study.live.ui.adapter;

/**
 * 列表的项：视图类型数、每项的 ViewHolder 类及可否选中
 */
public interface TAdapterDelegate {

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
