/*
 * Sends an invite code to the activation endpoint and expects a MemberActiveResult back. The
 * constructor marks the request as a write, and getRequestParams puts the code under inviteCode
 * unchanged, so a null code is put as a null value.
 */
package com.netease.edu.study.enterprise.login.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.login.request.result.MemberActiveResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/** 使用邀请码激活账号
 */

public class MemberActiveRequest extends StudyRequestBase<MemberActiveResult> {

    private String inviteCode;

    public MemberActiveRequest(String inviteCode, Response.Listener<MemberActiveResult> listener, StudyErrorListener errListener){
        super(LoginRequestUrl.MEMBER_ACTIVE, listener, errListener);
        this.isWriteRequest = true;
        this.inviteCode = inviteCode;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        param.put("inviteCode", inviteCode);
        return param;
    }
}
