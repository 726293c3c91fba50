/*
 * Polls the submit progress of one paper's exam with a GET request and turns the reply into a
 * GetSubmitProgressResult. The URL parameters are built as in the other paper requests: paperId
 * plus, in EduOS debug mode, userId. It also overrides parseNetworkResponse, so the server's
 * result code and the presence of data are checked here before success is reported.
 */
package com.netease.edu.module.question.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.GetSubmitProgressResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.log.NTLog;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.ResourcesUtils;

import java.util.Map;

/**
 * 获取考试交卷状态请求
 */
public class GetSubmitProgressRequest extends StudyRequestBase<GetSubmitProgressResult>
{
    private long paperId;

    public GetSubmitProgressRequest(long paperId, SceneScope sceneScope, Response.Listener<GetSubmitProgressResult> listener, StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/paperSubmit/progress/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        this.paperId = paperId;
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

    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse networkResponse)
    {
        // parseResponseData yields a BaseResponseData whose code, message, results and data are
        // checked below.
        BaseResponseData brd = parseResponseData(networkResponse);

        // Any code other than 0 is an error. It is logged with the URL and turned into a study
        // error that carries the sequence, URL, code, message and results. For example, code 100
        // yields Response.error, and the data is never looked at.
        if (brd.getCode() != 0)
        {
            NTLog.error("GetSubmitProgressReques", getUrl() + " code " + brd.getCode());
            return Response.error(StudyErrorFactory.createError(getSequence(), url, brd.getCode(), brd.getMessage(), brd.results));
        }

        // An empty data field fails only when allowNullData is false. This class does not set
        // that flag itself.
        if(brd.data == null && !allowNullData)
        {
            NTLog.error("GetSubmitProgressReques", getUrl() + " brd.data is null AND result is not allow null");
            return Response.error(new VolleyError(ResourcesUtils.getString(R.string.question_response_without_data)));
        }

        // Reaching this line means code 0, with either data present or null data allowed. The
        // whole brd is returned with cache headers parsed from the reply.
        return Response.success(brd, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
