/*
 * Sends a login id to the check-login-id endpoint, with VerifyBindPhoneResult as the reply type.
 * The id goes under appUserLoginId exactly as passed, with no encoding or null check, and the
 * request is not flagged as a write.
 */
package com.netease.edu.study.enterprise.login.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.login.request.result.VerifyBindPhoneResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseVerifyAccountRequest extends StudyRequestBase<VerifyBindPhoneResult> {

    private String loginId;

    public EnterpriseVerifyAccountRequest(String loginId, Response.Listener<VerifyBindPhoneResult> listener, StudyErrorListener errListener) {
        super(LoginRequestUrl.VERIFY_ACCOUNT, listener, errListener);
        this.loginId = loginId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        param.put("appUserLoginId", loginId);
        return param;
    }
}
