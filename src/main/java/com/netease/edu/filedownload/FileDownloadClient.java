/*
 * Static facade over two singletons. FileDownloadInstance holds this process's configuration,
 * listeners and tasks. FileDownloadServiceProxy forwards pause, clear and network settings to the
 * download service. Tasks are built with newTask. Pause and delete go through the proxy, while
 * resume looks up the local task and starts it again.
 */
package com.netease.edu.filedownload;

import android.content.Context;

import com.netease.edu.filedownload.callback.FileDownloadListener;
import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.service.FileDownloadServiceProxy;
import com.netease.edu.filedownload.internal.util.LogUtils;
import com.netease.edu.filedownload.model.BaseDownloadTask;

import java.util.Collections;
import java.util.List;

/**
 * 文件下载库的入口。下载在独立进程的 FileDownloadService 中进行，第一个任务开始时绑定服务
 */
public class FileDownloadClient {

    /**
     * 每个进程（包括下载服务的进程）在 Application.onCreate 中调用
     */
    public static void init(Context context, DefaultGlobalConfig config) {
        FileDownloadInstance.getInstance().init(context, config);
    }

    public static void registerListener(String tag, FileDownloadListener listener) {
        // The listener is registered under the given tag.
        FileDownloadInstance.getInstance().registerListener(tag, listener);
    }

    public static void setLogEnabled(boolean logEnabled) {
        LogUtils.setEnabled(logEnabled);
    }

    /**
     * 之后开始下载的任务按此决定能否用移动网络（本进程与已连接的下载服务）
     */
    public static void setAllowMobileNetwork(boolean allowed) {
        FileDownloadInstance.getInstance().setAllowMobileNetwork(allowed);
        FileDownloadServiceProxy.getInstance().setAllowMobileNetwork(allowed);
    }

    /**
     * 把 url 下载到文件 filePath 的任务
     */
    public static BaseDownloadTask.Builder newTask(String url, String filePath) {
        return new BaseDownloadTask.Builder(url, filePath);
    }

    public static void pause(int taskId) {
        // Wraps the single id in a one-element immutable list and uses the bulk pause.
        pauseAll(Collections.singletonList(taskId));
    }

    public static void pauseAll(List<Integer> taskIds) {
        FileDownloadServiceProxy.getInstance().pause(taskIds, (byte) 6);
    }

    /**
     * 继续本进程中开始过、尚未释放的任务
     */
    public static void resume(int taskId) {
        BaseDownloadTask task = FileDownloadInstance.getInstance().getTask(taskId);
        // Unknown or released ids are ignored with no error.
        if (task != null) {
            task.start();
        }
    }

    /**
     * 停止这些任务并删除其下载记录；已下载的文件由调用方删除
     */
    public static void deleteTasks(List<Integer> taskIds) {
        // Service records are cleared first, then each id is removed from this process's task
        // list.
        FileDownloadServiceProxy.getInstance().clear(taskIds);
        for (Integer taskId : taskIds) {
            FileDownloadInstance.getInstance().removeTask(taskId);
        }
    }
}
