/*
 * Tracks file downloads run by a shared download task operator and reports their progress and
 * completion to registered listeners. startDownload keys each task by its source URI in tasksByUri
 * and arms a one-second poll on progressHandler. Each poll refreshes byte counts and speed from
 * the download database, lets listeners pick tasks to cancel, and re-arms while listeners and
 * tasks remain. A completion broadcast queries finished rows, reduces them to one task per URI and
 * hands them to listeners. APK downloads take a separate path, where installHandler polls one task
 * each second, updates a notification and installs the file when all bytes have arrived.
 */
package com.netease.edu.study.player.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.edu.model.app.ApkBindListPackage;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.xdownload.XDownloadManager;
import com.netease.edu.xdownload.task.XTask;
import com.netease.edu.xdownload.task.XTaskManager;
import com.netease.edu.xdownload.task.XTaskOperatorUtil;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.statistics.DAStatisticsUtil;
import com.netease.framework.util.ApkDownloadNotification;
import com.netease.framework.util.ApkInstallUtil;
import com.netease.framework.util.FileProviderUtil;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.StudyPrefHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@Deprecated
public class XFileDownloader {

    /**
     * Created lazily by getInstance; the check-then-create there is not synchronized.
     */
    private static XFileDownloader instance = null;

    /**
     * Tasks started by startDownload, keyed by the URI passed in; a new start for the same URI
     * replaces the entry. Entries leave when completion dispatch removes them or a listener's
     * cancel choice removes them.
     */
    private Map<String, XTask> tasksByUri;
    private XTaskOperatorUtil taskOperator;
    /**
     * The progress poll runs only while this set is non-empty, and queries return nothing without
     * listeners. Listeners are always notified through a copy of the set, so a callback may add or
     * remove listeners.
     */
    private HashSet<DownloadListener> listeners;

    /**
     * Built with no explicit Looper, so it binds to the looper of the thread that first calls
     * getInstance. Message 2 is one poll step, and it re-posts itself one second later only while
     * both listeners and tracked tasks remain; otherwise the loop stops until startDownload arms
     * it again.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 2:
                    // Updates the tracked XTask objects in place, so cancelTasks and later
                    // listener callbacks see fresh status and byte counts.
                    queryRunningTasks();
                    // cancelTasks removes the chosen entries from tasksByUri itself, so the
                    // emptiness check below already reflects the cancellations.
                    cancelTasks(tasksByUri);
                    if(!listeners.isEmpty() && !tasksByUri.isEmpty()) {
                        progressHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    private XFileDownloader() {
        listeners = new HashSet<DownloadListener>();
        tasksByUri = new HashMap<String, XTask>();
        // Every query and removal in this class goes through this one operator, which is also the
        // lock object for cursor queries.
        taskOperator = XTaskManager.getInstance().getTaskOperator();
    }

    public static XFileDownloader getInstance() {
        if(instance == null) {
            instance = new XFileDownloader();
        }
        return instance;
    }

    /**
     * Builds "<external cache dir>/file_cache/<fileName>", creating the directory when needed; for
     * a cache dir "/x/cache" and "a.pdf" the result is "/x/cache/file_cache/a.pdf". Returns null
     * when fileName is empty, the external cache dir is unavailable, or the directory cannot be
     * created.
     */
    private String getCacheFilePath(String fileName) throws IOException {
        String cacheFile = null;
        if(!TextUtils.isEmpty(fileName)) {
            File saveDir = null;
            saveDir = BaseApplication.getInstance().getExternalCacheDir();
            if(saveDir != null) {
                String createPathStr = saveDir.getAbsolutePath() + "/file_cache/";
                File createPath = new File(createPathStr);
                // mkdirs returns false when the directory already exists, so isDirectory is
                // checked first to accept an existing directory.
                if(createPath.isDirectory() || createPath.mkdirs()) {
                    cacheFile = createPathStr + fileName;
                }
            }
        }
        return cacheFile;
    }

