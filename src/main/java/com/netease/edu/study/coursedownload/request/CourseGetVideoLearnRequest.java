/*
 * Requests the video resource of a course unit from /term/getVideoResource/v1, sending the
 * CourseGetLearnParams fields as request parameters and delivering a CourseGetVideoLearnResult to
 * the listener.
 */
package com.netease.edu.study.coursedownload.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.netease.edu.study.coursedownload.request.param.CourseGetLearnParams;
import com.netease.edu.study.coursedownload.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class CourseGetVideoLearnRequest extends StudyRequestBase<CourseGetVideoLearnResult>
{
    private CourseGetLearnParams params;

    public CourseGetVideoLearnRequest(int retryCount, CourseGetLearnParams params,
            Response.Listener<CourseGetVideoLearnResult> listener, StudyErrorListener errorListener)
    {
        super("/term/getVideoResource/v1", listener, errorListener);
        this.params = params;
        // A zero retryCount keeps the policy set by StudyRequestBase; any other value replaces it
        // with a DefaultRetryPolicy built from retryCount, one retry and a backoff multiplier of
        // 1.0.
        if (retryCount != 0)
        {
            setRetryPolicy(new DefaultRetryPolicy(retryCount,1,1.0F));
        }
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        // With no params object, null is handed to the base request instead of a map.
        return params != null ? params.toMap() : null;
    }
}
