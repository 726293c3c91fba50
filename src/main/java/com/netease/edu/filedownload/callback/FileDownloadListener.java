/*
 * Callbacks an app implements to follow download tasks; FileDownloadInstance calls exactly one of
 * them per status message, chosen by the task's updated status.
 */
package com.netease.edu.filedownload.callback;

import android.support.annotation.NonNull;

import com.netease.edu.filedownload.model.BaseDownloadTask;

/**
 * 任务状态回调（主线程），回调时任务的状态与进度已更新
 */
public interface FileDownloadListener {

    void onTaskStarted(@NonNull BaseDownloadTask task);

    void onTaskPending(@NonNull BaseDownloadTask task);

    /**
     * Called for both the connected status (3) and the progress status (4).
     */
    void onTaskProgress(@NonNull BaseDownloadTask task);

    void onTaskPaused(@NonNull BaseDownloadTask task);

    void onTaskRetry(@NonNull BaseDownloadTask task);

    void onTaskCompleted(@NonNull BaseDownloadTask task);

    void onTaskError(@NonNull BaseDownloadTask task);
}
