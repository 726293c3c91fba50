/*
 * Error type AccountRequestManager's registered handler returns for the send-verify-code path, so
 * callers can react to those codes by class; it adds nothing to StudyBaseError.
 */
package com.netease.edu.study.account.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * 企业版手机登录发送验证码失败：306 发送过于频繁，310 验证码需重新获取
 */
public class EnterprisePhoneVerifyCodeError extends StudyBaseError {

    public EnterprisePhoneVerifyCodeError(int sequence, String url, String message, int errorCode, JsonElement results) {
        super(sequence, url, message, errorCode, results);
    }
}
