package com.netease.edu.study.browser.core.filechooser;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Hybrid文件选择相关接口
 *
 */
public interface IHybridFileChooserHelper {

    /**
     * activity的onActivityResult方法的代理接口
     *
     * @param resultCode see {@link Fragment#onActivityResult(int, int, android.content.Intent)}
     * @param data see {@link Fragment#onActivityResult(int, int, android.content.Intent)}
     * @return boolean
     */
    public boolean handleActivityResult(int resultCode, Intent data);

    /**
     * 打开文件选择器的默认方法
     *
     * @param uriArrayCall {@link android.webkit.WebChromeClient#onShowFileChooser(android.webkit.WebView, android.webkit.ValueCallback, android.webkit.WebChromeClient.FileChooserParams)}
     */
    @TargetApi(21)
    public void openFileChooser(ValueCallback<Uri[]> uriArrayCall);

    /**
     * 打开文件选择器的低版本兼容方法
     *
     * @param uriCall {@link WebChromeClient#openFileChooser(android.webkit.ValueCallback)}
     */
    @TargetApi(11)
    public void openLegacyFileChooser(ValueCallback uriCall);

}
