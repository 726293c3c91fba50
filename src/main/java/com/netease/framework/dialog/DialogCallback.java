/*
 * Single-method callback invoked when the user confirms a dialog.
 */
package com.netease.framework.dialog;

/**
 * 对话框确认回调
 */
public interface DialogCallback {

    void onConfirm();
}
