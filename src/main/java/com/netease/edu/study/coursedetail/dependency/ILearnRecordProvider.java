package com.netease.edu.study.coursedetail.dependency;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;

public interface ILearnRecordProvider
{
    /**
     * Builds the schedule from remoteSchedule and the given pair of referenced course and term
     * ids, and returns the result.
     */
    public LearnScheduleMobVo updateLearnSchedule(final long courseId, final long termId,
            final Pair<Long, Long> refTermAndCourseId, final LearnScheduleMobVo remoteSchedule);

    public void recordLearnProgress(final long termId, final long lastLearnTime);

    /**
     * Saves or updates the local learn record of the given lesson in the term, with contentType
     * and sourceStartTime.
     */
    public boolean recordAssembledSession(long lessonId, long termId, int contentType, long sourceStartTime);

    public LearnRecordUnit getLearnRecord(long unitId);

    public LearnRecordUnit getLastLearnRecord(long termId);

    public boolean deleteUnit(long termId);

    public void updateLessonUnit(long courseId, LessonUnitMobVo lessonUnit, boolean isMarkLearned);
}
