package com.netease.edu.study.enterprise.app.module.config;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;

/**
 * Maps the player's learn-record calls onto the learn record service, which is looked up on every
 * call.
 */
public class EnterprisePlayerLearnRecordProvider implements ILearnRecordProvider {
    @Override
    public LearnRecordUnit mergeUnit(long mtermID, long tid, long unitID, long learnTime, LessonUnitMobVo unit) {
        return ServiceFactory.getInstance().getLearnRecordService().updateUnit(mtermID, tid, unitID, learnTime, unit);
    }

    @Override
    public LearnRecordUnit getLearnRecordUnit(long unitID) {
        return ServiceFactory.getInstance().getLearnRecordService().getUnit(unitID);
    }

    @Override
    public void saveUnitLearnRecord(long tid, Pair<Long, Long> posID, long unitId, LessonUnitMobVo unit) {
        // The position pair is passed through unchanged.
        ServiceFactory.getInstance().getLearnRecordService().recordUnitLearned(tid, posID, unitId, unit);
    }

    @Override
    public LearnRecordUnit setUnitHasLearned(long tid, LessonUnitMobVo unit) {
        // Marking a unit as learned always passes true; this provider never un-marks a unit.
        return ServiceFactory.getInstance().getLearnRecordService().saveLearnedUnit(tid, unit, true);
    }
}
