/*
 * Asks for a further page of one custom column's courses, identified by the column key and page
 * index. MainRequestManager.requestCustomCourses creates it.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.HomeGetCustomCoursesResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class HomeGetCustomCoursesRequest extends StudyRequestBase<HomeGetCustomCoursesResult> {

    private String customColumnsKey;
    private int pageIndex;

    public HomeGetCustomCoursesRequest(String customColumnsKey, int pageIndex, Response.Listener<HomeGetCustomCoursesResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_MORECUSTOMCOURSES, listener, errorListener);
        this.customColumnsKey = customColumnsKey;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The key is stored as given; a null key becomes a null map value because HashMap allows
        // one.
        params.put("customColumnsKey", customColumnsKey);
        // No page size is sent; CustomColumnModel assumes eight courses per page and starts at
        // page 1.
        params.put("pageIndex", String.valueOf(pageIndex));

        return params;
    }
}
