/*
 * Fetches the graduation-rule data of a term by its id and delivers the parsed
 * GraduationRuleResult to the listener; null payload handling stays at the base class default.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.GraduationRuleResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取证书规则
 */
public class GetGraduationRulesRequest extends StudyRequestBase<GraduationRuleResult> {

    private long termId;

    public GetGraduationRulesRequest(long termId, Response.Listener<GraduationRuleResult> responseListener, StudyErrorListener errorListener)
    {
        super("/term/getGraduationRules/v1", responseListener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        // The id goes out as decimal text, so 55 is sent as "55".
        map.put("termId", termId + "");
        return map;
    }
}
