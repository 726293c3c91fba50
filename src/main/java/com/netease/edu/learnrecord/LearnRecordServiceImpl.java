/*
 * Exposes learning-record operations as an ILearnRecordService by forwarding each call to one
 * LearnRecordManager created in the constructor. The constructor also registers the configuration
 * on the LearnRecordInstance singleton, falling back to DefaultLearnRecordServiceConfigImpl when
 * none is given. saveLearnedUnit is the only method that adds behaviour. After storing a unit in
 * any state other than not-started, it posts a GlobalEvent with code 514 on the default EventBus.
 */
package com.netease.edu.learnrecord;

import android.util.Pair;

import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.framework.common.GlobalEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LearnRecordServiceImpl implements ILearnRecordService {

    /**
     * Created once per service; every call shares it.
     */
    private LearnRecordManager manager;

    @Deprecated
    private static class Event {
    }

    /**
     * A null config is replaced by the default before registration, so LearnRecordInstance always
     * receives a non-null config.
     */
    public LearnRecordServiceImpl(ILearnRecordServiceConfig config) {
        if (config == null) {
            config = new DefaultLearnRecordServiceConfigImpl();
        }
        manager = new LearnRecordManager();

        LearnRecordInstance.getInstance().setConfig(config);
    }

    @Override
    public LearnRecordUnit getUnit(long unitId) {
        return manager.loadUnit(unitId);
    }

    @Override
    public LearnRecordUnit getLastLearnUnit(long termId) {
        return manager.loadLastUnit(termId);
    }

    @Override
    public void clearRecords() {
        manager.clearRecords();
    }

    @Override
    public LearnScheduleMobVo mergeSchedule(long courseId, long termId, Pair<Long, Long> refTermAndCourseId, LearnScheduleMobVo remoteSchedule) {
        return manager.mergeSchedule(courseId, termId, refTermAndCourseId, remoteSchedule);
    }

    @Override
    public LearnRecordUnit updateUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit) {
        return manager.updateUnit(termId, courseId, lastLearnTime, endTime, unit);
    }

    @Override
    public List<ChapterMobVo> updateChapterStatus(List<ChapterMobVo> chapterList) {
        return manager.updateChapterStatus(chapterList);
    }

    @Override
    public LearnRecordUnit saveLearnedUnit(long termId, LessonUnitMobVo mob, boolean isPaidUnit) {
        LearnRecordUnit unit = manager.saveLearnedUnit(termId, mob, isPaidUnit);
        // No event is posted when nothing was stored (termId not positive or mob null) or when the
        // stored unit reports not started.
        if (unit != null && !unit.isNotStartLearn()) {
            EventBus.getDefault().post(new GlobalEvent(514));
        }
        return unit;
    }

    @Override
    public boolean recordUnitLearned(long termId, Pair<Long, Long> refTermAndCourseId, long endTime, LessonUnitMobVo learnUnit) {
        return manager.recordUnitLearned(termId, refTermAndCourseId, endTime, learnUnit);
    }

    @Override
    public boolean recordAssembledSession(long lessonId, long termId, int contentType, long endDate) {
        return manager.recordAssembledSession(lessonId, termId, contentType, endDate);
    }

    @Override
    public void syncUnsynchronizedTerms() {
        if (manager != null) {
            manager.syncUnsynchronizedTerms();
        }
    }
    @Override
    public boolean deleteUnit(long termId) {
        return manager.deleteUnit(termId);
    }
}
