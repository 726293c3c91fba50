/*
 * Sends a login id, a new password and a verification code to the reset-password endpoint as a
 * write request. The password is hashed in encryptPassword with the URL-encoded id, and null
 * fields are sent as empty strings.
 */
package com.netease.edu.study.enterprise.login.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.encryption.MD5;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** 忘记密码，根据手机重设密码
 *
 */

public class ResetPasswordRequest extends StudyRequestBase<Void> {

    private String appUserLoginId;

    private String password;

    private String verifyCode;

    public ResetPasswordRequest(String appUserLoginId, String password, String verifyCode, Response.Listener<Void> listener, StudyErrorListener errListener) {
        super(LoginRequestUrl.ACCOUNT_RESET_PWD, listener, errListener);
        this.appUserLoginId = appUserLoginId;
        this.password = password;
        this.verifyCode = verifyCode;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        // The id is put before encryptPassword runs, so the map holds the id as given while the
        // hash uses its encoded form.
        param.put("appUserLoginId", StringUtil.nullToEmpty(appUserLoginId));
        param.put("pwd", StringUtil.nullToEmpty(encryptPassword(password)));
        param.put("verifyCode", StringUtil.nullToEmpty(verifyCode));
        return param;
    }

    // 密码加密方式：MD5(MD5(编码后的登录账号 + 密码))，失败时返回原密码
    private String encryptPassword(String password) {
        // An empty or null password skips hashing. After a successful encode, the appUserLoginId
        // field keeps the encoded id, so a repeat call encodes it again.
        if (!StringUtil.isEmpty(password)) {
            try {
                appUserLoginId = URLEncoder.encode(appUserLoginId, "UTF-8");
                return MD5.encode(StringUtil.nullToEmpty(MD5.encode((StringUtil.nullToEmpty(appUserLoginId)+StringUtil.nullToEmpty(password)).getBytes())).getBytes());
            } catch (Exception e) {
                NTLog.log("EnterpriseAccountLogonRequest", "encryptPassword error");
            }
        }
        return password;
    }
}
