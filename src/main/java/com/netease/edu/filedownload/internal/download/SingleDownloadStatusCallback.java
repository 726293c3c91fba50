/*
 * Status callback for single-file tasks; progress reports the total that fetch stored from the
 * content length, or 0 when the length was unknown.
 */
package com.netease.edu.filedownload.internal.download;

import com.netease.edu.filedownload.database.FileDownloadDatabase;
import com.netease.edu.filedownload.model.internal.FileDownloadModel;

/**
 * 单个文件的任务：总大小为连接时得到的长度
 */
public class SingleDownloadStatusCallback extends BaseDownloadStatusCallback {

    public SingleDownloadStatusCallback(FileDownloadDatabase database, int progressInterval) {
        super(database, progressInterval);
    }

    @Override
    protected long estimateTotal(FileDownloadModel model) {
        return model.getTotal();
    }
}
