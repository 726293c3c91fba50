/*
 * Persistent store of download records keyed by task id; records are read with find and written by
 * insert, update and remove.
 */
package com.netease.edu.filedownload.database;

import com.netease.edu.filedownload.model.internal.FileDownloadModel;

/**
 * 下载记录的存储，以任务id为键
 */
public interface FileDownloadDatabase {

    /**
     * 没有记录时返回null
     */
    FileDownloadModel find(int id);

    void insert(FileDownloadModel model);

    /**
     * 只更新已有的记录
     */
    void update(FileDownloadModel model);

    void remove(int id);
}
