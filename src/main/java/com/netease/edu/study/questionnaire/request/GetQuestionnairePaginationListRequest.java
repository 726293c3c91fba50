/*
 * Builds the request for one page of questionnaires from /independent/questionnaire/getList/v1,
 * with no term involved. The index and size stored by the constructor are sent unchecked as
 * decimal strings when the request asks for its parameters.
 */
package com.netease.edu.study.questionnaire.request;

import com.android.volley.Response;
import com.netease.edu.study.questionnaire.request.result.GetQuestionnairePaginationResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetQuestionnairePaginationListRequest extends StudyRequestBase<GetQuestionnairePaginationResult> {

    private int pageIndex;
    private int pageSize;


    public GetQuestionnairePaginationListRequest(int pageIndex, int pageSize,
                                                 Response.Listener<GetQuestionnairePaginationResult> listener, StudyErrorListener errorListener) {
        super("/independent/questionnaire/getList/v1", listener, errorListener);

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getRequestParams() {

        Map<String, String> param = new HashMap<String, String>();
        // For pageIndex 2 and pageSize 20 the map holds "2" and "20"; zero or negative values are
        // sent unchanged.
        param.put("pageIndex", ""+pageIndex);
        param.put("pageSize", ""+pageSize);


        return param;
    }

}
