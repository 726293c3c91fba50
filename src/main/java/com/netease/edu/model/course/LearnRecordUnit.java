/*
 * Read-only view of a stored learning record for one unit: identifiers, resource type, video
 * position, PDF page index, timestamp, sync flag and three learn-state checks.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.ISavable;

/**
 * 本地保存的课件学习记录
 */
public interface LearnRecordUnit extends ISavable {

    long getCourseIdLong();

    long getTermIdLong();

    long getLessonIdLong();

    long getUnitIdLong();

    int getResourceTypeInteger();

    long getVideoElapseMilliseconds();

    int getPdfLearnPageIndex();

    long getUnitLearnTimestamp();

    boolean isSynchonizedWithServer();

    boolean isNotStartLearn();

    boolean isLearning();

    boolean isLearned();
}
