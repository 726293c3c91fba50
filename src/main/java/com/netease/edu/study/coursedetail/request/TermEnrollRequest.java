/*
 * Sends the enrol call for a term. The POST parameters are termId, ignoreSuggestion and, when
 * given, fromProjectId.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class TermEnrollRequest extends StudyRequestBase<Void> {
    private long termId;

    /**
     * -1 marks "not given", and getRequestParams then leaves the parameter out.
     */
    private long fromProjectId = -1;

    private boolean ignoreSuggestion;

    public TermEnrollRequest(long termId,boolean ignoreSuggestion, Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/term/enroll/v1", listener, errorListener);
        this.termId = termId;
        this.ignoreSuggestion = ignoreSuggestion;
        // The result type is Void. allowNullData is the flag that the parsers in
        // TermGetChaptersRequest and TermGetIntroRequest test to let a null data field count as
        // success.
        allowNullData = true;
    }

    public TermEnrollRequest(long fromProjectId, long termId, boolean ignoreSuggestion, Response.Listener<Void> listener, StudyErrorListener errorListener) {
        this(termId, ignoreSuggestion, listener, errorListener);
        this.fromProjectId = fromProjectId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (fromProjectId != -1){
            params.put("fromProjectId", fromProjectId + "");
        }
        // Numbers are sent in decimal form and the boolean as "true" or "false", produced by
        // string concatenation.
        params.put("termId", termId + "");
        params.put("ignoreSuggestion", ignoreSuggestion+"");
        return params;
    }

}
