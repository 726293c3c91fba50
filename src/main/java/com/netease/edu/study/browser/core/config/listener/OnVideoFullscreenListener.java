package com.netease.edu.study.browser.core.config.listener;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * {@link OnVideoFullscreenListener} 视频全屏播放状态的监听接口
 *
 */
public interface OnVideoFullscreenListener {

    /**
     * 视频全屏状态下的播放控制对象的回调方法
     *
     * @param view see {@link android.webkit.WebChromeClient#onShowCustomView(android.view.View, android.webkit.WebChromeClient.CustomViewCallback)}
     * @param callback see {@link android.webkit.WebChromeClient#onShowCustomView(android.view.View, android.webkit.WebChromeClient.CustomViewCallback)}
     */
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * 视频全屏状态结束的回调方法
     */
    public void onHideCustomView();

}
