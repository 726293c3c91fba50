/*
 * Requests one page of the projects the user is enrolled in from /userlearn/getMyProjects/v1, with
 * the filter adding its own parameters, and delivers a GetMyProjectResult.
 */
package com.netease.edu.study.enterprise.personal.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.enterprise.personal.request.result.GetMyProjectResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetMyProjectsEnrolledRequest extends StudyRequestBase<GetMyProjectResult> {

    private int pageSize;
    private int pageIndex = 1;
    /**
     * The constructor replaces this default with its argument, so a null filter passed in would
     * make getRequestParams throw when it calls fillParams.
     */
    private FilterOfCoursesAndProjects filter = new FilterOfCoursesAndProjects();

    public GetMyProjectsEnrolledRequest(int pageSize,
                                        int pageIndex,
                                        FilterOfCoursesAndProjects filter,
                                        Response.Listener<GetMyProjectResult> listener,
                                        StudyErrorListener errorListener) {
        super("/userlearn/getMyProjects/v1", listener, errorListener);
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.filter = filter;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap();
        map.put("pageSize", "" + pageSize);
        map.put("pageIndex", "" + pageIndex);
        // The map that fillParams returns, built from the page fields plus whatever the filter
        // adds, is what the request sends.
        return filter.fillParams(map);
    }
}
