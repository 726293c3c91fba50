/*
 * Base for the per-type download providers. start records the item and, when a listener is given,
 * marks the item, keeps the listener weakly and fires onStarted at once. Subclasses then fetch
 * what the item needs and report through notifySuccess, notifyFailed or notifyProgress, which
 * forward to that same listener.
 */
package com.netease.edu.study.coursedownload.provider;

import com.netease.edu.model.course.CourseDownloadItem;

import java.lang.ref.WeakReference;

/**
 * Description: 相关类型下载item的提供器基类,拥有下载任务参与者功能<br/>
 */
public abstract class CourseDownloadItemProvider {

    protected CourseDownloadItem item;
    /**
     * Held weakly, so the provider does not keep the listener alive; once the listener is
     * collected, every notify call is silently dropped.
     */
    protected WeakReference<ProviderListener> listenerRef;

    /**
     * 开始一次下载：有监听器时将item置为等待状态并通知<br/>
     */
    public void start(CourseDownloadItem item, ProviderListener listener) {
        if(listener != null) {
            listenerRef = new WeakReference<>(listener);
            item.setStatus(32);
            listener.onStarted(item);
        }
        // Assigned after onStarted fires and whether or not a listener was given, so subclasses
        // can always read it after super.start.
        this.item = item;
    }

    public void notifyFailed(CourseDownloadItem item){
        if(listenerRef != null && listenerRef.get() != null){
            listenerRef.get().onFailed(item);
        }
    }

    public void notifySuccess(CourseDownloadItem item){
        if(listenerRef != null && listenerRef.get() != null){
            listenerRef.get().onCompleted(item);
        }
    }

    public void notifyProgress(CourseDownloadItem item){
        if(listenerRef != null && listenerRef.get() != null){
            listenerRef.get().onProgress(item);
        }
    }

    /**
     * 下载item的类型: ykt、yoc、general 三类课程的pdf与视频
     */
    public enum ItemType{
        YKT_PDF,
        YKT_VIDEO,
        YOC_PDF,
        YOC_VIDEO,
        GENERAL_PDF,
        GENERAL_VIDEO
    }

    /**
     * 事件监听器: 在start方法中传入<br/>
     */
    public interface ProviderListener {
        void onStarted(CourseDownloadItem item);
        void onFailed(CourseDownloadItem item);
        void onCompleted(CourseDownloadItem item);
        void onProgress(CourseDownloadItem item);
    }

}
