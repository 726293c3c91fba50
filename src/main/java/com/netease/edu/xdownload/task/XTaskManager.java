/*
 * Keeps an ordered queue of tasks and drives them through the shared XDownloadManager. startTask
 * marks a task 32 and schedule turns queued tasks into running ones (1 or 2), up to maxTaskCount
 * and subject to the wifi rule. While started, refreshRunnable runs refresh every second: it
 * queries the rows of running tasks, updates them, and drops finished, failed or vanished tasks.
 * It then fills freed slots and notifies every listener. All state is unsynchronized and the
 * handler runs on the main looper, so calls are expected on the main thread.
 */
package com.netease.edu.xdownload.task;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.netease.edu.xdownload.XDownloadManager;
import com.netease.framework.app.AppModuleProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务队列：排队（32）的任务按最大并行数交给下载表，运行中每秒从下载表刷新状态与进度并通知监听者；
 * 完成或失败的任务通知后离开队列，下载行被删除的任务以 onTasksReset 通知。在主线程调用。
 */
public class XTaskManager {

    /**
     * Each callback receives the tag the listener was registered under.
     */
    public interface TaskListener {

        void onTaskChanged(Object tag, XTask task);

        /**
         * 这些任务的下载已被删除，已离开队列
         */
        void onTasksReset(Object tag, Collection<XTask> tasks);

        void onTasksChanged(Object tag, Collection<XTask> tasks);
    }

    public static class TaskQueue {

        /**
         * Queue order is start order: schedule walks this list from the front.
         */
        private final List<XTask> tasks = new ArrayList<>();

        public List<XTask> getTasks() {
            // Returns a copy, so callers cannot change the queue through it.
            return new ArrayList<>(tasks);
        }
    }

    private static XTaskManager instance;

    /**
     * Insertion-ordered, so listeners are notified in registration order; registering again under
     * the same tag replaces the old listener.
     */
    private final Map<Object, TaskListener> listeners = new LinkedHashMap<>();
    private final TaskQueue taskQueue = new TaskQueue();
    private final XDownloadManager downloadManager = new XDownloadManager();
    private final XTaskOperatorUtil taskOperator = new XTaskOperatorUtil(downloadManager);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Limit on tasks whose custom status is 1 or 2; queued (32) and paused (4) tasks do not count.
     */
    private int maxTaskCount = 3;
    private boolean wifiOnly;
    private boolean started;

    /**
     * Re-posts itself every second only while started and some task is queued or running.
     * Otherwise the loop stops until scheduleRefresh posts it again.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (started && hasActiveTasks()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized XTaskManager getInstance() {
        if (instance == null) {
            instance = new XTaskManager();
        }
        return instance;
    }

    /**
     * 开始调度与刷新；仅 wifi 下载的初值取自应用配置
     */
    public void start() {
        started = true;
        AppModuleProxy.AppConfigProxy config = AppModuleProxy.getInstance().getAppConfigProxy();
        if (config != null) {
            // With no config, wifiOnly keeps its current value.
            wifiOnly = !config.isMobileNetworkAllowed();
        }
        scheduleRefresh();
    }

