/*
 * Settings and hooks the host supplies to the download module: login state and the login page, how
 * a file's local path is built from its URL and item type, the UI style, network change listening,
 * the activity opened from network notices, and an optional check before a download starts.
 */
package com.netease.edu.study.coursedownload.moduleconfig;

import android.content.Context;

import com.netease.framework.network.NetworkHelper;

/**
 * Description:  影响下载行为的各项配置的提供器<br/>
 */
public interface ICourseDownloadConfig {

    /**
     * 打开登录页
     */
    void launchLogin(Context context);

    /**
     * 构建下载文件的路径<br/>
     *
     * @param url 文件的外链url<br/>
     * @param itemType 下载内容的类型<br/>
     * @return downpath<br/>
     */
    String buildDownloadPath(String url, int itemType) throws Exception;

    boolean isLogin();

    /**
     * 打开课程详情页
     */
    void launchCourseDetail(Context context, long courseId, long termId);


    /**
     * 网络变化的监听
     */
    void addNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangeListener);

    // 样式
    enum Style {
        GREEN, BLUE
    }

    Style getStyle();

    boolean needPreDownloadCheck();

    /**
     * 点击下载前的检查请求，结果通过Callback返回<br/>
     */
    PreDownloadCheckRequest getPreDownloadCheckRequest();

    interface PreDownloadCheckRequest {
        /**
         * Returns an int but reports its decision later through the callback, so the answer may
         * arrive after check has returned.
         */
        int check(Callback callback);

        interface Callback {
            void onResult(boolean needToDownload);
        }
    }


    /**
     * 网络变化通知点开的Activity
     */
    Class<?> getLaunchActivityClass();
}
