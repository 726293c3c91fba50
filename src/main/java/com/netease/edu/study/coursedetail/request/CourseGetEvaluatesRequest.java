/*
 * Fetches one page of evaluations for a course term. The caller picks the page index, while the
 * page size is fixed, so every request asks for pages of 20 entries.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.TermGetEvaluatesResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class CourseGetEvaluatesRequest extends StudyRequestBase<TermGetEvaluatesResult> {

    private long courseId;
    private long termId;
    private int  pageIndex;
    /**
     * Fixed: no constructor or setter in this class changes it.
     */
    private int  pageSize = 20;

    public CourseGetEvaluatesRequest(long courseId, long termId, int pageIndex,
                                     Response.Listener<TermGetEvaluatesResult> responseListener, StudyErrorListener errorListener)
    {
        super("/course/getComments/v1", responseListener, errorListener);
        this.courseId = courseId;
        this.termId = termId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("courseId", courseId + "");
        map.put("termId", termId + "");
        map.put("pageSize", pageSize + "");
        // Example: courseId 7, termId 9 and pageIndex 2 send courseId="7", termId="9",
        // pageSize="20" and pageIndex="2".
        map.put("pageIndex", pageIndex + "");
        return map;
    }
}
