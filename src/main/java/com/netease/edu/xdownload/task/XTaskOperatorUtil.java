/*
 * Works on download rows through the XDownloadManager that XTaskManager passes in, so enqueueing,
 * removal and queries share one instance.
 */
package com.netease.edu.xdownload.task;

import android.database.Cursor;

import com.netease.edu.xdownload.XDownloadManager;

/**
 * 以任务为单位操作下载表
 */
public class XTaskOperatorUtil {

    private final XDownloadManager downloadManager;

    XTaskOperatorUtil(XDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * 把任务登记为新的下载（下载到 mCustomFileName），任务记下新id并进入等待状态
     */
    public void startTask(XTask task, boolean visible) {
        // The new id overwrites any earlier one. mLastMod records this start, and the task becomes
        // waiting (1).
        task.mId = downloadManager.enqueue(task.mUri, task.mCustomFileName, visible);
        task.mLastMod = System.currentTimeMillis();
        task.status = 1;
        task.setCustomStatus(1);
    }

    /**
     * 删除这些下载及其文件；ids 为 null 时什么也不做
     */
    public void removeTasks(long[] ids) {
        if (ids != null) {
            downloadManager.remove(ids);
        }
    }

    public Cursor query(XDownloadManager.Query query) {
        return downloadManager.query(query);
    }
}
