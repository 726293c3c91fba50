package com.netease.edu.study.app.scope;

import com.netease.edu.study.account.request.result.MemberLogonResult;

/**
 * 应用壳提供给 app 模块的能力：打开各页面，按登录凭证取用户
 */
public interface IAppScope {

    ILaunchScope getLaunchScope();

    /**
     * 取登录凭证 mobPToken 对应的用户，结果交给 callback
     */
    void getMemberByToken(String mobPToken, OnGetMemberByTokenCallback callback);

    interface OnGetMemberByTokenCallback {

        /**
         * @param isSuccess 取到了用户（memberLogonResult 不为 null）
         */
        void onGetMember(boolean isSuccess, MemberLogonResult memberLogonResult);
    }
}
