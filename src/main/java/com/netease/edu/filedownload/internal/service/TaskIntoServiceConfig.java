/*
 * Carries a download task's settings as an immutable Parcelable. It is built in the client from a
 * BaseDownloadTask and rebuilt in the service process from a Parcel. FileDownloadManager then
 * reads it to find or create the task's record and to configure its runnable.
 */
package com.netease.edu.filedownload.internal.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.util.FileDownloadUtils;
import com.netease.edu.filedownload.model.BaseDownloadTask;

/**
 * 任务传输给service的抽象对象
 */
public class TaskIntoServiceConfig implements Parcelable {

    // 下载任务id
    private final int taskId;
    // 下载进度回调时间间距
    private final int progressInterval;

    private final String url;
    private final String path;
    private final String fileName;
    // 是否强制重下
    private final boolean forceRedownload;
    // 任务开始后，线程池中开启任务的线程数量
    private final int threadCount;
    // 是否为集合任务
    private final boolean group;
    // 额外信息，由用户自定义携带
    private final Bundle extras;

    /**
     * Every field except threadCount is copied from the task.
     */
    public TaskIntoServiceConfig(BaseDownloadTask task) {
        this.taskId = task.getId();
        this.progressInterval = task.getProgressInterval();
        this.path = task.getPath();
        this.url = task.getUrl();
        this.fileName = task.getFileName();
        this.forceRedownload = task.isForceRedownload();
        int threadCount = FileDownloadInstance.getInstance().getConfig().getThreadCount();
        // The thread count comes from the global config, not from the task. A value of 0 becomes
        // 3, while any other value, including a negative one, is kept.
        this.threadCount = threadCount == 0 ? 3 : threadCount;
        this.group = task.isGroup();
        this.extras = task.getExtras();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field. Booleans travel as bytes, with 1 meaning true.
     */
    public TaskIntoServiceConfig(Parcel p) {
        taskId = p.readInt();
        progressInterval = p.readInt();
        path = p.readString();
        url = p.readString();
        fileName = p.readString();
        forceRedownload = p.readByte() == 1;
        threadCount = p.readInt();
        group = p.readByte()  == 1;
        // The class's own class loader is passed so the Bundle can unmarshal its contents in the
        // receiving process.
        extras = p.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(taskId);
        parcel.writeInt(progressInterval);
        parcel.writeString(path);
        parcel.writeString(url);
        parcel.writeString(fileName);
        parcel.writeByte((byte) (forceRedownload ? 1 : 0));
        parcel.writeInt(threadCount);
        parcel.writeByte((byte) (group ? 1 : 0));
        parcel.writeBundle(extras);
    }

    /**
     * Required by the Parcelable contract; the binder layer uses it to rebuild single configs and
     * arrays of them.
     */
    public static final Creator<TaskIntoServiceConfig> CREATOR = new Creator<TaskIntoServiceConfig>() {

        @Override
        public TaskIntoServiceConfig createFromParcel(Parcel parcel) {
            return new TaskIntoServiceConfig(parcel);
        }

        @Override
        public TaskIntoServiceConfig[] newArray(int i) {
            return new TaskIntoServiceConfig[i];
        }
    };

    public int getProgressInterval() {
        return progressInterval;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isForceRedownload() {
        return forceRedownload;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public boolean isGroup() {
        return group;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        // Prints only the task id, for example task[12].
        return FileDownloadUtils.formatString("task[%s]", new Object[]{taskId});
    }

    public int getTaskId() {
        return taskId;
    }
}
