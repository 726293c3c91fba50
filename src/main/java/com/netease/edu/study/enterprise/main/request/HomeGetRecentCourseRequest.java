/*
 * Requests the user's recent courses from their endpoint and sends no parameters.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.HomeGetRecentCourseResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class HomeGetRecentCourseRequest extends StudyRequestBase<HomeGetRecentCourseResult> {

    public HomeGetRecentCourseRequest(Response.Listener<HomeGetRecentCourseResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_RECENTCOURSES, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Null means no parameters here, as in the other parameterless home requests; the
        // statistics request returns an empty map instead.
        return null;
    }
}
