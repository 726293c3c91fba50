/*
 * Asks the send-verify-code endpoint to send a verification code for a login id, marked as a write
 * request. The id goes under appUserLoginId exactly as given, without the null-to-empty conversion
 * the other requests here use.
 */
package com.netease.edu.study.enterprise.login.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 *  发送验证码请求
 *
 */
public class SendVerificationCodeRequest extends StudyRequestBase<Void>{

    private String appUserLoginId;

    public SendVerificationCodeRequest(String appUserLoginId,
                              Response.Listener<Void> listener, StudyErrorListener errListener) {
        super(LoginRequestUrl.SEND_VERIFICATION_CODE, listener, errListener);
        this.appUserLoginId = appUserLoginId;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        param.put("appUserLoginId", appUserLoginId);
        return param;
    }
}
