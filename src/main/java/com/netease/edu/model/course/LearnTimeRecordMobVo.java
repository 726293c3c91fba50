/*
 * Savable learning-time entry, identified here only by a long id.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.ISavable;

/**
 * 本地保存、待上传的学习时长记录
 */
public interface LearnTimeRecordMobVo extends ISavable {

    long getIdLong();
}
