/*
 * Contract for showing, querying and dismissing a waiting indicator.
 */
package com.netease.framework.dialog;

/**
 * 等待对话框
 */
public interface IWaitingDialog {

    boolean isWaitingDialogShowing();

    void showWaitingDialog(boolean cancelable);

    void dismissWaitingDialog();
}
