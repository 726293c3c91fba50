/*
 * Contract for a resource fetched asynchronously; observers learn of success or failure through
 * onOnDemandReady.
 */
package com.netease.edu.player.resources.service;

/**
 * 一个点播资源：异步向服务获取媒体资源，结果通知给观察者
 */
public interface IOnDemand {

    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    void asyncGetMediaResource();

    interface Observer {
        void onOnDemandReady(boolean successful);
    }
}
