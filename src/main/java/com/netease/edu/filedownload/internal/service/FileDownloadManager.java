/*
 * Runs download tasks inside the service process. start reconciles a task with its database record
 * and its file on disk, decides whether to launch it, and then builds a
 * BaseDownloadLaunchRunnable. It records the runnable in runningTasks under the task id and hands
 * it to a bounded thread pool. pause takes tasks out of the pool queue before pausing them, and
 * clearTaskData pauses tasks, forgets them and deletes their records. Entries enter runningTasks
 * only through start and leave only through clearTaskData.
 */
package com.netease.edu.filedownload.internal.service;

import com.netease.edu.filedownload.database.FileDownloadDatabase;
import com.netease.edu.filedownload.database.internal.SqliteDatabaseImpl;
import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.download.BaseDownloadLaunchRunnable;
import com.netease.edu.filedownload.internal.download.BaseDownloadStatusCallback;
import com.netease.edu.filedownload.internal.download.GroupDownloadStatusCallback;
import com.netease.edu.filedownload.internal.download.SingleDownloadStatusCallback;
import com.netease.edu.filedownload.internal.util.LogUtils;
import com.netease.edu.filedownload.model.internal.FileDownloadModel;
import com.netease.edu.filedownload.model.internal.FileInfoSnapshot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载任务管理器
 */
class FileDownloadManager {

    /**
     * Maps a task id to its runnable. It is a concurrent map because pause and clearTaskData are
     * not synchronized, unlike start.
     */
    private final ConcurrentHashMap<Integer, BaseDownloadLaunchRunnable> runningTasks;
    private final FileDownloadThreadPool threadPool;
    private final FileDownloadDatabase database;

    FileDownloadManager() {

        database = SqliteDatabaseImpl.getInstance();
        int maxThread = FileDownloadInstance.getInstance().getConfig().getMaxThreadCount();
        // Zero, negatives and anything from 3 up become 3, so only 1 and 2 are kept: a configured
        // 5 gives 3, and a configured 2 stays 2.
        if (maxThread <= 0 || maxThread >= 3) {
            maxThread = 3;
        }
        runningTasks = new ConcurrentHashMap<>();
        threadPool = new FileDownloadThreadPool(maxThread);
        LogUtils.debug("%s, init, maxThread[%d]", "FileDownloadManager", maxThread);

    }

