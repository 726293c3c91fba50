/*
 * Contract through which the player merges, reads, saves and marks as learned its per-unit
 * learning records, while the implementer decides where they are stored.
 */
package com.netease.edu.study.player.moduleconfig;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;

/**
 * 学习记录的保存，由宿主接到学习记录服务
 */
public interface ILearnRecordProvider {

    LearnRecordUnit mergeUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit);

    /**
     * Looked up by unit id alone, without a course or term.
     */
    LearnRecordUnit getLearnRecordUnit(long unitId);

    /**
     * refCourseAndTermId 为 (courseId, termId)，endTime 为视频进度（毫秒）或文档页码
     */
    void saveUnitLearnRecord(long courseId, Pair<Long, Long> refCourseAndTermId, long endTime, LessonUnitMobVo unit);

    LearnRecordUnit setUnitHasLearned(long termId, LessonUnitMobVo unit);
}
