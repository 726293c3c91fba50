/*
 * Requests protocol text from the protocol endpoint, typed as UserServerProtocolResult. The
 * integer type is stored at construction and sent as decimal text under protocolType, so 2001
 * becomes "2001". The request is not marked as a write.
 */
package com.netease.edu.study.enterprise.login.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.login.request.result.UserServerProtocolResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/** 获取用户协议
 *
 */

public class MemberServerProtocolRequest extends StudyRequestBase<UserServerProtocolResult> {

    private int protocolType;

    public MemberServerProtocolRequest(int protocolType, Response.Listener<UserServerProtocolResult> listener, StudyErrorListener errListener) {
        super(LoginRequestUrl.GET_SERVER_PROTOCOL, listener, errListener);
        this.protocolType = protocolType;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        param.put("protocolType", protocolType + "");
        return param;
    }
}
