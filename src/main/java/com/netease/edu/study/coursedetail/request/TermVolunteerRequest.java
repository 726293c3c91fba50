/*
 * Builds the write request that applies for a term volunteer place, sending the term id, the audit
 * type and the ignoreSuggestion flag as string parameters to the volunteer path. The project
 * constructor delegates to the four-argument form before it stores fromProjectId, so the -1
 * default is replaced only on that path.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片类型学期志愿
 */
public class TermVolunteerRequest extends StudyRequestBase<Void>{

    private long fromProjectId = -1;
    private long termId;
    private int auditType;
    private boolean ignoreSuggestion;

    public TermVolunteerRequest(long termId, int auditType,boolean ignoreSuggestion, Response.Listener<Void> listenter
            ,StudyErrorListener errorListener){
        super("/term/volunteer/v1",listenter,errorListener);

        isWriteRequest=true;

        this.termId = termId;
        this.auditType = auditType;
        this.ignoreSuggestion = ignoreSuggestion;
    }

    public TermVolunteerRequest(long fromProjectId,long termId, int auditType,boolean ignoreSuggestion, Response.Listener<Void> listenter
            ,StudyErrorListener errorListener){
        this(termId,auditType, ignoreSuggestion, listenter, errorListener);
        // Runs after this(...) returns, so it overwrites the -1 field initializer.
        this.fromProjectId = fromProjectId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        // Non-positive ids are dropped, so passing 0 behaves like the plain constructor.
        if(fromProjectId > 0){
            map.put("fromProjectId", fromProjectId + "");
        }

        map.put("termId",termId + "");
        map.put("auditType", auditType + "");
        // String concatenation turns the flag into "true" or "false".
        map.put("ignoreSuggestion", ignoreSuggestion + "");

        return map;
    }
}
