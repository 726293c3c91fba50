/*
 * Requests a video resource for learning, sending whatever CourseGetLearnParams produces as form
 * fields, with an optional custom retry policy.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.param.CourseGetLearnParams;
import com.netease.edu.study.coursedetail.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class CourseGetVideoLearnRequest extends StudyRequestBase<CourseGetVideoLearnResult> {

    private CourseGetLearnParams learnParams;

    public CourseGetVideoLearnRequest(int retryCount, CourseGetLearnParams learnParams, Response.Listener<CourseGetVideoLearnResult> responseListener, StudyErrorListener errorListener)
    {
        super("/term/getVideoResource/v1", responseListener, errorListener);
        this.learnParams = learnParams;

        // Zero keeps the base class retry policy. Any other value installs a DefaultRetryPolicy
        // built from retryCount, with one retry and a backoff multiplier of 1.0.
        if(retryCount != 0){
            DefaultRetryPolicy retryPolicy=new DefaultRetryPolicy(retryCount,1,1.0F);
            setRetryPolicy(retryPolicy);
        }
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A null params object means no fields are sent.
        return learnParams != null? learnParams.toMap(): null;
    }

}