    /**
     * Synchronized so that, across concurrent start calls, the runningTasks check and the later
     * put run as one step. A null config is ignored.
     */
    public synchronized void start(TaskIntoServiceConfig config) {
        if (config == null) {
            return;
        }
        int taskId = config.getTaskId();
        LogUtils.debug("%s, Thread[%s], start task[%d]", "FileDownloadManager", Thread.currentThread().getName(), taskId);

        boolean needAddDownloadModel = true;
        FileDownloadModel downloadModel = null;
        try {
            // A missing target file makes the stored progress useless, so the record is dropped
            // and a fresh model is built below. A database error also leaves the model null, which
            // leads to a fresh model.
            File targetFile = new File(config.getFileName());
            if (!targetFile.exists()) {
                // 如果数据库存在，但是下载文件已经被删除
                database.remove(taskId);
            } else {
                // 数据库存在，且下载文件存在
                downloadModel = database.find(taskId);
            }

        } catch (Exception ex) {
            LogUtils.error("%s, database maybe not exist, error = %s", "FileDownloadManager", ex.getMessage());
        }
        // 数据库中没有该任务的下载信息，则新建该任务的数据Model
        if (downloadModel == null) {
            LogUtils.debug("%s, task[%d] not exist, so create new", "FileDownloadManager", taskId);
            downloadModel = new FileDownloadModel();
            downloadModel.setId(taskId);
            downloadModel.setGroupId(taskId);
            downloadModel.setSoFar(0L);
            downloadModel.setTotal(0L);
            downloadModel.setStatus((byte) 0);
            downloadModel.setConnectionCount(1);
            downloadModel.setFileName(config.getFileName());
            downloadModel.setPath(config.getPath());
            downloadModel.setUrl(config.getUrl());

        } else {
            // An existing record keeps its progress and status but takes its path from the current
            // request.
            downloadModel.setPath(config.getPath());
            LogUtils.debug("%s, task[%d] already exist, so continue", "FileDownloadManager", taskId);
            // 数据库中已经有该任务的下载信息，则继续使用
            needAddDownloadModel = false;
        }

        boolean needStartDownload = true;
        byte status = downloadModel.getStatus();
        // Statuses 6, 0, -1 and 7 launch without checking runningTasks. Any other status launches
        // only if no runnable is stored for the id. A fresh model has status 0, so it always
        // launches.
        switch (status) {
            case 6:
            case 0:
            case -1:
            case 7:
                // 如果是上述状态任务，均可以继续进行下载
                break;
            default:
                // 运行中或其他状态，则需要继续判断是否在正在运行任务列表
                if (runningTasks.containsKey(downloadModel.getId())) {
                    needStartDownload = false;
                }
                break;
        }

        // 首次下载，需要将下载model保存到数据库中
        if (needAddDownloadModel) {
            database.insert(downloadModel);
        }

        // 需要启动的下载任务，加入正在下载任务池中
        if (needStartDownload) {
            BaseDownloadStatusCallback callback;
            if (config.isGroup()) {
                // 合并任务，使用分组回调
                callback = new GroupDownloadStatusCallback(database, config.getProgressInterval());
                LogUtils.debug("%s, create NeedMergeTask", "FileDownloadManager");
            } else {
                // 非合并下载的任务，直接使用单任务回调
                callback = new SingleDownloadStatusCallback(database, config.getProgressInterval());
                LogUtils.debug("%s, create SingleTask", "FileDownloadManager");

            }
            BaseDownloadLaunchRunnable runnable = new BaseDownloadLaunchRunnable.Builder(downloadModel, callback)
                    .setProgressInterval(config.getProgressInterval())
                    .setThreadCount(config.getThreadCount())
                    .setForceRedownload(config.isForceRedownload())
                    .setGroup(config.isGroup())
                    .setExtras(config.getExtras())
                    .build();
            // put replaces any runnable already stored for this id. prepare runs on the calling
            // thread before the pool receives the task.
            runningTasks.put(downloadModel.getId(), runnable);
            runnable.prepare();
            threadPool.execute(runnable);
        }
    }

    /**
     * Returns false only for a null list, and true otherwise, even when no id matched. Non-Integer
     * elements are skipped, and paused entries stay in runningTasks.
     */
    public boolean pause(List pauseIds, byte status) {
        if (pauseIds == null) {
            return false;
        }
        List<BaseDownloadLaunchRunnable> needPauseTasks = new ArrayList<>();
        for (Object obj : pauseIds) {
            if (obj instanceof Integer) {
                LogUtils.debug("%s, pause id[%s]", "FileDownloadManager", obj);
                BaseDownloadLaunchRunnable runnable = runningTasks.get(obj);
                if (runnable != null) {
                    needPauseTasks.add(runnable);
                }
            }
        }
        // 先将所有的待暂停任务从线程池中下掉
        for (BaseDownloadLaunchRunnable task : needPauseTasks) {
            // Removing first stops a task still waiting in the pool queue from starting after its
            // pause. A task already running is left to task.pause below.
            threadPool.removeTask(task);
        }
        // 在调用暂停方法
        long ms;
        for (BaseDownloadLaunchRunnable task : needPauseTasks) {
            if (task != null) {
                ms = System.currentTimeMillis();
                task.pause(status);
                LogUtils.debug("%s, pause task[%s], consume time %s", "FileDownloadManager", task, System.currentTimeMillis() - ms);
            }
        }
        return true;
    }

    /*package*/void clearTaskData(List idList) {
        if (idList == null || idList.isEmpty()) {
            return;
        }
        LogUtils.debug("%s, clearTaskData list", "FileDownloadManager");
        // Pauses with status 0 first, then drops each Integer id from runningTasks and from the
        // database.
        pause(idList, (byte) 0);
        for (Object id : idList) {
            if (id instanceof Integer) {
                runningTasks.remove(id);
                database.remove(((Integer) id).intValue());
            }
        }
    }

    /*package*/FileInfoSnapshot getSnapshot(int id) {
        // Reads straight from the database, so an id with no record yields null.
        FileDownloadModel model = database.find(id);
        return model != null ? new FileInfoSnapshot(model) : null;
    }

}
