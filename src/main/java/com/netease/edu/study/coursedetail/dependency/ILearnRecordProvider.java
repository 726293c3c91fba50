package com.netease.edu.study.coursedetail.dependency;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;

public interface ILearnRecordProvider
{
    /**
     * Builds the schedule from preLearnSchedule and the given pair of unit ids, and returns the
     * result.
     */
    public LearnScheduleMobVo updateLearnSchedule(final long courseId, final long termId,
            final Pair<Long, Long> unitIds, final LearnScheduleMobVo preLearnSchedule);

    public void recordLearnProgress(final long courseId, final long unitId);

    /**
     * Checks whether learning may start for the given course and term, given locateRate and
     * sourceStartTime.
     */
    public boolean isLearnAllowed(long courseId, long termId, int locateRate, long sourceStartTime);

    public LearnRecordUnit getLearnRecord(long termId);

    public LearnRecordUnit getLastLearnRecord(long courseId);

    public boolean isLearnFinished(long termId);

    public void updateLessonUnit(long courseId, LessonUnitMobVo lessonUnit, boolean isMarkLearned);
}
