/*
 * Permits downloads over mobile networks exactly when the stored preference does not limit
 * downloads to Wi-Fi.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.filedownload.DefaultGlobalConfig;
import com.netease.framework.util.StudyPrefHelper;

/**
 * 文件下载外配置
 */
public class EnterpriseFileDownloadConfig extends DefaultGlobalConfig {
    @Override
    public boolean isAllowMobileDownload() {
        // 移动网络下载开关，取反
        return !StudyPrefHelper.isOnlyWifiDownload();
    }
}
