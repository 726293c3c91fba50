/*
 * Receives share lifecycle events, each labelled with the platform's site name as a string.
 */
package com.netease.edu.share.module;

/**
 * 分享回调接口
 */
public interface ShareCallback {
    void onShareStart(String site);
    void onShareFailed(String site, String errorMsg);
    void onShareSucceeded(String site);
    void onShareCancelled(String site);
    void onShareLaunched(String site);
    void onShareDismissed(String site);
}
