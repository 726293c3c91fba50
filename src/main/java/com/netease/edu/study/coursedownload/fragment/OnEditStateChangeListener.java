/*
 * Callback that receives the new edit state when it changes.
 */
package com.netease.edu.study.coursedownload.fragment;

/**
 * 状态改变监听器
 */
public interface OnEditStateChangeListener {
    void onEditStateChanged(boolean newState);
}
