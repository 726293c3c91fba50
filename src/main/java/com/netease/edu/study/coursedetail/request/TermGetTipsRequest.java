/*
 * Requests the tips for a course term, sending courseId and termId as decimal strings. It defines
 * no custom parsing of its own.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.TermGetTipsResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class TermGetTipsRequest extends StudyRequestBase<TermGetTipsResult> {
    private long courseId;
    private long termId;

    public TermGetTipsRequest(long courseId, long termId, Response.Listener<TermGetTipsResult> listener, StudyErrorListener errorListener) {
        super("/term/getTips/v1", listener, errorListener);
        this.courseId = courseId;
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Both ids are sent as their decimal text, with no check for zero or negative values.
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId + "");
        params.put("termId", termId + "");
        return params;
    }
}
