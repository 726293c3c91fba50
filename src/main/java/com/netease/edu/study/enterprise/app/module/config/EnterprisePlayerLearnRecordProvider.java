/*
 * Connects the player's learn record calls to the learn record service from ServiceFactory. Each
 * method forwards its arguments to a service method with a different name and returns that
 * method's result.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;

public class EnterprisePlayerLearnRecordProvider implements ILearnRecordProvider {
    @Override
    public LearnRecordUnit mergeUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit) {
        // Merging a unit is the service's updateUnit with the same arguments.
        return ServiceFactory.getInstance().getLearnRecordService().updateUnit(termId, courseId, lastLearnTime, endTime, unit);
    }

    @Override
    public LearnRecordUnit getLearnRecordUnit(long unitId) {
        return ServiceFactory.getInstance().getLearnRecordService().getUnit(unitId);
    }

    @Override
    public void saveUnitLearnRecord(long courseId, Pair<Long, Long> refCourseAndTermId, long endTime, LessonUnitMobVo unit) {
        // The (courseId, termId) pair is passed through unchanged.
        ServiceFactory.getInstance().getLearnRecordService().recordUnitLearned(courseId, refCourseAndTermId, endTime, unit);
    }

    @Override
    public LearnRecordUnit setUnitHasLearned(long termId, LessonUnitMobVo unit) {
        // Always passes true as the third argument to saveLearnedUnit.
        return ServiceFactory.getInstance().getLearnRecordService().saveLearnedUnit(termId, unit, true);
    }
}
