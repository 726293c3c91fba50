/*
 * Posts a rating and a written evaluation for a course term, sending course id, term id, mark and
 * content, and delivers the parsed TermAddEvaluateResult to the listener.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.TermAddEvaluateResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 学期-增加评价
 */
public class TermAddEvaluateRequest extends StudyRequestBase<TermAddEvaluateResult> {

    private long courseId;
    private long termId;
    private int  mark;
    private String content;

    public TermAddEvaluateRequest(long courseId, long termId, int mark, String content, Response.Listener<TermAddEvaluateResult> responseListener, StudyErrorListener errorListener)
    {
        super("/term/addComment/v1", responseListener, errorListener);
        this.courseId = courseId;
        this.termId = termId;
        this.mark = mark;
        this.content = content;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("courseId", courseId + "");
        map.put("termId", termId + "");
        // The mark is sent as decimal text, so 4 becomes "4"; its range is not checked here.
        map.put("mark", mark + "");
        // Content is put in as given, with no trimming or length check.
        map.put("content", content);
        return map;
    }

}
