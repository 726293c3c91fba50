/*
 * Wraps a ThreadPoolExecutor built by FileDownloadExecutors with the given maximum thread count,
 * exposing submit and dequeue.
 */
package com.netease.edu.filedownload.internal.service;

import com.netease.edu.filedownload.internal.util.FileDownloadExecutors;
import com.netease.edu.filedownload.internal.util.LogUtils;

import java.util.concurrent.ThreadPoolExecutor;

class FileDownloadThreadPool {

    private ThreadPoolExecutor executor;

    FileDownloadThreadPool(int maxThread) {
        executor = FileDownloadExecutors.newDefaultThreadPool(maxThread, "Network-ThreadPool");
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /*package*/ void removeTask(Runnable task) {
        // ThreadPoolExecutor.remove only takes a task out of the waiting queue. It returns false
        // for a task that is already running or not present.
        boolean succ = executor.remove(task);
        LogUtils.debug("%s, removeTask[%s] %B", "Network-ThreadPool", task, succ);
    }
}
