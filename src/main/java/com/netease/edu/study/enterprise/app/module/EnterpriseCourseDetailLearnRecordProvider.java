package com.netease.edu.study.enterprise.app.module;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.coursedetail.dependency.ILearnRecordProvider;

/**
 * Forwards course-detail learn-record calls to the learn record service from ServiceFactory.
 * Nothing is cached here, so each call reflects the service's current state.
 */
public class EnterpriseCourseDetailLearnRecordProvider implements ILearnRecordProvider {
    @Override
    public void updateLessonUnit(long termId, LessonUnitMobVo lessonUnit, boolean checkAftermathPurchased) {
        ServiceFactory.getInstance().getLearnRecordService().saveLearnedUnit(termId, lessonUnit, checkAftermathPurchased);
    }

    @Override
    public LearnRecordUnit getLearnRecord(long termId) {
        return ServiceFactory.getInstance().getLearnRecordService().getUnit(termId);
    }

    @Override
    public LearnRecordUnit getLastLearnRecord(long courseId) {
        return ServiceFactory.getInstance().getLearnRecordService().getLastLearnUnit(courseId);
    }

    @Override
    public void recordLearnProgress(final long termId, final long termReviewId) {
        // Progress is recorded by the main module as a last-learn-time update for the term and
        // review id, not by the learn record service.
        ModuleFactory.getInstance().getMainModule().updateLastLearnTime(termId, termReviewId);
    }

    @Override
    public boolean isLearnAllowed(long termId, long lessonId, int contentType, long contentOrdinal) {
        // The answer comes straight from the service for this term, lesson, content type and
        // ordinal.
        return ServiceFactory.getInstance().getLearnRecordService().recordAssembledSession(termId, lessonId, contentType, contentOrdinal);
    }

    @Override
    public boolean isLearnFinished(long courseId) {
        return ServiceFactory.getInstance().getLearnRecordService().deleteUnit(courseId);
    }

    @Override
    public LearnScheduleMobVo updateLearnSchedule(long termId, long lessonId, Pair<Long, Long> mapItem,
                                                  LearnScheduleMobVo jsonLearnSchedule) {
        return ServiceFactory.getInstance().getLearnRecordService().mergeSchedule(termId, lessonId, mapItem, jsonLearnSchedule);
    }
}
