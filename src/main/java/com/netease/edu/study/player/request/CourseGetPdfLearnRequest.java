/*
 * Volley request for a unit's document resource. It calls the fixed term endpoint with the four
 * ids from CourseGetLearnParams and delivers a CourseGetPdfLearnResult to the listener;
 * PlayerRequestManager puts it on the queue.
 */
package com.netease.edu.study.player.request;

import com.android.volley.Response;
import com.netease.edu.study.player.request.params.CourseGetLearnParams;
import com.netease.edu.study.player.request.result.CourseGetPdfLearnResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 获取单元文档资源
 */
public class CourseGetPdfLearnRequest extends StudyRequestBase<CourseGetPdfLearnResult> {

    private CourseGetLearnParams params;

    public CourseGetPdfLearnRequest(CourseGetLearnParams params, Response.Listener<CourseGetPdfLearnResult> listener, StudyErrorListener errorListener) {
        super("/term/getPdfResource/v1", listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Delegates to the params object, which turns its ids into a new string map on every call.
        return params.toMap();
    }
}
