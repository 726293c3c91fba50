package com.netease.edu.study.browser.core.share;

import android.content.Context;

/**
 * Missing share fields are filled from the ShareInfo's own values first, then defaults, then
 * values set per page url.
 */
public interface IHybridShareHelper {
    /**
     * 设置微信/微博分享标题
     * @param pageUrl 页面url
     * @param title 标题
     */
    void setPageTitle (String pageUrl, String title);

    /**
     * 设置微信/微博分享图标
     * @param pageUrl 页面url
     * @param pic 图片
     */
    void setPageImage (String pageUrl, String pic);

    /**
     * 设置默认微信/微博分享信息
     * @param title 标题
     * @param desc 描述
     * @param url 地址
     * @param pic 图片
     */
    void setDefaults (String title, String desc, String url, String pic);

    /**
     * 分享
     * @param context 启动分享activity时的context，一般为当前Activity
     * @param pageUrl 页面url, 便于寻找对应分享信息
     * @param shareInfo 分享model
     */
    void share (Context context, String pageUrl, ShareInfo shareInfo);
}
