/*
 * Contract for the learning-record service. It covers reading stored records for a unit or for a
 * term's last unit, merging a remote schedule with local data, and updating and saving learned
 * units and chapter status. It also covers recording sessions, syncing unsynchronized terms, and
 * deleting or clearing records. Implementations are exposed as an IService.
 */
package com.netease.edu.learnrecord;

import android.util.Pair;

import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.framework.module.IService;

import java.util.List;

/**
 * 学习记录服务：本地保存课程单元与学期的学习进度，并同步到服务器
 */
public interface ILearnRecordService extends IService {

    LearnRecordUnit getUnit(long unitId);

    LearnRecordUnit getLastLearnUnit(long termId);

    void clearRecords();

    LearnScheduleMobVo mergeSchedule(long courseId, long termId, Pair<Long, Long> refTermAndCourseId, LearnScheduleMobVo remoteSchedule);

    LearnRecordUnit updateUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit);

    List<ChapterMobVo> updateChapterStatus(List<ChapterMobVo> chapterList);

    LearnRecordUnit saveLearnedUnit(long termId, LessonUnitMobVo mob, boolean isPaidUnit);

    boolean recordUnitLearned(long termId, Pair<Long, Long> refTermAndCourseId, long endTime, LessonUnitMobVo learnUnit);

    boolean recordAssembledSession(long lessonId, long termId, int contentType, long endDate);

    void syncUnsynchronizedTerms();

    boolean deleteUnit(long termId);
}
