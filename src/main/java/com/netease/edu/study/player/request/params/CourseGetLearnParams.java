/*
 * Fixed set of four ids for a term, lesson, unit and content item, turned into string parameters
 * for both the video and the document resource requests.
 */
package com.netease.edu.study.player.request.params;

import com.netease.edu.study.request.param.IRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取单元学习资源（视频、文档）
 */
public class CourseGetLearnParams implements IRequestParams {

    private long termId;

    private long lessonId;

    private long unitId;

    private long contentId;

    public CourseGetLearnParams(long termId, long lessonId, long unitId, long contentId) {
        this.termId = termId;
        this.lessonId = lessonId;
        this.unitId = unitId;
        this.contentId = contentId;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" gives each long as decimal text, so 12345 becomes "12345". A new
        // map is built on every call, so callers may change it freely.
        params.put("termId", "" + termId);
        params.put("lessonId", "" + lessonId);
        params.put("unitId", "" + unitId);
        params.put("contentId", "" + contentId);
        return params;
    }
}
