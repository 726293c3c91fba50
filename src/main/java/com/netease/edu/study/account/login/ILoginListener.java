/*
 * Callbacks AbstractLogin's logon listeners invoke once the backend logon ends, after tracking.
 */
package com.netease.edu.study.account.login;

import com.netease.edu.study.account.request.result.MemberLogonResult;

/**
 * 第三方登录的结果，成功时登录账号已保存
 */
public interface ILoginListener {

    void onLoginSuccess(MemberLogonResult result);

    void onLoginFailed();
}
