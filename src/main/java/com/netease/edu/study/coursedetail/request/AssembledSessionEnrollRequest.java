/*
 * Enrolls in a term by id, sending the term id and the ignoreSuggestion flag; the reply carries no
 * object and a null payload is accepted.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 学期-进入学习
 */
public class AssembledSessionEnrollRequest extends StudyRequestBase<Void> {

    boolean ignoreSuggestion;
    long    termId;

    public AssembledSessionEnrollRequest(long termId, boolean ignoreSuggestion, Response.Listener<Void> responseListener, StudyErrorListener errorListener)
    {
        super("/project/term/enroll/v1", responseListener, errorListener);
        this.allowNullData = true;
        this.ignoreSuggestion = ignoreSuggestion;
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("termId", termId + "");
        // The boolean becomes the text "true" or "false", so ignoreSuggestion=false sends "false".
        map.put("ignoreSuggestion", ignoreSuggestion + "");
        return map;
    }
}
