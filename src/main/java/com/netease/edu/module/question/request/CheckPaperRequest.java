/*
 * Sends a request asking the server to check the answers of one paper, identified by paperId. The
 * constructor stores paperId before it calls appendUrlParams. getUrlParams builds the URL
 * parameters from the common ones plus paperId.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

/**
 * Asks the server to check the answers of one paper. A response without data counts as success,
 * because allowNullData is set.
 */
public class CheckPaperRequest extends StudyRequestBase<Void>
{

    private long paperId;

    public CheckPaperRequest(long paperId, SceneScope sceneScope, Response.Listener<Void> listener, StudyErrorListener errorListener)
    {
        // Method 0 is Volley's value for GET, the same as Method.GET used by the other paper
        // requests.
        super(SceneScope.getScopeString(sceneScope) + "/paper/answer/check/v1",
                sceneScope,
                0,
                listener,
                errorListener);

        allowNullData = true;
        this.paperId = paperId;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("paperId", String.valueOf(paperId));

        // A userId is added only when the EduOS debug flag in the module config is on.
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
