/*
 * Tracks course download items against tasks of the file download client and passes task events on
 * to registered observers. startDownload validates an item, builds either a plain file task or an
 * m3u8 task depending on the URL, records the item under the task id and starts the task. The
 * listener registered in the constructor then looks items up by that id, copies bytes, speed and a
 * mapped status into the item's task, and notifies observers. Items leave the map on completion,
 * error or deletion, so resumeOrStart starts them again from scratch afterwards.
 */
package com.netease.edu.study.coursedownload;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.netease.edu.filedownload.FileDownloadClient;
import com.netease.edu.filedownload.callback.FileDownloadListener;
import com.netease.edu.filedownload.model.BaseDownloadTask;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.log.NTLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseDownloadManager2 {
    private static final String TAG = "CourseDownloadManager2";


    /**
     * 不同的观察者通过该接口获取对应的变动
     * {@link CourseDownloadManager2#addObserver(Observer)}
     */
    public interface Observer {
        /**
         * 当一个条目的数据改变时，会回调此接口
         *
         * @param courseDownloadItem 数据改变的条目
         */
        void onItemChanged(CourseDownloadItem courseDownloadItem);

        /**
         * 某些的条目的数据改变时，会回调此接口
         *
         * @param courseDownloadItems 数据改变的条目
         */
        void onItemsChanged(Collection<CourseDownloadItem> courseDownloadItems);
    }

    /**
     * ArraySet ignores duplicates, so adding the same observer twice still gives one callback per
     * event.
     */
    private Set<Observer> observers;

    /**
     * 总数据
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CourseDownloadItem> items;

    public CourseDownloadManager2() {
        items = new HashMap<>();
        observers = new ArraySet<>();
        // From here on, task callbacks reach this instance through downloadListener.
        FileDownloadClient.registerListener(TAG, downloadListener);
    }

    /**
     * 添加一个观察者
     */
    public void addObserver(Observer observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * 打开或者关闭日志打印
     */
    public void setLogEnabled(boolean logEnabled) {
        FileDownloadClient.setLogEnabled(logEnabled);
    }

    /**
     * 是否允许用移动网络下载
     */
    public void setAllowMobileNetwork(boolean allowed) {
        FileDownloadClient.setAllowMobileNetwork(allowed);
    }

    /**
     * 添加一个条目到当前下载队列
     */
    public void startDownload(final CourseDownloadItem item) {
        // 发起下载请求

        if (!checkItemValid(item)) {
            // 校验item的合法性
            return;
        }

        String url = item.getUrl();
        try {
            // The task id is written back to the item's task before saving, so getTaskId later
            // matches the map key that the callbacks use.
            XTask task = (XTask) item.getTask();
            BaseDownloadTask baseDownloadTask = createTask(item, url, task);
            task.mId = baseDownloadTask.getId();

            item.save();
            // 开启下载
            baseDownloadTask.start();
            items.put(baseDownloadTask.getId(), item);
        } catch (Exception e) {
            // If building or starting the task throws, the item never enters the map. It is marked
            // with status 16, the same value toCustomStatus gives for -1, and observers are told
            // directly, since no client callback will arrive for it.
            NTLog.error(TAG, e.getMessage());
            item.setStatus(16);
            if (item.getTask() instanceof XTask) {
                ((XTask) item.getTask()).setCustomStatus(toCustomStatus((byte) -1));
            }
            for (Observer observer : observers) {
                observer.onItemChanged(item);
            }
        }
    }

    /**
     * 暂停一个条目的下载
     */
    public void pauseDownload(CourseDownloadItem item) {
        // 暂停下载
        if (!checkItemValid(item)) {
            // 校验item的合法性
            return;
        }

        long taskId = item.getTaskId();
        XTask task = (XTask) item.getTask();
        // Reason 100 is recorded on the item's task before the client is asked to pause; the later
        // onTaskPaused sync does not touch it.
        task.mPausedReason = 100;
        FileDownloadClient.pause((int) taskId);
    }

    /**
     * 暂停条目集合中所有条目的下载
     */
    public void pauseDownloads(Collection<CourseDownloadItem> courseDownloadItems) {
        // 暂停下载
        if (courseDownloadItems != null && !courseDownloadItems.isEmpty()) {
            List<Integer> ids = new ArrayList<>(courseDownloadItems.size());
            for (CourseDownloadItem item : courseDownloadItems) {
                // Unlike pauseDownload, this method does not validate items, so each item must
                // carry an XTask.
                XTask task = (XTask) item.getTask();
                task.mPausedReason = 100;
                ids.add((int) item.getTaskId());
            }
            FileDownloadClient.pauseAll(ids);
        }
    }

    /**
     * 恢复一个条目的下载，不在下载数据中时重新开始下载
     */
    public void resumeOrStart(CourseDownloadItem item) {
        // 发起下载请求

        if (!checkItemValid(item)) {
            // 校验item的合法性
            return;
        }

        int id = (int) item.getTaskId();
        // An item missing from the map, for example after it completed, failed or was deleted, is
        // started again through startDownload instead of being resumed.
        CourseDownloadItem content = items.get(id);
        if (content != null) {
            FileDownloadClient.resume((int) item.getTaskId());
        } else {
            startDownload(item);
        }
    }

    private FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        public void onTaskStarted(@NonNull BaseDownloadTask task) {
            CourseDownloadItem item = items.get(task.getId());
            // Events for ids not in the map, such as tasks this instance did not start, are
            // ignored.
            if (item == null) {
                return;
            }
            syncTaskState(task, item);
            // A start is the only event reported through onItemChanged; the other events go
            // through notifyTaskChanged and onItemsChanged.
            for (Observer observer : observers) {
                observer.onItemChanged(item);
            }
        }

        @Override
        public void onTaskPending(@NonNull BaseDownloadTask task) {
            notifyTaskChanged(task);
        }

        @Override
        public void onTaskProgress(@NonNull BaseDownloadTask task) {
            CourseDownloadItem content = items.get(task.getId());
            // A progress event only updates the item's byte counts, speed and status; no observer
            // is called.
            syncTaskState(task, content);
        }

        @Override
        public void onTaskPaused(@NonNull BaseDownloadTask task) {
            notifyTaskChanged(task);
        }

        @Override
        public void onTaskRetry(@NonNull BaseDownloadTask task) {
            notifyTaskChanged(task);
        }

        @Override
        public void onTaskCompleted(@NonNull BaseDownloadTask task) {
            // Observers are notified before the removal, because notifyTaskChanged looks the item
            // up in the map and would otherwise return early. The finished task is then released.
            notifyTaskChanged(task);
            items.remove(task.getId());
            task.release();
        }

        @Override
        public void onTaskError(@NonNull BaseDownloadTask task) {
            notifyTaskChanged(task);
            // Dropping the item means a later resumeOrStart builds a new task for it.
            items.remove(task.getId());
        }
    };

    /**
     * 把下载任务的状态同步到条目上
     *
     * @param target 下载任务
     * @param source 需要同步的条目
     */
    private static void syncTaskState(BaseDownloadTask target, CourseDownloadItem source) {
        if (target == null || source == null) {
            return;
        }

        XTask task = (XTask) source.getTask();
        // The larger total is kept, so a smaller report cannot shrink it: with 5000 recorded and 0
        // reported, the total stays 5000.
        task.mTotalBytes = Math.max(target.getTotalBytes(), task.mTotalBytes);
        task.mCurrentBytes = target.getCurrentBytes();
        task.mSpeedBytes = target.getSpeed();
        task.setCustomStatus(toCustomStatus(target.getStatus()));
    }


    /**
     * 状态转化
     */
    private static int toCustomStatus(byte status) {
        int customStatus;
        // Maps the client's status byte onto the item's status scale. Several client values
        // collapse to one, so 2 through 5 all become 2, and unlisted values become 0.
        switch (status) {
            case -1:
            case 0:
                customStatus = 16;
                break;
            case 1:
                customStatus = 1;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                customStatus = 2;
                break;
            case 6:
                customStatus = 4;
                break;
            case 7:
                customStatus = 8;
                break;
            case 10:
                customStatus = -1;
                break;
            default:
                customStatus = 0;
                break;
        }
        return customStatus;
    }

    private BaseDownloadTask createTask(CourseDownloadItem item, String url, XTask task) throws Exception{
        // Whether a URL is m3u8 depends only on its last path segment, so a query string after the
        // file name does not change the result.
        if (isM3u8Url(url)) {
            return createM3u8Task(item, url, task);
        } else {
            // create a file download task
            return FileDownloadClient.newTask(url, item.getAbsoluteFilePath()).build();
        }
    }

    private BaseDownloadTask createM3u8Task(CourseDownloadItem item, String url, XTask task) throws Exception {
        // create a m3u8 download task
        if (TextUtils.isEmpty(task.mCustomFileName) || !task.mCustomFileName.endsWith(".m3u8")) {
            task.mCustomFileName = item.getAbsoluteFilePath()
                    + File.separator + item.getFileName() + ".m3u8";
        }
        return FileDownloadClient.newTask(url, task.mCustomFileName).setM3u8(true).build();
    }

    /**
     * 将任务更新到内部事件，并且回调{@link CourseDownloadManager2.Observer#onItemsChanged(Collection)}接口
     */
    private void notifyTaskChanged(@NonNull BaseDownloadTask task) {
        CourseDownloadItem content = items.get(task.getId());
        if (content == null) {
            return;
        }

        syncTaskState(task, content);

        for (Observer observer : observers) {
            // Each observer gets a one-element list holding this item.
            observer.onItemsChanged(Collections.singletonList(content));
        }
    }

    private boolean checkItemValid(CourseDownloadItem item) {
        boolean check = true;
        if (item == null
                || TextUtils.isEmpty(item.getUrl())
                || item.getDownloadModuleVersion() != 1) {
            NTLog.error(TAG, "startItem error, item invalid params");
            check = false;
        }
        return check;
    }

    private boolean isM3u8Url(String url) {
        boolean m3u8 = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String lastSegment = uri.getLastPathSegment();
            if (lastSegment != null && lastSegment.endsWith(".m3u8")) {
                m3u8 = true;
            }
        }
        return m3u8;
    }

    public void deleteDownloads(Collection<CourseDownloadItem> courseDownloadItems) {
        if (courseDownloadItems == null || courseDownloadItems.isEmpty()) {
            return;
        }

        // 停止任务下载，并且删除数据、文件
        List<Integer> taskIds = new ArrayList<>(courseDownloadItems.size());
        for (CourseDownloadItem item : courseDownloadItems) {
            long taskId = item.getTaskId();
            taskIds.add((int) taskId);

            // 本地数据
            items.remove((int) taskId);
            // 磁盘缓存，存放在预设目录下的文件
            String url = item.getUrl();
            String filePath = ((XTask) item.getTask()).mCustomFileName;
            File downloadFile = new File(filePath);
            // For m3u8 items the parent directory of the playlist file is removed; for other
            // items, only the file named by mCustomFileName.
            if (isM3u8Url(url)) {
                // 需要删除文件夹
                deleteFileOrDir(downloadFile.getParentFile());
            } else {
                deleteFileOrDir(downloadFile);
            }
        }
        // All client tasks are deleted in one call, after the local cleanup.
        FileDownloadClient.deleteTasks(taskIds);
    }

    private static void deleteFileOrDir(File fileOrDir) {
        if (fileOrDir == null || !fileOrDir.exists()) {
            return;
        }

        // 文件删除
        if (fileOrDir.isFile()) {
            fileOrDir.delete();
            return;
        }

        // Removes only the regular files directly inside the directory; File.delete then removes
        // the directory only if nothing else is left in it.
        if (fileOrDir.isDirectory()) {
            // 遍历删除目录
            File[] files = fileOrDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            }
            fileOrDir.delete();
        }
    }
}
