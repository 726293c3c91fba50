/*
 * Holds one download task: its download id, source and target file, byte counters and three status
 * values. copyData copies every field from another task. isSame matches tasks by download id plus
 * custom file name, and getProgress turns the byte counters into a percentage. XTaskManager and
 * XTaskOperatorUtil write the package-private status and reason fields directly.
 */
package com.netease.edu.xdownload.task;

import android.text.TextUtils;

/**
 * 下载任务，以 JSON 随下载条目保存。customStatus 为界面状态：0 未下载、1 等待、2 下载中、4 暂停、
 * 8 完成、16 失败、32 排队；status 与 reason 为下载表中该行的状态与失败原因（见 XDownloads）。
 */
public class XTask {

    public long mId;
    public String mUri;
    public String mPureUrl;
    public String mVideoKey;
    public String mTitle;
    public String mDescription;
    public String mCustomFileName;
    public String mFileName;
    /**
     * Total size in bytes; updateTask stores 0 when the row reports the size as unknown.
     */
    public long mTotalBytes;
    public long mCurrentBytes;
    /**
     * Bytes per second, recomputed by XTaskManager.updateTask on each refresh from the byte delta
     * since mTimestapForSpeed.
     */
    public long mSpeedBytes;
    /**
     * Time in milliseconds of the last refresh, used as the speed baseline; 0 means no baseline
     * yet, so the next speed is 0.
     */
    public long mTimestapForSpeed;
    /**
     * 最近一次开始下载的时间
     */
    public long mLastMod;
    public int mPausedReason;
    public int mTaskVersion;
    private int customStatus;
    int status;
    int reason;

    /**
     * 当前版本（5）的任务
     */
    public static XTask newInstance() {
        XTask task = new XTask();
        task.mTaskVersion = 5;
        return task;
    }

    /**
     * 复制 task 的全部数据，返回自身
     */
    public XTask copyData(XTask task) {
        mId = task.mId;
        mUri = task.mUri;
        mPureUrl = task.mPureUrl;
        mVideoKey = task.mVideoKey;
        mTitle = task.mTitle;
        mDescription = task.mDescription;
        mCustomFileName = task.mCustomFileName;
        mFileName = task.mFileName;
        mTotalBytes = task.mTotalBytes;
        mCurrentBytes = task.mCurrentBytes;
        mSpeedBytes = task.mSpeedBytes;
        mTimestapForSpeed = task.mTimestapForSpeed;
        mLastMod = task.mLastMod;
        mPausedReason = task.mPausedReason;
        mTaskVersion = task.mTaskVersion;
        customStatus = task.customStatus;
        status = task.status;
        reason = task.reason;
        return this;
    }

    /**
     * 同一下载：id 与目标文件都相同
     */
    public boolean isSame(XTask task) {
        // Two tasks that are not yet enqueued (id 0) match when their custom file names match. The
        // same id with a different file name does not match.
        return task != null && mId == task.mId && TextUtils.equals(mCustomFileName, task.mCustomFileName);
    }

    public int getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(int customStatus) {
        this.customStatus = customStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }

    /**
     * 百分比，总大小未知时为0
     */
    public int getProgress() {
        // Multiplies before dividing, so the integer result is not truncated to 0. For example,
        // 512 of 2048 bytes gives 51200 / 2048 = 25.
        return mTotalBytes > 0 ? (int) (mCurrentBytes * 100 / mTotalBytes) : 0;
    }
}
