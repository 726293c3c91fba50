/*
 * Error type produced for bind-phone URLs by the handler AccountRequestManager registers, so
 * callers can tell it apart by class; it adds nothing to StudyBaseError.
 */
package com.netease.edu.study.account.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * 绑定手机号失败：1002 该手机号已注册且有学习数据，1003 该手机号账号有特殊权限
 */
public class AccountPhoneBindError extends StudyBaseError {

    public AccountPhoneBindError(int sequence, String url, String message, int errorCode, JsonElement results) {
        super(sequence, url, message, errorCode, results);
    }
}
