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
     * @param legacyEnabled 是否支持新版h5架构规范
     * @param override 标记是否重定向成功处理
     * @return boolean
     */
    public boolean shouldOverrideUrlLoading(Context context, String url, boolean legacyEnabled, boolean override);

}
