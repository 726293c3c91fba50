/*
 * Client-side handle for one download. start registers the task with FileDownloadInstance, passes
 * the instance's mobile-network setting to the service proxy, then sends a start config built from
 * the task. update overwrites the task's status, byte counts and speed from each snapshot it is
 * given. release removes the task from the instance by id.
 */
package com.netease.edu.filedownload.model;

import android.os.Bundle;

import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.internal.service.FileDownloadServiceProxy;
import com.netease.edu.filedownload.internal.service.TaskIntoServiceConfig;

import java.io.File;

/**
 * 把 url 下载到文件 fileName 的任务，path 为其所在目录；m3u8 任务（group）把各分片下载到 path 下，
 * fileName 为指向这些分片的本地播放列表。状态与进度由服务的消息更新，状态值见 FileDownloadModel。
 * id 由 url 与文件名算出，同一下载在各次启动中相同。
 */
public class BaseDownloadTask {

    private final int id;
    private final String url;
    private final String fileName;
    private final boolean group;
    private byte status;
    private long totalBytes;
    private long currentBytes;
    private long speed;

    private BaseDownloadTask(Builder builder) {
        url = builder.url;
        fileName = builder.fileName;
        group = builder.m3u8;
        // The id is the String hashCode of url, the platform path separator and fileName joined
        // together. The same url and file name therefore give the same id on every run, while the
        // same url with another file name gives a different id.
        id = (url + File.pathSeparator + fileName).hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        // Returns the parent directory of fileName, or null when fileName has no directory part.
        // For example, "/sdcard/d/a.mp4" gives "/sdcard/d" and "a.mp4" gives null.
        return new File(fileName).getParent();
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * 进度消息的最小间隔（毫秒）
     */
    public int getProgressInterval() {
        return 1000;
    }

    /**
     * 不删除已下载的部分，续传
     */
    public boolean isForceRedownload() {
        return false;
    }

    /**
     * 不带额外信息
     */
    public Bundle getExtras() {
        return null;
    }

    public byte getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /**
     * 字节/秒
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * 交给下载服务开始，已有部分下载时续传
     */
    public void start() {
        FileDownloadInstance instance = FileDownloadInstance.getInstance();
        instance.addTask(this);
        FileDownloadServiceProxy proxy = FileDownloadServiceProxy.getInstance();
        // The network setting is passed to the proxy before the start request, so the request goes
        // out under the setting read from the instance at that moment.
        proxy.setAllowMobileNetwork(instance.isAllowMobileNetwork());
        proxy.start(new TaskIntoServiceConfig(this));
    }

    /**
     * 不再接收此任务的消息
     */
    public void release() {
        FileDownloadInstance.getInstance().removeTask(id);
    }

    /**
     * Replaces all four progress fields and keeps no history, so the last snapshot applied wins.
     */
    public void update(MsgSnapshot msgSnapshot) {
        status = msgSnapshot.getStatus();
        totalBytes = msgSnapshot.getTotal();
        currentBytes = msgSnapshot.getSoFar();
        speed = msgSnapshot.getSpeed();
    }

    /**
     * m3u8 defaults to false, so calling build() without setM3u8 makes a single-file task.
     */
    public static class Builder {

        private final String url;
        private final String fileName;
        private boolean m3u8;

        public Builder(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public Builder setM3u8(boolean m3u8) {
            this.m3u8 = m3u8;
            return this;
        }

        public BaseDownloadTask build() {
            return new BaseDownloadTask(this);
        }
    }
}
