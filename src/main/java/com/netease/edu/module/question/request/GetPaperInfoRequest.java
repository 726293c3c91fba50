/*
 * Loads the info of one paper into a PaperInfoResult with a GET request. The constructor sets
 * paperId and then calls appendUrlParams. getUrlParams returns the common parameters with paperId
 * and, in EduOS debug mode, the configured userId.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.PaperInfoResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

public class GetPaperInfoRequest extends StudyRequestBase<PaperInfoResult>
{
    private long paperId;

    public GetPaperInfoRequest(long paperId,
                           SceneScope sceneScope,
                           Response.Listener<PaperInfoResult> listener,
                           StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/info/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        // This is set first, because the parameters built by getUrlParams come from this field.
        this.paperId=paperId;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("paperId", String.valueOf(paperId));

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
