/*
 * Fetches a term's introduction and stores the contained TermMobVo before reporting success. It
 * has two constructors, with and without a source project id. parseNetworkResponse decodes the
 * envelope, parses results as TermGetIntroResult and maps a non-zero code to an error. Success is
 * reported only if saveTermIntro finds a TermMobVo and saves it; otherwise the listener gets the
 * same "server returned null" error as for an empty response.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.request.result.TermGetIntroResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.util.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class TermGetIntroRequest extends StudyRequestBase<TermGetIntroResult> {
    private long termId;
    /**
     * -1 marks "not given". The term-only constructor leaves it at that value, so fromProjectId is
     * not sent.
     */
    private long fromProjectId = -1;

    public TermGetIntroRequest(long fromProjectId, long termId, Response.Listener<TermGetIntroResult> listener, StudyErrorListener errorListener) {
        super("/term/getIntroduction/v2", listener, errorListener);
        this.fromProjectId = fromProjectId;
        this.termId = termId;
    }

    public TermGetIntroRequest(long termId, Response.Listener<TermGetIntroResult> listener, StudyErrorListener errorListener) {
        super("/term/getIntroduction/v2", listener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (fromProjectId != -1){
            params.put("fromProjectId",fromProjectId + "");
        }
        params.put("termId", termId + "");
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes the body as UTF-8. If the charset is rejected, it falls back to the platform
            // default.
            parsed = new String(response.data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        BaseResponseData resultData = jsonParser.fromJson(parsed, BaseResponseData.class);
        Response<BaseResponseData> result;
        if (resultData == null){
            result = Response.error(new VolleyError(ResourcesUtils.getString(R.string.coursedetail_server_return_null)));
        } else {
            resultData.setSquence(getSequence());
            resultData.setUrl(url);
            // results is parsed before the code is checked, so data is filled even for error
            // responses.
            resultData.data = jsonParser.fromJson(resultData.results, TermGetIntroResult.class);
            if (resultData.getCode() != 0){
                result = Response.error(StudyErrorFactory.createError(getSequence(), url, resultData.getCode(), resultData.getMessage(), resultData.results));
            } else if (resultData.data != null || allowNullData){
                // A successful code whose payload lacks a TermMobVo is turned into an error, so
                // the listener only ever sees an introduction that was saved.
                if(saveTermIntro(resultData)){
                    result = Response.success(resultData, HttpHeaderParser.parseCacheHeaders(response));
                }else {
                    result = Response.error(new VolleyError(ResourcesUtils.getString(R.string.coursedetail_server_return_null)));
                }
            } else {
                result = Response.error(new VolleyError(ResourcesUtils.getString(R.string.coursedetail_server_return_null)));
            }
        }
        return result;
    }

    /**
     * 保存课程概要
     */
    private boolean saveTermIntro(BaseResponseData data){
        // Returns true only when data holds a TermGetIntroResult with a non-null TermMobVo, which
        // it saves. Every other case returns false.
        if(data!=null){
            if(data.data instanceof TermGetIntroResult){
                TermGetIntroResult termGetIntroResult=(TermGetIntroResult)data.data;
                TermMobVo termMobVo=termGetIntroResult.getTermMobVo();
                if(termMobVo!=null){
                    termMobVo.save();
                    return true;
                }
            }
        }
        return false;
    }
}
