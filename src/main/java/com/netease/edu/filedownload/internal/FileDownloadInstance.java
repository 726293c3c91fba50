/*
 * Holds the library's per-process state in one singleton: application context, global config, the
 * custom component provider and a private event bus. In the client process, tasks are kept by id
 * and listeners by tag. Status snapshots from MessageSnapshotFlow are posted to the main thread,
 * applied to the matching task, and sent to every listener; the task's new status picks which
 * callback runs. When the download service connects, the mobile-network setting and the configs
 * queued while disconnected are handed to the service proxy. getContext, getConfig and
 * isAllowMobileNetwork only return usable values once init has run.
 */
package com.netease.edu.filedownload.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.edu.filedownload.CustomComponentProvider;
import com.netease.edu.filedownload.DefaultGlobalConfig;
import com.netease.edu.filedownload.LogService;
import com.netease.edu.filedownload.callback.FileDownloadListener;
import com.netease.edu.filedownload.internal.event.DownloadServiceConnectChangedEvent;
import com.netease.edu.filedownload.internal.message.MessageSnapshotFlow;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.internal.service.FileDownloadServiceProxy;
import com.netease.edu.filedownload.internal.service.TaskIntoServiceConfig;
import com.netease.edu.filedownload.internal.util.FileDownloadNoServiceHelper;
import com.netease.edu.filedownload.model.BaseDownloadTask;
import com.netease.framework.util.ManifestDIParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * 下载库在本进程中的状态：配置、自定义组件、事件总线。客户端进程中还记着已开始的任务与监听者，
 * 服务发来的状态消息在主线程更新对应任务并回调监听者。
 */
public class FileDownloadInstance implements MessageSnapshotFlow.MessageReceiver {

    /**
     * Created eagerly; the constructor registers it on the bus, so onEvent is subscribed from the
     * start.
     */
    private static final FileDownloadInstance INSTANCE = new FileDownloadInstance();

    /**
     * A private bus rather than a shared one, so only events posted through getEventBus reach
     * onEvent.
     */
    private final EventBus eventBus = new EventBus();
    /**
     * Concurrent maps let addTask, removeTask and registerListener run on any thread while the
     * main-thread runnable in receive reads them.
     */
    private final Map<Integer, BaseDownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Registering again under the same tag replaces the earlier listener; this class never removes
     * one.
     */
    private final Map<String, FileDownloadListener> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private DefaultGlobalConfig config;
    private CustomComponentProvider componentProvider;
    /**
     * 客户端经 binder 设置后以其为准，未设置时取配置
     */
    private volatile Boolean allowMobileNetwork;

    private FileDownloadInstance() {
        eventBus.register(this);
    }

    public static FileDownloadInstance getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DefaultGlobalConfig config) {
        // Stores the application context, so the singleton does not hold on to the caller's
        // Activity or Service.
        this.context = context.getApplicationContext();
        this.config = config;
        // The result may be null; getLogService allows for that.
        componentProvider = ManifestDIParser.getImplementation(CustomComponentProvider.class.getName(),
                CustomComponentProvider.class);
        // Makes this object the receiver of snapshots dispatched through MessageSnapshotFlow,
        // which arrive in receive.
        MessageSnapshotFlow.getInstance().setReceiver(this);
    }

    public Context getContext() {
        return context;
    }

    public DefaultGlobalConfig getConfig() {
        return config;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public LogService getLogService() {
        // Null when no component provider was found, so callers must check the result.
        return componentProvider == null ? null : componentProvider.getLogService();
    }

    public void setAllowMobileNetwork(boolean allowed) {
        allowMobileNetwork = allowed;
    }

    public boolean isAllowMobileNetwork() {
        // Read once into a local, so the null check and the unboxing use the same value even if
        // another thread sets the field in between.
        Boolean allowed = allowMobileNetwork;
        return allowed != null ? allowed : config.isAllowMobileDownload();
    }

    public void addTask(BaseDownloadTask task) {
        // A second task with the same id replaces the first, and later snapshots go only to the
        // newer object.
        tasks.put(task.getId(), task);
    }

    public BaseDownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public void removeTask(int id) {
        tasks.remove(id);
    }

    public void registerListener(String tag, FileDownloadListener listener) {
        listeners.put(tag, listener);
    }

    /**
     * 连上服务后把移动网络开关与未连上时记下的任务交给服务
     */
    public void onEvent(DownloadServiceConnectChangedEvent event) {
        // Status 1 means connected; disconnect events (2) are ignored.
        if (event.getStatus() == 1) {
            FileDownloadServiceProxy proxy = FileDownloadServiceProxy.getInstance();
            // Sent before the queued starts, so those tasks already follow the current setting.
            proxy.setAllowMobileNetwork(isAllowMobileNetwork());
            for (TaskIntoServiceConfig taskConfig : FileDownloadNoServiceHelper.takePendingConfigs()) {
                proxy.start(taskConfig);
            }
        }
    }

    @Override
    public void receive(final MsgSnapshot msgSnapshot) {
        // Posted to the main thread as the listener contract requires; the task is looked up only
        // when the runnable runs, so a task removed before then is skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDownloadTask task = tasks.get(msgSnapshot.getId());
                // Snapshots for ids this process never added, or has since removed, are dropped.
                if (task == null) {
                    return;
                }
                // The update comes before the callbacks, so listeners read the new status and
                // progress from the task.
                task.update(msgSnapshot);
                for (FileDownloadListener listener : listeners.values()) {
                    notifyListener(listener, task);
                }
            }
        });
    }

    /**
     * Maps the updated status to one callback: 3 and 4 both go to onTaskProgress, and 0, -1 or any
     * value above 7 goes to onTaskError.
     */
    private static void notifyListener(FileDownloadListener listener, BaseDownloadTask task) {
        switch (task.getStatus()) {
            case 1:
                listener.onTaskPending(task);
                break;
            case 2:
                listener.onTaskStarted(task);
                break;
            case 3:
            case 4:
                listener.onTaskProgress(task);
                break;
            case 5:
                listener.onTaskRetry(task);
                break;
            case 6:
                listener.onTaskPaused(task);
                break;
            case 7:
                listener.onTaskCompleted(task);
                break;
            default:
                listener.onTaskError(task);
                break;
        }
    }
}