    /**
     * Collapses completed rows to one task per URI, keeping the highest id. A discarded duplicate
     * is removed from the operator only when the task examined in that step has status 16.
     * Example: ids 5 then 9 for one URI, with 9 at status 16, keeps 9 and removes 5; with 9 at any
     * other status, 9 is kept and nothing is removed.
     */
    private void dispatchTasks(Collection<XTask> tasks) {
        if(!tasks.isEmpty()) {
            // LinkedHashMap keeps URIs in the order they were first seen, so listeners receive
            // them in query order.
            HashMap<String, XTask> tasksMap = new LinkedHashMap<String, XTask>();
            HashSet<XTask> tasksToCancel = new HashSet<XTask>();
            for(XTask task : tasks) {
                XTask preTask = tasksMap.get(task.mUri);
                if(preTask != null) {
                    if(task.mId > preTask.mId) { // replace with latest task
                        tasksMap.put(task.mUri, task);
                        if(task.getCustomStatus() == 16) {
                            tasksToCancel.add(preTask);
                        }
                    } else if(task.getCustomStatus() == 16) { // cancel this duplicate task
                        tasksToCancel.add(task);
                    }
                } else {
                    tasksMap.put(task.mUri, task);
                }
                // A completed URI stops being tracked, so later polls no longer query its id.
                tasksByUri.remove(task.mUri);
                // Stops the pending poll once nothing is left to poll or nobody is listening.
                if(listeners.isEmpty() || tasksByUri.isEmpty()) {
                    progressHandler.removeMessages(2); // stop progress query
                }
            }
            Iterator<DownloadListener> iteratorListener = new HashSet<DownloadListener>(listeners).iterator();
            DownloadListener listener;
            while(iteratorListener.hasNext()) {
                listener = iteratorListener.next();
                listener.onTasksUpdated(tasksMap);
            }
            // Duplicates are removed only after every listener has received the map.
            taskOperator.removeTasks(collectTaskIds(tasksToCancel));
        }
    }

