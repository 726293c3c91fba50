/*
 * Keeps the in-memory list of course download items and drives each one through one of two
 * download engines: items whose module version is 1 go to a CourseDownloadManager2, and all others
 * go to the shared XTaskManager queue under the tag "CourseDownloadManagerImpl". Both engines
 * report back through callbacks that match incoming tasks to items with isSame, copy the new task
 * data into the item, save it, and pass the change to every registered listener. Every listener
 * notification ends by refreshing the ongoing notification with the unfinished count. Items enter
 * through startItem or restoreDownloadItems, which reads them from the database, and they leave
 * through removeItems, which also deletes their database rows. Network changes show mobile-data
 * tips and requeue items waiting for WiFi, and the app-quit event prunes queued tasks that no item
 * owns.
 */
package com.netease.edu.study.coursedownload.manager;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.study.coursedownload.CourseDownloadInstance;
import com.netease.edu.study.coursedownload.CourseDownloadManager2;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.provider.CourseDownloadItemProvider;
import com.netease.edu.study.coursedownload.provider.CourseDownloadItemProviderFactory;
import com.netease.edu.study.coursedownload.statistics.CourseDownloadStatistics;
import com.netease.edu.study.database.model.CourseDownloadItemImpl;
import com.netease.edu.xdownload.task.XTask;
import com.netease.edu.xdownload.task.XTaskManager;
import com.netease.framework.app.ConfigurationInstance;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.SDCardUtil;
import com.netease.framework.util.StudyPrefHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 课程下载工具基本类
 */
