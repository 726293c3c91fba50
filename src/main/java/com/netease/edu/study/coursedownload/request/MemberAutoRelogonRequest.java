/*
 * Builds the automatic re-login call to /member/autoRelogon/v1, sending the stored token under the
 * key mobPToken and delivering a MemberAutoRelogonResult.
 */
package com.netease.edu.study.coursedownload.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedownload.request.result.MemberAutoRelogonResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class MemberAutoRelogonRequest extends StudyRequestBase<MemberAutoRelogonResult>
{
    /**
     * 自动登陆id
     */
    private String mobToken;

    @Override
    protected Map<String, String> getRequestParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with an empty string turns a null token into the text null, so the
        // mobPToken key is always present in the map.
        params.put("mobPToken", "" + mobToken);
        return params;
    }

    /**
     * Leaves the path and both listeners null and mobToken unset; only subclasses and this package
     * can call it.
     */
    protected MemberAutoRelogonRequest()
    {
        super(null, null, null);
    }

    public MemberAutoRelogonRequest(String mobToken, Response.Listener<MemberAutoRelogonResult> listener, StudyErrorListener errorListener)
    {
        super("/member/autoRelogon/v1", listener, errorListener);
        this.mobToken = mobToken;
        // 自动登录请求本身遇到 token 错误时不再自动登录重发
        tokenRetried = true;
    }
}
