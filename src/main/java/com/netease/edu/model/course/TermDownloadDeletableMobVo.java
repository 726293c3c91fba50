/*
 * Pairs a session id with a status code.
 */
package com.netease.edu.model.course;

/**
 * 已下载开课的状态，用于清理失效开课的下载内容
 */
public class TermDownloadDeletableMobVo {

    private long termId;

    /** 0 正常，其余（已删除、已下架、授权过期等）需删除本地下载 */
    private int status;

    public long getTermId() {
        return termId;
    }

    /**
     * Any nonzero status, negatives included, requests deletion; only 0 keeps the download.
     */
    public boolean needDelete() {
        return status != 0;
    }
}