    /**
     * 停止刷新，下载本身不受影响
     */
    public void shutdown() {
        started = false;
        // Cancels only the pending refresh; the download rows keep running.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * 操作任务前调用，未启动时启动
     */
    public void prepare() {
        if (!started) {
            start();
        }
    }

    public void addTaskListener(Object tag, TaskListener listener) {
        listeners.put(tag, listener);
    }

    public void removeTaskListener(Object tag) {
        listeners.remove(tag);
    }

    public void setMaxTaskCount(int maxTaskCount) {
        this.maxTaskCount = maxTaskCount;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        scheduleRefresh();
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public XTaskOperatorUtil getTaskOperator() {
        return taskOperator;
    }

    /**
     * 加入队列但不开始，已在队列中时什么也不做
     */
    public void addTask(XTask task) {
        // Uniqueness is by isSame, so a second instance for the same download is not added.
        if (find(task) == null) {
            taskQueue.tasks.add(task);
        }
    }

    /**
     * 排队等待下载，返回任务当前的下载id（已开始时为新id）
     */
    public long startTask(XTask task) {
        addTask(task);
        // find returns the instance already in the queue, which may not be the argument, so id and
        // status are read from it. If schedule starts a new download here, mId is the new id. If
        // all slots are busy, it is still the old id, possibly 0.
        XTask queued = find(task);
        queued.setCustomStatus(32);
        schedule();
        scheduleRefresh();
        return queued.mId;
    }

    /**
     * 重新排队，有已下载的部分时续传
     */
    public void resumeTask(XTask task) {
        startTask(task);
    }

    public void pauseTask(XTask task) {
        XTask queued = find(task);
        if (queued == null) {
            return;
        }
        // Only a task with a download row is paused in the download manager. A task still waiting
        // with id 0 just changes its custom status.
        if (queued.mId > 0) {
            downloadManager.pause(queued.mId);
            queued.status = 4;
        }
        queued.setCustomStatus(4);
        for (Map.Entry<Object, TaskListener> entry : listeners.entrySet()) {
            entry.getValue().onTaskChanged(entry.getKey(), queued);
        }
        // Pausing frees a running slot, so the next queued task can start at once.
        schedule();
    }

    public void pauseTasks(Collection<XTask> tasks) {
        for (XTask task : tasks) {
            pauseTask(task);
        }
    }

    /**
     * 移出队列并删除下载及文件
     */
    public void deleteTasks(List<XTask> tasks) {
        List<Long> ids = new ArrayList<>();
        for (XTask task : tasks) {
            // find returns null for a task not in the queue, and removing null leaves the list
            // unchanged.
            taskQueue.tasks.remove(find(task));
            if (task.mId > 0) {
                // Ids come from the passed tasks, not the queued instances.
                ids.add(task.mId);
            }
        }
        // The tasks left the queue first, so the next refresh does not report them through
        // onTasksReset.
        removeTasks(toArray(ids));
        schedule();
    }

    /**
     * 删除这些下载及文件，队列中运行的对应任务在下次刷新时以 onTasksReset 通知
     */
    public void removeTasks(long[] ids) {
        taskOperator.removeTasks(ids);
        scheduleRefresh();
    }

    private XTask find(XTask task) {
        for (XTask queued : taskQueue.tasks) {
            if (queued.isSame(task)) {
                return queued;
            }
        }
        return null;
    }

    private boolean isRunning(XTask task) {
        // Waiting (1) and downloading (2) count as running for slots and for refresh queries.
        return task.getCustomStatus() == 1 || task.getCustomStatus() == 2;
    }

    private boolean hasActiveTasks() {
        for (XTask task : taskQueue.tasks) {
            if (isRunning(task) || task.getCustomStatus() == 32) {
                return true;
            }
        }
        return false;
    }

    private void scheduleRefresh() {
        // Removing first keeps at most one refresh pending and restarts its one-second delay on
        // every call.
        handler.removeCallbacks(refreshRunnable);
        if (started) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    /**
     * 运行数未满且网络允许时，依次开始排队的任务（有下载行的续传该行），返回开始的任务
     */
    private List<XTask> schedule() {
        List<XTask> startedTasks = new ArrayList<>();
        int running = 0;
        for (XTask task : taskQueue.tasks) {
            if (isRunning(task)) {
                running++;
            }
        }
        // Under wifi-only without wifi, nothing starts and queued tasks keep status 32.
        if (wifiOnly && !isWifiConnected()) {
            return startedTasks;
        }
        for (XTask task : taskQueue.tasks) {
            // Example: with maxTaskCount 3, two running tasks and three queued tasks, only the
            // first queued task starts.
            if (running >= maxTaskCount) {
                break;
            }
            if (task.getCustomStatus() == 32) {
                // An existing row is resumed. If there is no id or the resume fails, a new
                // download is enqueued, which replaces mId.
                if (task.mId > 0 && downloadManager.resume(task.mId)) {
                    task.status = 1;
                    task.setCustomStatus(1);
                } else {
                    taskOperator.startTask(task, false);
                }
                startedTasks.add(task);
                running++;
            }
        }
        return startedTasks;
    }

    private void refresh() {
        // Keyed by download id, so the cursor rows can be matched back to their tasks.
        Map<Long, XTask> running = new LinkedHashMap<>();
        for (XTask task : taskQueue.tasks) {
            if (isRunning(task)) {
                running.put(task.mId, task);
            }
        }
        List<XTask> changed = new ArrayList<>();
        // Starts with every running task. Each returned row removes its task, so whatever remains
        // had its row deleted.
        List<XTask> reset = new ArrayList<>(running.values());
        if (!running.isEmpty()) {
            Cursor cursor = taskOperator.query(new XDownloadManager.Query()
                    .setFilterById(toArray(new ArrayList<>(running.keySet()))));
            while (cursor != null && cursor.moveToNext()) {
                XTask task = running.get(cursor.getLong(cursor.getColumnIndex("_id")));
                reset.remove(task);
                if (updateTask(task, cursor)) {
                    changed.add(task);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Tasks whose row vanished leave the queue and are reported as reset, not as changed.
        taskQueue.tasks.removeAll(reset);
        for (XTask task : changed) {
            // Finished (8) and failed (16) tasks leave the queue but are still reported in
            // changed.
            if (task.getCustomStatus() == 8 || task.getCustomStatus() == 16) {
                taskQueue.tasks.remove(task);
            }
        }
        // Scheduling after the removals fills the freed slots in the same tick. Newly started
        // tasks are reported as changed too.
        changed.addAll(schedule());
        // For each listener, reset is delivered before changed, and an empty list is never
        // delivered.
        for (Map.Entry<Object, TaskListener> entry : listeners.entrySet()) {
            if (!reset.isEmpty()) {
                entry.getValue().onTasksReset(entry.getKey(), reset);
            }
            if (!changed.isEmpty()) {
                entry.getValue().onTasksChanged(entry.getKey(), changed);
            }
        }
    }

    /**
     * 用下载行更新任务（界面状态取行的状态，速度按两次刷新间的字节数计算），返回是否有变化
     */
    private static boolean updateTask(XTask task, Cursor cursor) {
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        long current = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
        // 总大小未知时行中为 -1
        long total = Math.max(cursor.getLong(cursor.getColumnIndex("total_size")), 0);
        long now = System.currentTimeMillis();
        // Computed before the fields are overwritten; a speed change alone does not count as a
        // change.
        boolean changed = status != task.status || current != task.mCurrentBytes || total != task.mTotalBytes;
        // Example: 1,000,000 new bytes over 2000 ms gives 500,000 bytes per second. The result is
        // 0 on the first refresh or if the clock did not advance, and a byte count that went down
        // is clamped to 0.
        task.mSpeedBytes = task.mTimestapForSpeed > 0 && now > task.mTimestapForSpeed
                ? Math.max(current - task.mCurrentBytes, 0) * 1000 / (now - task.mTimestapForSpeed) : 0;
        task.mTimestapForSpeed = now;
        task.mCurrentBytes = current;
        task.mTotalBytes = total;
        task.mFileName = cursor.getString(cursor.getColumnIndex("local_uri"));
        task.status = status;
        task.reason = cursor.getInt(cursor.getColumnIndex("reason"));
        // The custom status follows the row. At 8 or 16 the task leaves the queue in refresh, and
        // at 4 it stops being queried.
        task.setCustomStatus(status);
        return changed;
    }

    private static long[] toArray(List<Long> ids) {
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }

    private static boolean isWifiConnected() {
        Context context = AppModuleProxy.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected active network of type wifi counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
