/*
 * Fetches the user's learning statistics from /userlearn/learnstat/v1 and delivers them as a
 * GetPersonalStudyStatisticsResult. It adds no request parameters of its own.
 */
package com.netease.edu.study.enterprise.personal.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.personal.request.result.GetPersonalStudyStatisticsResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class PersonalStudyStatisticsRequest extends StudyRequestBase<GetPersonalStudyStatisticsResult> {

    public PersonalStudyStatisticsRequest(Response.Listener<GetPersonalStudyStatisticsResult> listener, StudyErrorListener errorListener) {
        super("/userlearn/learnstat/v1", listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Returns null rather than an empty map.
        return null;
    }
}
