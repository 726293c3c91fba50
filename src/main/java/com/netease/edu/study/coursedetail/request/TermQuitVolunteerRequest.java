/*
 * Builds the write request that withdraws a term volunteer application, sending the term id and
 * audit type as string parameters to the quit-volunteer path. The project-scoped constructor first
 * chains to the plain one and then sets fromProjectId, which getRequestParams includes only when
 * it is positive.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片类型学期退选志愿
 */
public class TermQuitVolunteerRequest extends StudyRequestBase<Void>{

    /**
     * Starts at -1 so that the plain constructor leaves the project id out of the parameters.
     */
    private long fromProjectId = -1;
    private long termId;
    private int auditType;

    public TermQuitVolunteerRequest(long termId, int auditType, Response.Listener<Void> listenter
            ,StudyErrorListener errorListener){
        super("/term/quitVolunteer/v1",listenter,errorListener);

        isWriteRequest=true;

        this.termId = termId;
        this.auditType = auditType;
    }

    public TermQuitVolunteerRequest(long fromProjectId, long termId, int auditType, Response.Listener<Void> listenter
            ,StudyErrorListener errorListener){
        this(termId,auditType,listenter,errorListener);
        this.fromProjectId = fromProjectId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        // Zero and negative ids, including the -1 default, omit the key; e.g. 12 yields
        // "fromProjectId"="12".
        if(fromProjectId > 0){
            map.put("fromProjectId", fromProjectId + "");
        }

        map.put("termId",termId + "");
        map.put("auditType", auditType + "");

        return map;
    }
}
