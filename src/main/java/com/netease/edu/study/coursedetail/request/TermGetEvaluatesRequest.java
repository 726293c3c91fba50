/*
 * Requests one page of a term's comments, using a fixed page size of 20 and a caller-supplied page
 * index.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.TermGetEvaluatesResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class TermGetEvaluatesRequest extends StudyRequestBase<TermGetEvaluatesResult> {
    private long courseId;
    private long termId;
    private int pageIndex;
    /**
     * Fixed page size; no constructor changes it.
     */
    private int pageSize = 20;

    public TermGetEvaluatesRequest(long courseId, long termId, int pageIndex, Response.Listener<TermGetEvaluatesResult> listener, StudyErrorListener errorListener) {
        super("/term/getComments/v1", listener, errorListener);
        this.courseId = courseId;
        this.termId = termId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // All four values are sent as decimal strings, and the page index is passed exactly as the
        // caller gave it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId + "");
        params.put("termId", termId + "");
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        return params;
    }
}
