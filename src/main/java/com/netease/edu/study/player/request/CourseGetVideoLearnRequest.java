/*
 * Volley request for a unit's video resource. It calls the fixed term endpoint with the four ids
 * from CourseGetLearnParams and delivers a CourseGetVideoLearnResult, which carries the signature,
 * to the listener.
 */
package com.netease.edu.study.player.request;

import com.android.volley.Response;
import com.netease.edu.study.player.request.params.CourseGetLearnParams;
import com.netease.edu.study.player.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 获取单元视频资源
 */
public class CourseGetVideoLearnRequest extends StudyRequestBase<CourseGetVideoLearnResult> {

    private CourseGetLearnParams params;

    public CourseGetVideoLearnRequest(CourseGetLearnParams params, Response.Listener<CourseGetVideoLearnResult> listener, StudyErrorListener errorListener) {
        super("/term/getVideoResource/v1", listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Delegates to the params object, which builds a new map of stringified ids on each call.
        return params.toMap();
    }
}
