/*
 * Package-private holder, created eagerly once per process, that keeps the host config; setConfig
 * replaces it without any locking.
 */
package com.netease.edu.learnrecord;

/**
 * 学习记录模块的进程内单例，持有宿主配置
 */
class LearnRecordInstance {

    private static LearnRecordInstance instance = new LearnRecordInstance();

    private ILearnRecordServiceConfig config;

    static LearnRecordInstance getInstance() {
        return instance;
    }

    void setConfig(ILearnRecordServiceConfig config) {
        this.config = config;
    }
}
