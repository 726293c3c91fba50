/*
 * Status callback for multi-part tasks that estimates the total from finished parts; its counters
 * are synchronized because part threads report completions while progress is being published.
 */
package com.netease.edu.filedownload.internal.download;

import com.netease.edu.filedownload.database.FileDownloadDatabase;
import com.netease.edu.filedownload.model.internal.FileDownloadModel;

/**
 * 由多个分片组成的任务（m3u8）：总大小事先未知，按已完成分片的平均大小估算
 */
public class GroupDownloadStatusCallback extends BaseDownloadStatusCallback {

    private int completedParts;
    private int partCount;

    public GroupDownloadStatusCallback(FileDownloadDatabase database, int progressInterval) {
        super(database, progressInterval);
    }

    /**
     * 每次（含重试）开始下载各分片前调用，重新计数已完成的分片
     */
    public synchronized void onPartsStarted() {
        completedParts = 0;
    }

    public synchronized void onPartCompleted(int partCount) {
        this.partCount = partCount;
        completedParts++;
    }

    @Override
    protected synchronized long estimateTotal(FileDownloadModel model) {
        // Scales soFar by the part ratio: 3 of 10 parts done with 3 MB so far gives 10 MB. Before
        // any part finishes, the estimate is 0.
        return completedParts == 0 ? 0 : model.getSoFar() * partCount / completedParts;
    }
}
