/*
 * Two callbacks passing whether all items are selected and how many are; SelectBar handles both
 * the same way.
 */
package com.netease.edu.study.coursedownload.fragment;

/**
 * 选择状态改变监听器
 */
public interface OnListItemSelectStateChangeListener {
    void onSelectStateChangedAll(boolean allSelected, int selectedCount);
    void onSelectStateChanged(boolean allSelected, int selectedCount);
}