    /**
     * Asks each listener which tasks in the map to cancel and takes the union. Matching entries
     * are removed from the map (tasksByUri at the call site) and their ids passed to the operator.
     * Does nothing when the map is empty or there are no listeners. Ids fill the array in map
     * iteration order.
     */
    private void cancelTasks(Map<String, XTask> tasks) {
        if(!tasks.isEmpty()) {
            if(!listeners.isEmpty()) {
                Set<XTask> tasksToCancel = new HashSet<XTask>();
                DownloadListener listener;
                Iterator<DownloadListener> iteratorListener = new HashSet<DownloadListener>(listeners).iterator();
                while(iteratorListener.hasNext()) {
                    listener = iteratorListener.next();
                    tasksToCancel.addAll(listener.selectTasksToCancel(tasks));
                }
                // URIs are collected first and removed after the loop, because removing through
                // tasks.remove while iterating entrySet would throw
                // ConcurrentModificationException.
                Set<String> uriToCancel = new HashSet<String>();
                long[] idsToCancel = new long[tasksToCancel.size()];
                int index = 0;
                Iterator<Map.Entry<String, XTask>> iterator = tasks.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, XTask> currentEntry = iterator.next();
                    if(tasksToCancel.contains(currentEntry.getValue())) {
                        uriToCancel.add(currentEntry.getKey());
                        idsToCancel[index] = currentEntry.getValue().mId;
                        index ++;
                    }
                }
                Iterator<String> iteratorUri = uriToCancel.iterator();
                while(iteratorUri.hasNext()) {
                    tasks.remove(iteratorUri.next());
                }
                taskOperator.removeTasks(idsToCancel);
            }
        }
    }

    /**
     * Reads rows with status filter 24, keeping only rows whose uri is tracked. A row with a local
     * file becomes a copy of the tracked task with the row's id, status, file, URI and sizes, and
     * gets status 8 when bytes so far equal the total. A tracked row without a local file only
     * updates the tracked task's status. Returns an empty list without listeners, so dispatch then
     * leaves tasksByUri untouched.
     */
    private ArrayList<XTask> queryCompletedTasks() {
        ArrayList<XTask> completed = new ArrayList<XTask>();
        if(!listeners.isEmpty()) {
            XDownloadManager.Query query = new XDownloadManager.Query();
            query.setFilterByStatus(24);
            // All cursor queries in this class lock the operator, so they never run concurrently
            // with each other.
            synchronized (taskOperator) {
                Cursor cursor = taskOperator.query(query);
                if(cursor.moveToFirst()) {
                    String fileName;
                    String realUri;
                    XTask task;
                    do {
                        if(cursor.isAfterLast()) {
                            break;
                        }
                        fileName = cursor.getString(cursor.getColumnIndex("local_uri"));
                        realUri = cursor.getString(cursor.getColumnIndex("uri"));
                        task = tasksByUri.get(realUri);
                        if(task != null && !TextUtils.isEmpty(fileName)) {
                            // Each row gets its own copy because several rows with different ids
                            // can share one tracked URI, and dispatchTasks must compare them as
                            // separate tasks.
                            XTask copy = XTask.newInstance();
                            copy.copyData(task);
                            copy.mId = cursor.getLong(cursor.getColumnIndex("_id"));
                            copy.setCustomStatus(cursor.getInt(cursor.getColumnIndex("status")));
                            copy.mFileName = fileName;
                            copy.mUri = cursor.getString(cursor.getColumnIndex("uri"));
                            copy.mTotalBytes = cursor.getLong(cursor.getColumnIndex("total_size"));
                            copy.mCurrentBytes = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                            if(copy.mTotalBytes == copy.mCurrentBytes) {
                                copy.setCustomStatus(8);
                            }
                            completed.add(copy);
                        } else if(task != null) {
                            task.setCustomStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        }
                    } while (cursor.moveToNext());
                }

                if(!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return completed;
    }

    /**
     * Returns null for null or empty input; otherwise the array has one slot per task. Positive
     * ids fill it from the front and the remaining slots stay 0, so ids 4, 0, 7 in iteration order
     * give [4, 7, 0].
     */
    private long[] collectTaskIds(Collection<XTask> tasksToCancel) {
        long[] idsToCancel = null;
        if(tasksToCancel != null && !tasksToCancel.isEmpty()) {
            idsToCancel = new long[tasksToCancel.size()];
            int index = 0;
            for(XTask task : tasksToCancel) {
                if(task.mId > 0) { // filter invalid tasks
                    idsToCancel[index] = task.mId;
                    index ++;
                }
            }
        }
        return idsToCancel;
    }

    /**
     * Refreshes tracked tasks in place from the rows matching their ids: status, local file, total
     * size, bytes so far and a bytes-per-second speed. Returns the refreshed tasks. Does nothing
     * without listeners or without any positive id.
     */
    private ArrayList<XTask> queryRunningTasks() {
        ArrayList<XTask> running = new ArrayList<XTask>();
        if(!listeners.isEmpty()) {
            long[] ids = collectTaskIds(tasksByUri.values());
            if(ids != null) {
                XDownloadManager.Query query = new XDownloadManager.Query();
                query.setFilterById(ids);
                synchronized (taskOperator) {
                    Cursor cursor = taskOperator.query(query);
                    if(cursor != null) {
                        if(cursor.moveToFirst()) {
                            long total;
                            String fileName;
                            String realUri;
                            long currentTimestamp;
                            XTask task;
                            do {
                                if(cursor.isAfterLast()) {
                                    break;
                                }
                                fileName = cursor.getString(cursor.getColumnIndex("local_uri"));
                                realUri = cursor.getString(cursor.getColumnIndex("uri"));
                                task = tasksByUri.get(realUri);
                                if(task != null && !TextUtils.isEmpty(fileName)) {
                                    task.setCustomStatus(cursor.getInt(cursor.getColumnIndex("status")));
                                    task.mFileName = fileName;
                                    task.mTotalBytes = cursor.getLong(cursor.getColumnIndex("total_size"));
                                    total = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                                    currentTimestamp = System.currentTimeMillis();
                                    // The first sample only records a start time, so speed begins
                                    // at 0.
                                    if(task.mTimestapForSpeed <= 0) {
                                        task.mTimestapForSpeed = currentTimestamp;
                                        task.mSpeedBytes = 0;
                                    } else if(currentTimestamp > task.mTimestapForSpeed) {
                                        if(total > task.mCurrentBytes ) {
                                            // Speed is new bytes times 1000 over elapsed
                                            // milliseconds, with elapsed floored at 1000. 300000
                                            // new bytes after 500 ms gives 300000 B/s rather than
                                            // 600000. When no new bytes arrived, the previous
                                            // speed is kept.
                                            task.mSpeedBytes = (total - task.mCurrentBytes) * 1000 / Math.max(currentTimestamp - task.mTimestapForSpeed, 1000);
                                        }
                                        // When the computed speed exceeds all bytes received so
                                        // far, it is recomputed as total bytes over the time since
                                        // mLastMod.
                                        if(task.mSpeedBytes > total) {
                                            task.mSpeedBytes = total * 1000 / (currentTimestamp - task.mLastMod);
                                        }
                                    } else {
                                        task.mSpeedBytes = 0;
                                    }
                                    // The timestamp and byte count are stored after the speed
                                    // step, so the next poll measures from this sample.
                                    task.mTimestapForSpeed = currentTimestamp;
                                    task.mCurrentBytes = total;
                                    // Equal sizes mark the task with status 8 whatever the row's
                                    // status was.
                                    if(task.mTotalBytes == task.mCurrentBytes) {
                                        task.setCustomStatus(8);
                                    }
                                    running.add(task);
                                }
                            } while (cursor.moveToNext());
                        }

                        if(cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }
        }
        return running;
    }

    /**
     * True only for a non-empty URI still in tasksByUri; entries stay until completion dispatch or
     * a listener cancel removes them.
     */
    public boolean isTaskRunning(String realUri) {
        return !TextUtils.isEmpty(realUri) && tasksByUri != null && !tasksByUri.isEmpty() && tasksByUri.get(realUri) != null;
    }

    /**
     * Returns mId as it stands after startTask, or 0 when the name or URI is empty, the cache path
     * cannot be built, or a custom directory cannot be created. An earlier task for the same URI
     * is removed from the operator before the new one replaces its map entry. Without
     * customCacheDir the file goes to the file_cache directory; otherwise it goes to
     * customCacheDir/fileName.
     */
    public long startDownload(String realUri, String fileName, String customCacheDir, boolean visible) {
        long taskId = 0;
        if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(realUri)) {
            XTask preTask = tasksByUri.get(realUri);
            if(preTask != null) {
                long[] ids = new long[1];
                ids[0] = preTask.mId;
                taskOperator.removeTasks(ids);
            }
            String fullPath = null;
            if(TextUtils.isEmpty(customCacheDir))  {
                try {
                    fullPath = getCacheFilePath(fileName);
                } catch (IOException e) {
                    NTLog.debug("XFileDownloader", e.getMessage());
                    // An IOException aborts the start and returns 0, after only a debug log.
                    return taskId;
                }
            } else {
                fullPath = customCacheDir + File.separator + fileName;
                // Collapses the doubled slash when customCacheDir already ends in one: "/data/dl/"
                // and "a.pdf" give "/data/dl/a.pdf".
                fullPath = fullPath.replace("//", "/");
                File saveDir = new File(customCacheDir);
                if(!saveDir.exists() && !saveDir.mkdirs()) {
                    return taskId;
                }
            }
            FileUtils.prepareFile(fullPath);
            XTask task = XTask.newInstance();
            task.mUri = realUri;
            task.mCustomFileName = fullPath;
            // When getCacheFilePath returned null, this check keeps the task from starting and 0
            // is returned.
            if(!TextUtils.isEmpty(task.mCustomFileName)) {
                taskOperator.startTask(task, visible);
                tasksByUri.put(realUri, task);
                // Arms the poll only when none is pending, so several starts do not run parallel
                // poll loops; with no listeners the poll stays off.
                if(!progressHandler.hasMessages(2) && !listeners.isEmpty()) {
                    progressHandler.sendEmptyMessageDelayed(2, 1000);
                }
                taskId = task.mId;
            }
        }
        return taskId;
    }

    /**
     * The player config supplies the file name from the content and term ids, and the file goes
     * into the default cache directory.
     */
    public long downloadPdf(String realUri, long contentId, int termId, boolean visible) {
        String fullPath = PlayerInstance.getInstance().getPlayerConfig().getPdfCacheFileName(contentId, termId);
        return startDownload(realUri, fullPath, null, visible);
    }

    /**
     * Removes the first row under status filter 7 whose uri contains uriSegment as a substring and
     * that has a local file. Only that one task is removed. tasksByUri is not updated here.
     */
    public void removeTaskByUri(String uriSegment) {
        long taskId = 0;
        XDownloadManager.Query query = new XDownloadManager.Query();
        query.setFilterByStatus(7);
        synchronized (taskOperator) {
            Cursor cursor = taskOperator.query(query);

            if(cursor.moveToFirst()) {
                String fileName;
                String realUri;
                do {
                    if(cursor.isAfterLast()) {
                        break;
                    }
                    realUri = cursor.getString(cursor.getColumnIndex("uri"));
                    fileName = cursor.getString(cursor.getColumnIndex("local_uri"));
                    if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(realUri) && realUri.contains(uriSegment)) {
                        taskId = cursor.getLong(cursor.getColumnIndex("_id")); // after this, we should jump out of this loop
                        break;
                    }
                } while (cursor.moveToNext());
            }

            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
        if(taskId > 0) {
            long[] tasks = new long[1];
            tasks[0] = taskId;
            taskOperator.removeTasks(tasks);
        }
    }

    /**
     * Registering does not start polling; the next startDownload arms it. The set ignores a
     * listener added twice.
     */
    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Removing the last listener cancels any pending poll.
     */
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
        if(listeners.isEmpty()) {
            progressHandler.removeMessages(2);
        }
    }

    /**
     * onTasksUpdated receives completed tasks keyed by URI. selectTasksToCancel is called on every
     * poll with the live tracked map, and the tasks it returns are removed from tracking and from
     * the operator.
     */
    public static interface DownloadListener {

        public void onTasksUpdated(Map<String, XTask> tasksMap);

        public Set<XTask> selectTasksToCancel(Map<String, XTask> tasksMap);

    }

    /**
     * Message 1 checks one APK task. At 100% it records a statistics event and installs the file;
     * otherwise it re-posts the check one second later unless the status is -1 (no row) or 16.
     * Returning true marks the message handled.
     */
    private Handler installHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DownloadApkInfo apkInfo = (DownloadApkInfo) msg.obj;
                    if (updateApkNotification(apkInfo.task.mId, apkInfo.appName)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("\u5e94\u7528\u540d\u79f0", apkInfo.appName);
                        DAStatisticsUtil.trackEvent(21, "\u6346\u7ed1\u4e0b\u8f7d\u5b8c\u6210", apkInfo.appName,params);
                        installApk(apkInfo.task.mCustomFileName); // finished, install apk
                    } else {
                        // not finished yet, check again unless the task failed or is gone
                        int status = queryApkTaskStatus(apkInfo.task.mId);
                        if (status == -1 || status == 16) {
                            break;
                        }
                        // A new Message is built because the one being handled is recycled by the
                        // Looper after dispatch and cannot be sent again.
                        Message newMessage = new Message();
                        newMessage.what = msg.what;
                        newMessage.obj = msg.obj;
                        installHandler.sendMessageDelayed(newMessage, 1000);
                    }
                    break;
            }
            return true;
        }
    });

    // check download finished and install apk.
    private static final class DownloadApkInfo {
        XTask task;
        String appName;

        public DownloadApkInfo(XTask task, String appName) {
            this.task = task;
            this.appName = appName;
        }

    }

    /**
     * Saves to "<external files dir>/<fileName>", starts the task as visible and begins install
     * polling at once. Returns false when a name is empty or the directory is unavailable. The
     * task is never put in tasksByUri, so the progress poll and listeners do not see it.
     */
    public boolean downloadApk(String realUri, String fileName, String appName) {
        boolean downloadApk = false;
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(realUri)) {
            return downloadApk;
        }
        File saveDir = BaseApplication.getInstance().getExternalFilesDir(null);
        if (saveDir != null) {
            String fullPath = saveDir.getAbsolutePath() + "/" + fileName ;
            FileUtils.prepareFile(fullPath);
            XTask task = XTask.newInstance();
            task.mUri = realUri;
            task.mCustomFileName = fullPath;
            if (!TextUtils.isEmpty(task.mCustomFileName)) {
                taskOperator.startTask(task, true);
                downloadApk = true;
                DownloadApkInfo downloadApkInfo = new DownloadApkInfo(task, appName);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = downloadApkInfo;
                // Sent without delay; early checks just refresh the notification and re-post.
                installHandler.sendMessage(msg);
            }
        }
        return downloadApk;
    }

    /**
     * Reads the stored bind info and removes the first row under status filter 7 whose uri equals
     * apkUrl exactly, unlike the substring match in removeTaskByUri. Returns quietly when no info
     * is stored or the query gives no cursor.
     */
    public void removeApkBindTask() {
        ApkBindListPackage.ApkBindInfo apkBindInfo = StudyPrefHelper.getObject("apk_bind_info", ApkBindListPackage.ApkBindInfo.class);
        if (apkBindInfo == null) {
            return;
        }
        long taskId = 0;
        XDownloadManager.Query query = new XDownloadManager.Query();
        query.setFilterByStatus(7);
        synchronized (taskOperator) {
            Cursor cursor = taskOperator.query(query);
            if(cursor == null) {
                return;
            }
            if(cursor.moveToFirst()) {
                String realUri;
                do {
                    if(cursor.isAfterLast()) {
                        break;
                    }
                    realUri = cursor.getString(cursor.getColumnIndex("uri"));
                    if(!TextUtils.isEmpty(realUri) && realUri.equals(apkBindInfo.apkUrl)) {
                        taskId = cursor.getLong(cursor.getColumnIndex("_id")); // after this, we should jump out of this loop
                        break;
                    }
                } while (cursor.moveToNext());
            }
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
        if(taskId > 0) {
            long[] tasks = new long[1];
            tasks[0] = taskId;
            taskOperator.removeTasks(tasks);
        }
    }

    // install apk
    private void installApk(String fileName) {
        NTLog.debug("XFileDownloader", "installApk " + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            File apkFile = new File(fileName);
            // The file is handed over together with the app's file provider authority.
            ApkInstallUtil.installApk(BaseApplication.getInstance(), FileProviderUtil.AUTHORITY, apkFile);
        }
    }

    // query task status, -1 if the task no longer exists
    private int queryApkTaskStatus(long id) {
        // Stays -1 when the query gives no cursor or no row, which the install poll treats as the
        // task being gone.
        int status = -1;
        XDownloadManager.Query query = new XDownloadManager.Query();
        query.setFilterById(id);
        synchronized (taskOperator) {
            Cursor cursor = taskOperator.query(query);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        status = cursor.getInt(cursor.getColumnIndex("status"));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return status;
    }

    // update notification
    private boolean updateApkNotification(long id, String appName) {
        // Progress is -1 until a positive total size is read, 100 only when bytes so far equal the
        // total, and otherwise a truncated percentage: 512 of 2048 gives 25, and 2047 of 2048
        // gives 99. The notification is updated on every call, including with -1.
        int progress = - 1;
        Long totalSize = 0L;
        Long currentSize = 0L;
        XDownloadManager.Query query = new XDownloadManager.Query();
        query.setFilterById(id);
        synchronized (taskOperator) {
            Cursor cursor = taskOperator.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    if (!cursor.isAfterLast()) {
                        totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                        currentSize = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                    }
                } catch (Exception e) {
                    NTLog.error("XFileDownloader", e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }

        if (totalSize > 0) {
            // Both values are boxed Longs, so equals compares values where == would compare
            // references.
            if (totalSize.equals(currentSize)) {
                progress = 100;
            } else {
                progress = (int)(100.0F * currentSize / totalSize);
            }
        }
        ApkDownloadNotification.getInstance().updateProgress(progress, appName);
        return progress == 100;
    }


    /**
     * On the completion action, fetches completed rows through the singleton and dispatches them
     * to listeners; any other action is ignored.
     */
    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "android.intent.action.XDOWNLOAD_COMPLETE".equals(intent.getAction())) {
                NTLog.debug("XFileDownloader", "ACTION_DOWNLOAD_COMPLETE");
                getInstance().dispatchTasks(getInstance().queryCompletedTasks());
            }
        }
    }

}
