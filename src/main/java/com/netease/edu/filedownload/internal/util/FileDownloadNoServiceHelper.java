/*
 * Keeps start requests by task id while the download service is not connected, with the shared
 * static map guarded by its own lock. start records a config and asks the service proxy to bind.
 * pause and clear drop ids. takePendingConfigs returns everything still recorded, in insertion
 * order, and empties the map.
 */
package com.netease.edu.filedownload.internal.util;

import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.service.FileDownloadServiceProxy;
import com.netease.edu.filedownload.internal.service.TaskIntoServiceConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 未连上下载服务时：开始的任务先记下并启动、绑定服务，连上后由 FileDownloadInstance 交给服务
 */
public class FileDownloadNoServiceHelper {

    /**
     * LinkedHashMap keeps first-start order. Starting the same id again replaces its config but
     * keeps its original position.
     */
    private static final Map<Integer, TaskIntoServiceConfig> pendingConfigs = new LinkedHashMap<>();

    public static boolean start(TaskIntoServiceConfig config) {
        synchronized (pendingConfigs) {
            pendingConfigs.put(config.getTaskId(), config);
        }
        // Runs after the lock is released, so the map lock is never held during the bind call.
        // start returns true in every case.
        FileDownloadServiceProxy.getInstance().bindStartService(FileDownloadInstance.getInstance().getContext());
        return true;
    }

    /**
     * 记下的这些任务不再开始
     */
    public static boolean pause(List<Integer> taskIds) {
        synchronized (pendingConfigs) {
            // Removes only the ids that are present; ids that were never recorded are ignored.
            pendingConfigs.keySet().removeAll(taskIds);
        }
        return true;
    }

    public static void clear(List<Integer> taskIds) {
        pause(taskIds);
    }

    /**
     * 取出并清空记下的任务
     */
    public static List<TaskIntoServiceConfig> takePendingConfigs() {
        synchronized (pendingConfigs) {
            List<TaskIntoServiceConfig> configs = new ArrayList<>(pendingConfigs.values());
            pendingConfigs.clear();
            return configs;
        }
    }
}
