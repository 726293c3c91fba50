/*
 * Requests one page of the paper list as a GetPaperListResult, using GET. pageSize and pageIndex
 * are stored by the constructor before appendUrlParams. getUrlParams turns both into strings next
 * to the common parameters.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.GetPaperListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

public class GetPaperListRequest extends StudyRequestBase<GetPaperListResult>
{
    /**
     * Page size and page index are passed through unchecked; a size of 20 and an index of 2 go out
     * as pageSize=20 and pageIndex=2.
     */
    private int pageSize;
    private int pageIndex;

    public GetPaperListRequest(int pageSize,
                           int pageIndex,
                           SceneScope sceneScope,
                           Response.Listener<GetPaperListResult> listener,
                           StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/list/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        this.pageSize=pageSize;
        this.pageIndex=pageIndex;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));

        // The configured userId is sent only in EduOS debug mode.
        if (QuestionInstance.getInstance().getConfig().isEduOSDebug())
        {
            params.put("userId", "" + QuestionInstance.getInstance().getConfig().getEduOSUserId());
        }

        return params;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        return null;
    }
}
