/*
 * getVideoResourceSize returns nothing; results reach observers registered with addObserver
 * through notifyProgress, as received and total byte counts.
 */
package com.netease.edu.study.player.scope;

import com.netease.framework.scope.IScope;

/**
 * 查询视频资源大小，结果通知给观察者
 */
public interface IResourceSizeScope extends IScope {

    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    /**
     * knownSize 为已知的资源大小，未知时为 0
     */
    void getVideoResourceSize(long knownSize, String url);

    interface Observer {
        void notifyProgress(long bytesReceived, long bytesTotal);
    }
}
