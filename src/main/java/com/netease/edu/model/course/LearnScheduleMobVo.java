/*
 * Learning progress for a session sent by the server, mostly plain getter and setter pairs. Its
 * one piece of logic decides what the user last studied. A unit id above zero wins, and a
 * sub-session term id counts only when no unit id is set. check treats a schedule as valid exactly
 * when one of those two answers holds.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

/**
 * 开课的学习进度：上次学到的课件或子课程、已学课时和完成度
 */
public class LearnScheduleMobVo implements LegalModel {

    private int hasLearnCount;

    /**
     * Zero or below means no unit is recorded, which makes isUnitAsLastLearned false.
     */
    private long lastLearnUnitId;

    private String lastLearnUnitName;

    /** 上次学习的是子课程时，子课程的 termId 和 courseId */
    private long lastLearnTermId;

    private long lastLearnCourseId;

    private long lastLearnTime;

    private int taskProgressResultStatus;

    private boolean termLearnHasStarted;

    /** 学习完成度，0 到 1 */
    private float termLearnProgress;

    private boolean recordableTaskHasOpened;

    /**
     * Offline sign-in details; null when never set, and check does not look at it.
     */
    private LearnScheduleOfflineMobVo learnScheduleOffline;

    public int getHasLearnCount() {
        return hasLearnCount;
    }

    public void setHasLearnCount(int hasLearnCount) {
        this.hasLearnCount = hasLearnCount;
    }

    public long getLastLearnUnitId() {
        return lastLearnUnitId;
    }

    public void setLastLearnUnitId(long lastLearnUnitId) {
        this.lastLearnUnitId = lastLearnUnitId;
    }

    public String getLastLearnUnitName() {
        return lastLearnUnitName;
    }

    public void setLastLearnUnitName(String lastLearnUnitName) {
        this.lastLearnUnitName = lastLearnUnitName;
    }

    public long getLastLearnTermId() {
        return lastLearnTermId;
    }

    public void setLastLearnTermId(long lastLearnTermId) {
        this.lastLearnTermId = lastLearnTermId;
    }

    public long getLastLearnCourseId() {
        return lastLearnCourseId;
    }

    public void setLastLearnCourseId(long lastLearnCourseId) {
        this.lastLearnCourseId = lastLearnCourseId;
    }

    public long getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(long lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public int getTaskProgressResultStatus() {
        return taskProgressResultStatus;
    }

    public void setTaskProgressResultStatus(int taskProgressResultStatus) {
        this.taskProgressResultStatus = taskProgressResultStatus;
    }

    public boolean isTermLearnHasStarted() {
        return termLearnHasStarted;
    }

    public void setTermLearnHasStarted(boolean termLearnHasStarted) {
        this.termLearnHasStarted = termLearnHasStarted;
    }

    public float getTermLearnProgress() {
        return termLearnProgress;
    }

    public void setTermLearnProgress(float termLearnProgress) {
        this.termLearnProgress = termLearnProgress;
    }

    public boolean isRecordableTaskHasOpened() {
        return recordableTaskHasOpened;
    }

    public void setRecordableTaskHasOpened(boolean recordableTaskHasOpened) {
        this.recordableTaskHasOpened = recordableTaskHasOpened;
    }

    public LearnScheduleOfflineMobVo getLearnScheduleOffline() {
        return learnScheduleOffline;
    }

    public void setLearnScheduleOffline(LearnScheduleOfflineMobVo learnScheduleOffline) {
        this.learnScheduleOffline = learnScheduleOffline;
    }

    /**
     * 上次学到的是课件
     */
    public boolean isUnitAsLastLearned() {
        // Any positive unit id counts, whatever lastLearnTermId holds; for example unit id 5 with
        // term id 9 is the unit case.
        return lastLearnUnitId > 0;
    }

    /**
     * 上次学到的是子课程（没有课件记录时）
     */
    public boolean isSubTermAsLastLearned() {
        // Tests the unit case first, so the two answers never both hold. Unit id 0 with term id 9
        // gives true; unit id 5 with term id 9 gives false.
        return !isUnitAsLastLearned() && lastLearnTermId > 0;
    }

    /**
     * 记录了上次学到的课件或子课程才算有效
     */
    @Override
    public boolean check() {
        // Because the two cases exclude each other, this is true exactly when the unit id or the
        // term id is positive; both at zero fails.
        return isUnitAsLastLearned() || isSubTermAsLastLearned();
    }
}
