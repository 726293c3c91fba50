/*
 * Holds one shared instance that stores the download module's configuration, player provider and
 * account provider, so that other classes in the module can fetch them. The module constructor
 * sets these values, and until then the getters return null.
 */
package com.netease.edu.study.coursedownload;

import com.netease.edu.study.coursedownload.moduleconfig.IAccountProvider;
import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.edu.study.coursedownload.moduleconfig.IPlayerProvider;

/**
 * 单例类，管理模块内部的关键类，为各个类提供依赖注入/单例适配
 * 缓存外部接口实现类，供模块内部各类使用
 */
public class CourseDownloadInstance {
    private static CourseDownloadInstance instance;
    private ICourseDownloadConfig config;
    private IPlayerProvider        playerProvider;
    private IAccountProvider       accountProvider;

    private CourseDownloadInstance() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CourseDownloadInstance getInstance() {
        if (instance == null) {
            instance = new CourseDownloadInstance();
        }
        return instance;
    }

    /**
     * A later call replaces the earlier value.
     */
    public void setConfig(ICourseDownloadConfig config) {
        this.config = config;
    }

    public void setPlayerProvider(IPlayerProvider playerProvider) {
        this.playerProvider = playerProvider;
    }


    public void setAccountProvider(IAccountProvider accountProvider) {
        this.accountProvider = accountProvider;
    }

    public ICourseDownloadConfig getConfig() {
        return config;
    }


    public IPlayerProvider getPlayerProvider() {
        return playerProvider;
    }
}
