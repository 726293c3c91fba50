package com.netease.edu.study.coursedownload;

import android.content.Context;

import com.netease.framework.module.IModule;

/**
 * Description 下载模块
 */

public interface ICourseDownloadModule extends IModule{
    /**
     * 获取模块manager实例
     */
    ICourseDownloadManager getManager();


    /**
     * 打开下载页
     */
    void openDownloadPage(Context context);
}