public class CourseDownloadManagerImpl implements ICourseDownloadManager,
        CourseDownloadItemProvider.ProviderListener,
        XTaskManager.TaskListener,
        NetworkHelper.NetworkChangeListener {
    private static final String _TAG = "CourseDownloadManagerImpl";
    /**
     * Lazily created singleton: the first getInstance call builds it, and later calls return the
     * same object.
     */
    private static ICourseDownloadManager instance = null;
    private EventBus eventBus;


    /**
     * Set after the first mobile-network tip, so the tip appears once per stretch of mobile
     * connectivity. Only a switch to WiFi clears it again.
     */
    private boolean mobileTipShown = false;

    /**
     * Every item this manager tracks. The query methods build new filtered lists from it, and the
     * task callbacks find the affected items here by comparing tasks with isSame.
     */
    private List<CourseDownloadItem> items = new ArrayList<>();

    /**
     * Listeners are keyed by string, and each notification hands the key back to its own listener.
     */
    private HashMap<String, ICourseDownloadManager.Listener> listeners = new HashMap<>();

    public static ICourseDownloadManager getInstance() {
        if (instance == null) {
            instance = new CourseDownloadManagerImpl();
        }
        return instance;
    }

    private CourseDownloadManagerImpl() {
        // The tag string registered here is the one the XTaskManager callbacks compare against.
        // The queue is capped at 3 concurrent tasks, and EventBus registration is what routes
        // GlobalEvents to onEventMainThread.
        XTaskManager.getInstance().addTaskListener("CourseDownloadManagerImpl", this);
        XTaskManager.getInstance().setMaxTaskCount(3);

        eventBus = EventBus.getDefault();
        eventBus.register(this);

        CourseDownloadInstance.getInstance().getConfig().addNetworkChangeListener(this);
        downloadManager = new CourseDownloadManager2();
        // Single-item changes from the second engine are reported as item-changed events. Batch
        // changes are converted to their XTask objects and sent through the same onTasksUpdated
        // path as queue updates, so both engines share one update routine.
        downloadManager.addObserver(new CourseDownloadManager2.Observer(){

            @Override
            public void onItemChanged(CourseDownloadItem item) {
                notifyItemAdded(item);
            }

            @Override
            public void onItemsChanged(Collection<CourseDownloadItem> items) {
                List<XTask> tasks = new ArrayList<>();
                for(CourseDownloadItem item: items){
                    tasks.add((XTask) item.getTask());
                }
                onTasksUpdated(tasks);
            }
        });
        OnDemandClient.getInstance().init(ConfigurationInstance.getInstance().getAppConfig());
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    // XTaskManager overrides/implements
    ///////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void onTaskChanged(Object tag, XTask task) {
        // XTaskManager callbacks carry the tag given to addTaskListener, and only events for this
        // manager's tag are handled. A null tag would throw here.
        if (tag.equals("CourseDownloadManagerImpl")) {
            notifyItemForTask(task);
        }

    }

    @Override
    public void onTasksReset(Object object, Collection<XTask> tasks) {
        // The queue reports reset tasks. resetItems resets the matching items and then drops them
        // from the list and the database.
        if (object.equals("CourseDownloadManagerImpl")) {
            resetItems(tasks);
        }
    }

    @Override
    public void onTasksChanged(Object object, Collection<XTask> tasks) {
        if (object.equals("CourseDownloadManagerImpl") )
            onTasksUpdated(tasks);
    }

    @Override
    public void onFailed(CourseDownloadItem item) {
        // The provider's failure, start and progress callbacks all forward the item to listeners
        // as a one-element change and refresh the notification count.
        notifyItemChanged(item);
    }

    @Override
    public void onStarted(CourseDownloadItem item) {
        notifyItemChanged(item);
    }

    @Override
    public void onCompleted(CourseDownloadItem item) {
        // Runs when the provider reports the item complete. Version-1 items go to the second
        // engine. Otherwise the item's task is queued and started, and if the queue returns a
        // different id, that id is written into the task and the item is saved so the stored task
        // id matches.
        if (isNewModule(item)) {
            downloadManager.startDownload(item);
        } else {
            XTask newTask = (XTask) item.getTask();
            XTaskManager.getInstance().addTask(newTask);
            long id = XTaskManager.getInstance().startTask(newTask);

            if (id != item.getTaskId()) {
                newTask.mId = id;
                item.save();
            }
        }

    }

    @Override
    public void onProgress(CourseDownloadItem item) {
        notifyItemChanged(item);
    }

    @Override
    public List<CourseDownloadItem> getAllItems() {
        // A copy, so changes to the returned list do not alter items.
        return new ArrayList<CourseDownloadItem>(items);
    }

    /**
     * 获取下载任务
     *
     * @param type     0：按课程id筛选,1、2：按课程类型和学期id筛选
     */
    @Override
    public List<CourseDownloadItem> getItems(int type, long subjecId, long termId) {
        // Type 0 matches on course id alone. Types 1 and 2 require the item's course type to equal
        // type and its term id to equal termId. Any other type gives an empty list. For example,
        // type 2 with termId 7 keeps only course-type-2 items in term 7.
        ArrayList<CourseDownloadItem> modelList = new ArrayList<CourseDownloadItem>();
        for (CourseDownloadItem item : items) {
            if (type == 0) {
                if (item.getCourseIdLong() == subjecId)
                    modelList.add(item);
                continue;
            }
            if (type != 1 && type != 2)
                continue;
            if (item.getCourseTypeInt() != type)
                continue;
            if (item.getTermIdLong() == termId) {
                modelList.add(item);
            }
        }
        return modelList;
    }

    @Override
    public List<CourseDownloadItem> getFinishedItems(int type, long courseId, long termId) {
        // Applies the same filters as getItems, restricted to items whose task custom status is 8.
        // It reads the task's custom status, whereas getDownloadedItems reads the item's own
        // status.
        ArrayList<CourseDownloadItem> items = new ArrayList<>();
        for (CourseDownloadItem item : this.items) {
            XTask task = (XTask) item.getTask();
            if (type == 0) {
                if (task.getCustomStatus() == 8 && item.getCourseIdLong() == courseId)
                    items.add(item);
                continue;
            }

            if (type != 1 && type != 2)
                continue;

            if (task.getCustomStatus() != 8) {
                continue;
            }
            if (item.getCourseTypeInt() != type)
                continue;
            if (item.getTermIdLong() == termId) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public List<CourseDownloadItem> getUnfinishedItems() {
        // Splits on the item's own status: every status other than 8 counts here. Together with
        // getDownloadedItems, this covers every item exactly once.
        List<CourseDownloadItem> modelList = new ArrayList<>();

        for (CourseDownloadItem task : items) {
            if (task.getStatusInt() != 8) {
                modelList.add(task);
            }
        }
        return modelList;
    }

    @Override
    public List<CourseDownloadItem> getDownloadedItems() {
        List<CourseDownloadItem> modelList = new ArrayList<>();

        for (CourseDownloadItem task : items) {
            if (task.getStatusInt() == 8) {
                modelList.add(task);
            }
        }
        return modelList;
    }

    @Override
    public List<CourseDownloadItem> getDownloadingItems(int type, long subjectId, long termId) {
        // The complement of getFinishedItems under the same type, id and term filters: only tasks
        // whose custom status is not 8 are kept.
        ArrayList<CourseDownloadItem> items = new ArrayList<>();
        for (CourseDownloadItem item : this.items) {
            XTask task = (XTask) item.getTask();
            if (type == 0) {
                if (task.getCustomStatus() != 8 && item.getCourseIdLong() == subjectId)
                    items.add(item);
                continue;
            }

            if (type != 1 && type != 2)
                continue;

            if (task.getCustomStatus() == 8) {
                continue;
            }
            if (item.getCourseTypeInt() != type)
                continue;
            if (item.getTermIdLong() == termId) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 获取磁盘空间
     */
    @Override
    public long getUsedSpace() {
        // Sums mTotalBytes over every item's task, whatever its status, so unfinished items
        // contribute their full task total as well.
        long totalBytes = 0;
        for (CourseDownloadItem item : items) {
            XTask downloadTask = (XTask) item.getTask();
            totalBytes += downloadTask.mTotalBytes;
        }
        return totalBytes;
    }

    /**
     * 获取当前的下载进度
     *
     * @param type     0：按课程id统计,1、2：按课程id和学期id统计
     * @return  Pair<Integer,Integer>的first表示总的任务数量，second表示已经下载完毕的任务数量
     *
     */
    @Override
    public Pair<Integer, Integer> getProgress(int type, long coursrId, long termId) {
        // Type 0 counts items by course id. Types 1 and 2 require both course id and term id to
        // match, without checking course type. Among the matches, finished counts tasks with
        // custom status 8: three matches with one at status 8 give (3, 1). Other types return (0,
        // 0).
        int total = 0;
        int finished = 0;
        for (CourseDownloadItem item : items) {
            XTask task = (XTask) item.getTask();
            if (type == 0) {
                if (item.getCourseIdLong() == coursrId) {
                    total++;
                    if (task.getCustomStatus() == 8)
                        finished++;
                }
            } else if (type == 1 || type == 2) {
                if (item.getCourseIdLong() == coursrId && item.getTermIdLong() == termId) {
                    total++;
                    if (task.getCustomStatus() == 8)
                        finished++;
                }
            }
        }
        return new Pair<>(total, finished);
    }

    @Override
    public void addListener(String key, ICourseDownloadManager.Listener listener) {
        // A key that is already present keeps its first listener, so a second add with the same
        // key is ignored rather than replacing it.
        if (!listeners.containsKey(key)) {
            listeners.put(key, listener);
        }
    }

    @Override
    public void removeListener(String key, ICourseDownloadManager.Listener listener) {
        // Removal goes by key alone; the listener argument is not compared.
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    @Override
    public void startItem(CourseDownloadItem withModel) {
        NTLog.info(_TAG, "newItem");
        // After this switch, isNewModule routes the item to the second engine in every later
        // pause, resume, delete and completion call.
        if(withModel.getDownloadModuleVersion() == 0
                && withModel.getFileSizeLong() <= 0){
            // 文件大小未知的旧版本下载项改用新版本下载模块
            withModel.setDownloadModuleVersion(1);
        }
        // containsItem compares with isSame, so starting an item already in the list does not add
        // a duplicate.
        if (!containsItem(withModel)) {
            items.add(withModel);
        }

        // The factory chooses a provider per item. With no provider, the item stays listed but
        // nothing starts. Otherwise the provider reports back through onStarted, onProgress,
        // onCompleted or onFailed on this manager.
        CourseDownloadItemProvider provider =
                CourseDownloadItemProviderFactory.getInstance().createProvider(withModel);
        if (provider != null) {
            provider.start(withModel, this);
        }
    }

    @Override
    public void pauseItem(CourseDownloadItem item) {
        // Only custom statuses 1, 2 and 32 are paused; any other status is logged and left
        // unchanged. The queue's prepare() runs first on both routes.
        XTaskManager.getInstance().prepare();
        XTask newTask = (XTask) item.getTask();
        switch (newTask.getCustomStatus()) {
            case 1:
            case 2:
            case 32:
                if (isNewModule(item)) {
                    downloadManager.pauseDownload(item);
                } else {
                    XTaskManager.getInstance().pauseTask(newTask);
                }
                break;
            default:
                NTLog.warn(_TAG, "无需暂停 customStatus = " + newTask.getCustomStatus());
                break;
        }
    }

    @Override
    public void pauseItems(Collection<CourseDownloadItem> items) {
        // Pausable items are split into one batch per engine, so each engine gets at most one
        // pause call. Null input does nothing.
        if (items != null) {
            XTaskManager.getInstance().prepare();
            ArrayList<XTask> tasks = new ArrayList<>();
            List<CourseDownloadItem> withNew = new ArrayList<>();
            for (CourseDownloadItem item: items) {
                XTask newTask = (XTask) item.getTask();
                switch (newTask.getCustomStatus()) {
                    case 1:
                    case 2:
                    case 32:
                        if (isNewModule(item)) {
                            withNew.add(item);
                        } else {
                            tasks.add(newTask);
                        }
                        break;
                    default:
                        NTLog.warn(_TAG, "无需暂停 customStatus = " + newTask.getCustomStatus());
                        break;
                }
            }
            if (!tasks.isEmpty())
                XTaskManager.getInstance().pauseTasks(tasks);
            if (!withNew.isEmpty()) {
                downloadManager.pauseDownloads(withNew);
            }
        }
    }

    /**
     * 恢复下载
     */
    @Override
    public void resumeItem(CourseDownloadItem model) {

        //model 的 fileUrl 为空，强行开启下载
        if (TextUtils.isEmpty(model.getUrl())) {
            NTLog.info(_TAG, "resume newItem title=" + model.getTitle());
            startItem(model);
        } else {
            // With a URL present, version-1 items are resumed or started by the second engine, and
            // all others are resumed in the queue.
            XTask newTask = (XTask) model.getTask();
            XTaskManager.getInstance().prepare();

            if (isNewModule(model)) {
                downloadManager.resumeOrStart(model);
            } else {
                XTaskManager.getInstance().resumeTask(newTask);
            }

            NTLog.info(_TAG, "resume resumeTask title=" + model.getTitle());

        }
    }


    /**
     * 删除某些items
     */
    @Override
    public void deleteItems(Collection<CourseDownloadItem> items) {
        // Both the item and its task are set to status 0 before the engines delete them.
        // removeItems then drops the items from the list and the database and tells listeners they
        // were removed.
        List<XTask> modelList = new ArrayList<>();

        List<CourseDownloadItem> newModuleList = new ArrayList<>();

        for (CourseDownloadItem item : items) {
            XTask newTask = (XTask) item.getTask();
            item.setStatus(0);
            newTask.setCustomStatus(0);
            if (isNewModule(item)) {
                newModuleList.add(item);
                continue;
            }

            modelList.add(newTask);
        }

        XTaskManager.getInstance().deleteTasks(modelList);
        //delete new models
        downloadManager.deleteDownloads(newModuleList);

        removeItems(items);
    }

    @Override
    public void deleteItem(long termId) {
        // Removes every item in the given term. Each file is deleted first, with failures only
        // logged, and then all matching items go through deleteItems together.
        ArrayList<CourseDownloadItem> withTermId = new ArrayList<>();
        for (CourseDownloadItem item: items) {
            if (item.getTermIdLong() == termId) {
                withTermId.add(item);
                try {
                    FileUtils.deleteFile(item.getAbsoluteFilePath());
                } catch (Exception e) {
                    NTLog.error(_TAG, e.getMessage());
                }
            }
        }
        if (!withTermId.isEmpty()) {
            deleteItems(withTermId);
        }
    }

    /**
     * 从数据库恢复下载对象，无效的下载对象被删除
     *
     */
    @Override
    public void restoreDownloadItems() {
        NTLog.info(_TAG, "restoreDownloadItems");

        items.addAll(CourseDownloadItemImpl.doQueryAll());

        ArrayList<CourseDownloadItem> removeItems = new ArrayList<>();

        // Items that fail check() are collected and removed after the loop, because removing from
        // items inside this for-each would throw ConcurrentModificationException. startItem does
        // not add to items here either, since each item is already contained.
        for (CourseDownloadItem item : items) {
            XTask task = (XTask) item.getTask();
            if (!item.check()) {
                removeItems.add(item);
                continue;
            }

            // Statuses -1, 0, 1 and 32 restart through startItem. For statuses 2, 4 and 16,
            // version-0 items are only put back into the queue without being started, while other
            // versions start again. Any other status is logged and left as it is.
            switch (task.getCustomStatus()) {
                case -1:
                case 0:
                case 1:
                case 32:
                    startItem(item);
                    break;
                case 2:
                case 4:
                case 16:
                    if (item.getDownloadModuleVersion() == 0) {
                        XTaskManager.getInstance().addTask(task);
                    }else{
                        startItem(item);
                    }
                    break;
                default:
                    NTLog.error(_TAG, "restoreDownloadItems 没有处理的状态");
            }

        }
        removeItems(removeItems);

    }


    @Override
    public Pair<String, ConfidentialDataDto> getConfidentialData(int courseType, long courseId, long contentId, int fileType) {

        // The item is looked up in the database, not in items. The result is (path, secret) at
        // status 8 with an existing file, and (null, secret) at status 8 when the file is absent
        // or the path lookup threw. It is ("", null) when there is no item or it is not at status
        // 8, so callers can tell these cases apart by a null versus an empty path.
        CourseDownloadItem downloadItem = CourseDownloadItemImpl.queryItem(courseType, courseId, contentId, fileType);
        String path = null;
        Pair<String, ConfidentialDataDto> pair;
        if (downloadItem != null && downloadItem.getStatusInt() == 8) {
            try {
                path = downloadItem.getAbsoluteFilePath();
            } catch (Exception e) {
                NTLog.error(_TAG, e.getMessage());
            }

            //判断本地文件是否存在
            if (FileUtils.isFileExists(path)) {
                pair = new Pair<String, ConfidentialDataDto>(path, downloadItem.getVideoSecret());
            } else {
                pair = new Pair<String, ConfidentialDataDto>(null, downloadItem.getVideoSecret());
            }

        } else {
            pair = new Pair<>("", null);
        }
        return pair;
    }

    @Override
    public Pair<String, ConfidentialDataDto> getConfidentialDataOf(int courseType, long termId, long contentId, int fileType) {

        // Same return convention as getConfidentialData, with the item looked up by term id.
        CourseDownloadItem downloadItem = CourseDownloadItemImpl.queryItemWithTermId(courseType, termId, contentId, fileType);
        String path = null;
        Pair<String, ConfidentialDataDto> pair;
        if (downloadItem != null && downloadItem.getStatusInt() == 8) {
            try {
                path = downloadItem.getAbsoluteFilePath();
            } catch (Exception e) {
                NTLog.error(_TAG, e.getMessage());
            }
            //判断本地文件是否存在
            if (FileUtils.isFileExists(path)) {
                pair = new Pair<String, ConfidentialDataDto>(path, downloadItem.getVideoSecret());
            } else {
                pair = new Pair<String, ConfidentialDataDto>(null, downloadItem.getVideoSecret());
            }
        } else {
            pair = new Pair<>("", null);
        }
        return pair;
    }

    @Override
    public void onNetworkChanged(Intent currentIntent, NetworkInfo currentNetworkInfo) {
        // A null NetworkInfo is treated as no connection, and the only response is an error toast.
        if (currentNetworkInfo == null) {
            ToastUtil.showToast(R.string.course_download_network_error);
        } else if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !getUnfinishedItems().isEmpty()) {
            // Only mobile connections with unfinished items reach here. A toast is shown once
            // until mobileTipShown is cleared; when mobile download is not allowed, a notification
            // carrying the same tip text is posted as well.
            if (!mobileTipShown) {
                if (StudyPrefHelper.isAllowMobileDownload()) {
                    ToastUtil.showToast(R.string.course_download_network_data_toast);
                } else {
                    ToastUtil.showToast(R.string.course_download_mobile_network_tips);
                    CourseDownloadNotification.getInstance().showNetChangeNotification(ResourcesUtils.getString(R.string.course_download_mobile_network_tips));
                }
                mobileTipShown = true;
            }
        } else {
            // Reached for non-mobile networks and for mobile with nothing unfinished. Only WiFi
            // clears the tip flag, so the tip does not repeat while the connection stays on
            // mobile.
            if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                mobileTipShown = false;
                // 等待 WiFi 的条目（暂停原因 101，不是用户暂停的）重新排队下载
                for (CourseDownloadItem item : getUnfinishedItems()) {
                    // Only status-4 items with pause reason 101 are resumed, and items paused for
                    // other reasons stay at 4. The status is set to 32 before resumeItem is
                    // called.
                    if (item.getStatusInt() == 4 && ((XTask) item.getTask()).mPausedReason == 101) {
                        item.setStatus(32);
                        resumeItem(item);
                    }
                }
            }
        }
    }

    @Override
    public boolean clearAllData() {
        // A copy is passed so that deleteItems iterates a list that removeItems does not modify.
        // Passing 0 then cancels the downloading notification, and the result is false if any
        // storage path failed while its files were being deleted.
        deleteItems(new ArrayList<>(items));
        items.clear();
        CourseDownloadNotification.getInstance().showDownloadingNotification(0);
        return deleteDownloadFiles();
    }


    @Override
    public void setDownloadOnWifi(boolean isDownloadOnWifi){
        StudyPrefHelper.setWifiOnlyDownload(isDownloadOnWifi);
        XTaskManager.getInstance().setWifiOnly(isDownloadOnWifi);
        downloadManager.setAllowMobileNetwork(!isDownloadOnWifi);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    // EventBus overrides/implements
    ///////////////////////////////////////////////////////////////////////////////////////////

    public void onEventMainThread(GlobalEvent globalEvent) {
        // EventBus calls this on the main thread for every GlobalEvent. Only type 259, logged as
        // the app quitting, is handled.
        switch (globalEvent.type) {
            case 259:
                NTLog.info(_TAG, "onEventMainThread TYPE_QUIT_APP");
                // Gathers the ids of queued tasks that match no item by isSame and removes them
                // from the queue in a single call. index counts how many ids were collected.
                List<XTask> tasks = XTaskManager.getInstance().getTaskQueue().getTasks();
                long[] array = new long[tasks.size()];
                int index=0;
                for (XTask task : tasks) {
                    boolean found = false;
                    for (CourseDownloadItem item : items) {
                        XTask newTask = (XTask) item.getTask();
                        if (task.isSame(newTask)) {
                            found = true;
                        }
                    }
                    if (!found) {
                        array[index] = task.mId;
                        index++;
                    }
                }
                if (index>0)
                    XTaskManager.getInstance().removeTasks(array);

                // When no items remain, the item table in the database is cleared too.
                if(items.isEmpty()){
                    CourseDownloadItemImpl.clear();
                }
                break;
            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Util methods
    ///////////////////////////////////////////////////////////////////////////////////////////


    private void notifyItemChanged(CourseDownloadItem item) {
        // Wraps the single item in a list, so listeners receive it through the same onItemsChanged
        // call used for batches.
        ArrayList<CourseDownloadItem> onlyOne = new ArrayList<>();
        onlyOne.add(item);
        for (HashMap.Entry<String, ICourseDownloadManager.Listener> entry : listeners.entrySet()) {
            entry.getValue().onItemsChanged(entry.getKey(), onlyOne);
        }
        updateNotificationCount();
    }

    private void notifyBatchChanged(Collection<CourseDownloadItem> items) {
        for (HashMap.Entry<String, ICourseDownloadManager.Listener> entry : listeners.entrySet()) {
            entry.getValue().onItemsChanged(entry.getKey(), items);
        }
        updateNotificationCount();
    }

    /**
     * Sends onItemsRemoved to every listener; removeItems calls this after the items leave the
     * list and the database.
     */
    private void notifyBatchUpdated(Collection<CourseDownloadItem> items) {
        for (HashMap.Entry<String, ICourseDownloadManager.Listener> entry : listeners.entrySet()) {
            entry.getValue().onItemsRemoved(entry.getKey(), items);
        }
        updateNotificationCount();
    }

    /**
     * Sends the single-item onItemChanged; used for queue task changes and for item changes from
     * the second engine.
     */
    private void notifyItemAdded(CourseDownloadItem item) {
        for (HashMap.Entry<String, ICourseDownloadManager.Listener> entry : listeners.entrySet()) {
            entry.getValue().onItemChanged(entry.getKey(), item);
        }
        updateNotificationCount();
    }

    /**
     * Recounts the unfinished items from the list each time. A count of 0 makes the notification
     * class cancel the ongoing notification.
     */
    private void updateNotificationCount() {
        CourseDownloadNotification.getInstance().showDownloadingNotification(getUnfinishedItems().size());
    }


    private boolean containsItem(CourseDownloadItem model) {
        boolean ret = false;
        for (CourseDownloadItem item : items) {
            if (item.isSame(model)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 批量更新tasks
     */
    private void onTasksUpdated(Collection<XTask> tasks) {

        // Every incoming task is compared with every item, so a task matching several items
        // updates each of them. The HashSet keeps each changed item only once per batch.
        HashSet<CourseDownloadItem> changedItems = new HashSet<>();

        for (XTask task : tasks) {

            for (CourseDownloadItem item : items) {
                XTask oldTask = (XTask) item.getTask();
                if (task.isSame(oldTask)) {

                    // Runs before copyData, while the item still holds its old status, so the move
                    // to status 8 is detected against the previous value.
                    reportCompletion(item, task);

                    // These values are captured before copyData so the change can be measured
                    // after the copy.
                    int itemStatus = item.getStatusInt();
                    int taskCS = oldTask.getCustomStatus();
                    int taskStatus = oldTask.getStatus();


                    CourseDownloadItem updatedItem = item.copyData(task);
                    //修复的状态码
                    if (itemStatus == 4 && oldTask.mPausedReason == 100) {
                        // An item paused at 4 with pause reason 100 keeps status 4, even when the
                        // copied task data reports a different status.
                        updatedItem.setStatus(itemStatus);
                    }

                    // A task newly at custom status 4 while the item was not at 4 gets pause
                    // reason 101, which the WiFi handler later resumes. Leaving 4 resets the
                    // reason to 0.
                    if (itemStatus != 4 && task.getCustomStatus() == 4) {
                        oldTask.mPausedReason = 101;
                    }

                    if (itemStatus == 4 && task.getCustomStatus() != 4) {
                        oldTask.mPausedReason = 0;
                    }

                    /**
                     *  去除无用的通知更新
                     */
                    boolean needNotify = true;

                    // A notification is skipped only when item status, task custom status and task
                    // status are all unchanged and the status is 8, 16 or 32. Unchanged items at 2
                    // or 4 still notify, and any other unchanged status is logged and also
                    // notifies.
                    if (itemStatus == updatedItem.getStatusInt()) {
                        if (taskCS == oldTask.getCustomStatus() && taskStatus == oldTask.getStatus()) {
                            switch (itemStatus) {
                                case 2:
                                case 4:
                                    break;
                                case 8:
                                case 16:
                                case 32:
                                    needNotify = false;
                                    break;
                                default:
                                    NTLog.error(_TAG, "没有处理的状态");
                            }
                        }
                    }

                    // Every matched item is saved, whether or not listeners are told about it.
                    saveItemAsync(updatedItem);

                    if (needNotify)
                        changedItems.add(updatedItem);
                }
            }
        }

        if (!changedItems.isEmpty())
            notifyBatchChanged(changedItems);

    }


    /**
     * new Handler() binds to the calling thread's Looper, so the save runs later on that same
     * thread, and the caller must be on a thread with a Looper.
     */
    private void saveItemAsync(final CourseDownloadItem item) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                item.save();
            }
        });
    }
    /**
     * The second download engine, used for module version 1; it is created in the constructor, and
     * the observer added there feeds its changes back into this manager.
     */
    private CourseDownloadManager2 downloadManager;

    private void reportCompletion(CourseDownloadItem oldItem, XTask updateTask) {

        // Statistics are recorded and GlobalEvent 3846 is posted only when the item was not at
        // status 8 and the update's custom status is 8.
        if (oldItem.getStatusInt() != 8 && updateTask.getCustomStatus() == 8) {

            reportDownloadStatistics(oldItem);
            eventBus.post(new GlobalEvent(3846));
        } else if (oldItem.getStatusInt() != 16 && updateTask.getCustomStatus() == 16) {

        }
    }

    /**
     * 课程下载统计
     */
    private void reportDownloadStatistics(CourseDownloadItem entity) {

        // mediaType stays empty for items that are neither PDF nor video. For a null item the
        // attribute map stays empty, but the statistic is still recorded.
        String mediaType = "";
        HashMap<String, String> attr = new HashMap<String, String>();
        if (entity != null) {
            if (entity.isPdf()) {
                mediaType = "PDF";
            } else if (entity.isVideo()) {
                mediaType = "视频";
            }
            attr.put("courseId", entity.getCourseIdLong() + "");
            attr.put("termId", entity.getTermIdLong() + "");
            attr.put("lessonId", entity.getLessonIdLong() + "");
            attr.put("unitId", entity.getUnitIdLong() + "");
        }
        CourseDownloadStatistics.getInstance().recordStatisticsWithParam(805, mediaType, attr);
    }


    /**
     * 重置并移除这些task对应的下载对象
     */
    private void resetItems(Collection<XTask> tasks) {
        // Matching items are reset in place first, and then removeItems takes them out of the list
        // and the database and reports them as removed.
        HashSet<CourseDownloadItem> modelList = new HashSet<>();

        for (XTask task : tasks) {
            for (CourseDownloadItem item : items) {
                XTask oldTask = (XTask) item.getTask();
                if (task.isSame(oldTask)) {
                    item.reset();
                    modelList.add(item);
                }
            }
        }

        removeItems(modelList);
    }

    /**
     * Stops at the first item matching the task, unlike onTasksUpdated, which updates every match.
     */
    private void notifyItemForTask(XTask task) {
        for (CourseDownloadItem item : items) {
            XTask taskItem = (XTask) item.getTask();
            if (task.isSame(taskItem)) {
                notifyItemAdded(item);
                break;
            }
        }
    }

    //移除items并从数据库删除
    private void removeItems(Collection<CourseDownloadItem> itemList) {
        NTLog.info(_TAG, "deleteItems");
        if (!itemList.isEmpty()) {
            // Database rows are deleted and listeners notified only if removeAll actually removed
            // something from items.
            if (items.removeAll(itemList)) {
                CourseDownloadItemImpl.deleteItems(itemList);

                notifyBatchUpdated(itemList);
            }
        }
    }

    /**
     * For each storage path, empties the folders that buildDownloadPath gives for 2, 3 and 4,
     * deleting only their direct children and ignoring the result of each delete. An exception on
     * one path sets the result to false, and the loop still continues with the next path.
     */
    private boolean deleteDownloadFiles() {
        boolean result = true;
        for (String path : SDCardUtil.getSdcardPaths()) {
            try {
                String absolutePath = CourseDownloadInstance.getInstance().getConfig().buildDownloadPath(path, 2);
                File parent = new File(absolutePath);
                if (parent.exists()) {
                    File[] files = parent.listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        files[i].delete();
                    }
                }

                absolutePath = CourseDownloadInstance.getInstance().getConfig().buildDownloadPath(path, 3);

                parent = new File(absolutePath);
                if (parent.exists()) {
                    File[] files = parent.listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        files[i].delete();
                    }
                }

                absolutePath = CourseDownloadInstance.getInstance().getConfig().buildDownloadPath(path, 4);
                parent = new File(absolutePath);
                if (parent.exists()) {
                    File[] files = parent.listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        files[i].delete();
                    }
                }

            } catch (Exception e) {
                NTLog.error(_TAG, e.getMessage());
                result = false;
            }

        }
        return result;
    }

    /**
     * Version 1 selects the second engine. A null item or any other version uses the XTaskManager
     * queue.
     */
    private static boolean isNewModule(CourseDownloadItem item) {
        return item != null && item.getDownloadModuleVersion() == 1;
    }
}
