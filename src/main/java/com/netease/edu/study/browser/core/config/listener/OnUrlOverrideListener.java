package com.netease.edu.study.browser.core.config.listener;

import android.content.Context;

/**
 * {@link OnUrlOverrideListener} url重定向的监听接口
 *
 */
public interface OnUrlOverrideListener {

    /**
     * Url重定向的回调接口，页面中的url点击会进入此方法
     *
     * @param context 页面context对象
     * @param url 点击的url地址
     * @param isRedirect 页面仍在加载或平台标记为重定向时为true
     * @param legacyOverride 配置的isLegacyOverride标记
     * @return boolean
     */
    public boolean shouldOverrideUrlLoading(Context context, String url, boolean isRedirect, boolean legacyOverride);

}
