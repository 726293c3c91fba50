/*
 * Wires up the course download module. The constructor stores the configuration and the player and
 * account providers in the shared CourseDownloadInstance. The two interface methods hand out the
 * manager singleton and open the download activity. Building a second module replaces the stored
 * values.
 */
package com.netease.edu.study.coursedownload;

import android.content.Context;

import com.netease.edu.study.coursedownload.activity.ActivityCourseDownload;
import com.netease.edu.study.coursedownload.manager.CourseDownloadManagerImpl;
import com.netease.edu.study.coursedownload.moduleconfig.IAccountProvider;
import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.edu.study.coursedownload.moduleconfig.IPlayerProvider;

/**
 * 下载模块 实现类
 */
public class CourseDownloadModuleImpl implements ICourseDownloadModule{

    public CourseDownloadModuleImpl(ICourseDownloadConfig config, IPlayerProvider playerProvider,
                                    IAccountProvider accountProvider){

        //外部没有设置配置类时的默认配置
        if(null == config){
            config = new DefaultDownloadModuleConfigImpl();
        }

        CourseDownloadInstance.getInstance().setConfig(config);
        CourseDownloadInstance.getInstance().setPlayerProvider(playerProvider);
        CourseDownloadInstance.getInstance().setAccountProvider(accountProvider);
    }

    @Override
    public ICourseDownloadManager getManager() {
        // Every module returns the same manager instance, whatever it was constructed with.
        return CourseDownloadManagerImpl.getInstance();
    }

    @Override
    public void openDownloadPage(Context context) {
        ActivityCourseDownload.start(context);
    }
}
