/*
 * Holds the ids that place a learning position within a term and turns them into string request
 * parameters. Callers set any subset of the ids through setters. An id that is never set stays 0
 * and is still sent.
 */
package com.netease.edu.study.coursedetail.request.param;

import com.netease.edu.study.request.param.IRequestParams;

import java.util.HashMap;
import java.util.Map;

public class CourseGetLearnParams implements IRequestParams {

    /**
     * Term id. Like the other four ids, it is 0 until a setter is called.
     */
    private long mTermId;
    /**
     * 指定单元位置
     */
    private long mUnitId;
    /**
     * 章节编号
     */
    private long mChapterId;
    /**
     * 课时编号
     */
    private long mLessonId;
    /**
     * 节编号
     */
    private long mContentId;

    public void setTermId(long termId) {
        mTermId = termId;
    }

    public void setLessonId(long lessonId) {
        mLessonId = lessonId;
    }

    public void setUnitId(long unitId) {
        mUnitId = unitId;
    }
    public void setContentId(long contentId) {
        mContentId = contentId;
    }

    public void setChapterId(long chapterId) {
        mChapterId =chapterId;
    }

    public long getUnitId() {
        return mUnitId;
    }

    public long getTermId() {
        return mTermId;
    }

    public long getLessonId() {
        return mLessonId;
    }

    public long getContentId() {
        return mContentId;
    }

    public long getChapterId() {
        return mChapterId;
    }

    @Override
    public Map<String, String> toMap() {
        // A new map is built on each call, so a caller may change it without affecting this
        // object.
        Map<String, String> params = new HashMap<String, String>();
        // All five keys are always present. Each long is turned into text by concatenation, so
        // termId 42 becomes "42" and an unset id becomes "0".
        params.put("termId", "" + mTermId);
        params.put("lessonId", "" + mLessonId);
        params.put("unitId", "" + mUnitId);
        params.put("contentId", "" + mContentId);
        params.put("chapterId", "" + mChapterId);
        return params;
    }
}
