package com.netease.edu.study.coursedownload.request;

import com.netease.edu.study.coursedownload.request.result.MemberAutoRelogonResult;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the stored token under the key mobPToken.
 */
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
        // String concatenation sends a null token as the literal text "null".
        params.put("mobPToken", "" + mobToken);
        return params;
    }

    protected MemberAutoRelogonRequest()
    {
        super(null, null, null);
    }
}
