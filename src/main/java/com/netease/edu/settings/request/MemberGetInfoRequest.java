/*
 * Fetches the member's profile from API_MEMBER_GET_INFO as a MemberGetInfoResult, sending the
 * identify token as mobToken.
 */
package com.netease.edu.settings.request;

import com.android.volley.Response;
import com.netease.edu.settings.request.result.MemberGetInfoResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class MemberGetInfoRequest extends StudyRequestBase<MemberGetInfoResult> {

    /**
     * Read once when the request object is built. A token changed afterwards is not seen by this
     * request object.
     */
    private String identifyToken = IdentifyToken.getToken();

    public MemberGetInfoRequest(Response.Listener<MemberGetInfoResult> listener,
                                StudyErrorListener errorListener) {
        super(SettingRequestUrl.API_MEMBER_GET_INFO, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobToken", StringUtil.nullToEmpty(identifyToken));

        return params;
    }
}
