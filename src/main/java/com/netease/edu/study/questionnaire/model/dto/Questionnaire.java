/*
 * Read-only data for one list entry; it has only getters, and check accepts it only when id is
 * positive.
 */
package com.netease.edu.study.questionnaire.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 问卷列表中的一项
 */
public class Questionnaire implements LegalModel {

    private long id;
    private String name;
    // 截止时间，0 表示不限
    private long endTime;
    // 是否已提交
    private boolean submitted;
    // 是否上锁
    private boolean lock;
    // 上锁提示
    private String lockContent;
    // 是否开放统计报告
    private boolean reportEnabled;
    // 答卷页地址
    private String paperUrl;
    // 报告页地址
    private String reportUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isLock() {
        return lock;
    }

    public String getLockContent() {
        return lockContent;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    @Override
    public boolean check() {
        // Rejects an id of 0 or below, including an entry whose id was never filled and kept the
        // default 0.
        return id > 0;
    }
}
