/*
 * Turns the runnable's status changes and byte counts into saved records and outgoing snapshots.
 * Both entry points are synchronized, so part threads and the run thread update soFar and the
 * throttle fields one at a time. Each publish sets the status, writes the row with update and
 * dispatches a MsgSnapshot. Subclasses decide the total reported with progress.
 */
package com.netease.edu.filedownload.internal.download;

import android.os.SystemClock;

import com.netease.edu.filedownload.database.FileDownloadDatabase;
import com.netease.edu.filedownload.internal.message.MessageSnapshotFlow;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.model.internal.FileDownloadModel;

/**
 * 任务状态的去向：每次变化写入下载记录并发出消息；进度按 progressInterval 节流，同时计算速度
 */
public abstract class BaseDownloadStatusCallback {

    private final FileDownloadDatabase database;
    private final int progressInterval;
    /**
     * Time and soFar at the last published message; a status change resets both, so the next speed
     * is measured from that point.
     */
    private long lastProgressTime;
    private long lastProgressBytes;

    public BaseDownloadStatusCallback(FileDownloadDatabase database, int progressInterval) {
        this.database = database;
        this.progressInterval = progressInterval;
    }

    /**
     * 完成时总大小取已下载的字节数
     */
    public synchronized void onStatusChanged(FileDownloadModel model, byte status) {
        lastProgressTime = SystemClock.uptimeMillis();
        lastProgressBytes = model.getSoFar();
        if (status == 7) {
            // For example, an m3u8 whose estimated total was 9000 ends with total set to its real
            // soFar, such as 8700.
            model.setTotal(model.getSoFar());
        }
        publish(model, status, 0);
    }

    /**
     * 又下载了 increase 字节（可由多个线程调用）
     */
    public synchronized void onProgress(FileDownloadModel model, long increase) {
        model.setSoFar(model.getSoFar() + increase);
        long now = SystemClock.uptimeMillis();
        // Calls that arrive within progressInterval of the last message only add to soFar and
        // publish nothing.
        if (now - lastProgressTime >= progressInterval) {
            // Bytes per second since the last message: 64000 bytes over 500 ms gives 128000. The
            // max avoids dividing by zero when no time has passed.
            long speed = (model.getSoFar() - lastProgressBytes) * 1000 / Math.max(now - lastProgressTime, 1);
            lastProgressTime = now;
            lastProgressBytes = model.getSoFar();
            model.setTotal(estimateTotal(model));
            publish(model, (byte) 4, speed);
        }
    }

    /**
     * 进度消息中的总大小
     */
    protected abstract long estimateTotal(FileDownloadModel model);

    private void publish(FileDownloadModel model, byte status, long speed) {
        model.setStatus(status);
        // Uses update, not insert, so the record must already exist for the row to change.
        database.update(model);
        MessageSnapshotFlow.getInstance().dispatch(new MsgSnapshot(model, speed));
    }
}
