package com.netease.edu.study.player.moduleconfig;

import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;

/**
 * 学习记录的保存，由宿主接到学习记录服务
 */
public interface ILearnRecordProvider {

    LearnRecordUnit mergeUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit);

    LearnRecordUnit getLearnRecordUnit(long unitId);

    /**
     * refTermAndCourseId 为 (termId, courseId)，endTime 为视频进度（毫秒）或文档页码
     */
    void saveUnitLearnRecord(long termId, Pair<Long, Long> refTermAndCourseId, long endTime, LessonUnitMobVo unit);

    LearnRecordUnit setUnitHasLearned(long termId, LessonUnitMobVo unit);
}
