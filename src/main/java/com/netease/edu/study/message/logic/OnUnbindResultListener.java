/*
 * Reports whether unbinding push from a user succeeded.
 */
package com.netease.edu.study.message.logic;

/**
 * 推送解绑结果
 */
public interface OnUnbindResultListener {

    void onUnbindResult(boolean success);
}
