/*
 * Builds the request that fetches one term's questionnaire list from /questionnaire/getList/v1,
 * with StudyRequestBase delivering the parsed result or error to the given listeners. The term id
 * is its only parameter.
 */
package com.netease.edu.study.questionnaire.request;

import com.android.volley.Response;
import com.netease.edu.study.questionnaire.request.result.GetQuestionnaireListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetQuestionnaireListRequest extends StudyRequestBase<GetQuestionnaireListResult> {

    private long termId;

    public GetQuestionnaireListRequest(long termId, Response.Listener<GetQuestionnaireListResult> listener, StudyErrorListener errorListener) {
        super("/questionnaire/getList/v1", listener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<String, String>();
        // Concatenating with "" gives the decimal form, so 1024 is sent as "1024"; the id is not
        // checked, so zero or negative ids go out as given.
        param.put("termId", "" + this.termId);
        return param;
    }

}
