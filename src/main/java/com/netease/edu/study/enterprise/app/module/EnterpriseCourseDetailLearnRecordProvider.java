/*
 * Routes course detail learn-record calls to the learn record service, fetched from ServiceFactory
 * on every call, passing arguments unchanged and returning the service's results; only
 * recordLearnProgress goes to the main module instead.
 */
package com.netease.edu.study.enterprise.app.module;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.coursedetail.dependency.ILearnRecordProvider;

public class EnterpriseCourseDetailLearnRecordProvider implements ILearnRecordProvider {
    @Override
    public void updateLessonUnit(long termId, LessonUnitMobVo lessonUnit, boolean checkAftermathPurchased) {
        // checkAftermathPurchased is passed through untouched; the service decides what the flag
        // changes.
        ServiceFactory.getInstance().getLearnRecordService().saveLearnedUnit(termId, lessonUnit, checkAftermathPurchased);
    }

    @Override
    public LearnRecordUnit getLearnRecord(long unitId) {
        return ServiceFactory.getInstance().getLearnRecordService().getUnit(unitId);
    }

    @Override
    public LearnRecordUnit getLastLearnRecord(long termId) {
        return ServiceFactory.getInstance().getLearnRecordService().getLastLearnUnit(termId);
    }

    @Override
    public void recordLearnProgress(final long termId, final long lastLearnTime) {
        // Progress is recorded by the main module as a last-learn-time update for the term, not
        // by the learn record service.
        ModuleFactory.getInstance().getMainModule().updateLastLearnTime(termId, lastLearnTime);
    }

    @Override
    public boolean recordAssembledSession(long lessonId, long termId, int contentType, long contentOrdinal) {
        // The result comes straight from the service for this term, lesson, content type and
        // ordinal.
        return ServiceFactory.getInstance().getLearnRecordService().recordAssembledSession(lessonId, termId, contentType, contentOrdinal);
    }

    @Override
    public boolean deleteUnit(long termId) {
        // The argument is a term id, handed to the service's deleteUnit as it is.
        return ServiceFactory.getInstance().getLearnRecordService().deleteUnit(termId);
    }

    @Override
    public LearnScheduleMobVo updateLearnSchedule(long courseId, long termId, Pair<Long, Long> refTermAndCourseId,
                                                  LearnScheduleMobVo remoteSchedule) {
        // The returned schedule is mergeSchedule's result for the remote schedule together with
        // the reference term and course pair.
        return ServiceFactory.getInstance().getLearnRecordService().mergeSchedule(courseId, termId, refTermAndCourseId, remoteSchedule);
    }
}
