/*
 * Fallback download configuration that CourseDownloadModuleImpl installs when its caller passes no
 * config.
 */
package com.netease.edu.study.coursedownload;

import android.content.Context;

import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.framework.network.NetworkHelper;

/**
 * 缺省实现类
 */

public class DefaultDownloadModuleConfigImpl implements ICourseDownloadConfig{
    @Override
    public void launchLogin(Context context) {

    }

    @Override
    public boolean isLogin() {
        // The default reports not logged in and no pre-download check. Every other method does
        // nothing or returns null.
        return false;
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener wifiListener) {

    }

    @Override
    public String buildDownloadPath(String path, int downloadFlag) throws Exception {
        return null;
    }

    @Override
    public boolean needPreDownloadCheck() {
        return false;
    }

    @Override
    public Class<?> getLaunchActivityClass() {
        return null;
    }

    @Override
    public Style getStyle() {
        return null;
    }

    @Override
    public PreDownloadCheckRequest getPreDownloadCheckRequest() {
        return null;
    }

    @Override
    public void launchCourseDetail(Context context, long courseId, long termId) {

    }
}
