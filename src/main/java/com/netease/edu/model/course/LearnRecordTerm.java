/*
 * Savable record of a user's progress in one session: course and session ids, last learned unit,
 * counts, progress, timestamps and server sync state. Getters and setters pair up field by field,
 * though some pairs use different names, such as getTermLearnTimestamp and setLastLearnTimestamp.
 */
package com.netease.edu.model.course;

import android.util.Pair;

import com.netease.framework.model.ISavable;

/**
 * 本地保存的开课学习记录
 */
public interface LearnRecordTerm extends ISavable {

    long getCourseIdLong();

    void setCourseId(long courseId);

    long getTermIdLong();

    void setTermId(long termId);

    long getLastLearnUnitIdLong();

    void setLastLearnUnitId(long unitId);

    String getLastLearnUnitName();

    void setLastLearnUnitName(String lastLearnUnitName);

    int getLearnedLessonCount();

    void setHasLearnedLessonCount(int learnedLessonCount);

    long getTermLearnTimestamp();

    void setLastLearnTimestamp(long timestamp);

    /** 所属组合课程的 courseId 和 termId */
    void setRefComponentCidAndTid(Pair<Long, Long> pair);

    void setSynchronizedTimestamp(long synchronizedTimestamp);

    void updateSynchronTime(long sysTime);

    boolean isSynchonizedWithServer();

    int getTaskProgressResultStatus();

    void setTaskProgressResultStatus(int status);

    float getTermLearnProgress();

    void setTermLearnProgress(float termLearnProgress);

    boolean getTermLearnHasStarted();

    void setTermLearnHasStarted(boolean termLearnHasStarted);

    boolean hasRecordableTaskOpened();

    void setRecordableTaskHasOpened(boolean isOpened);

    /**
     * Sign-in and learn status for an offline session travel with the record through this accessor
     * pair.
     */
    LearnScheduleOfflineMobVo getLearnScheduleOffline();

    void setLearnScheduleOffline(LearnScheduleOfflineMobVo schedule);
}
