/*
 * Host-app account hooks: login state, the login screen, the user's uid and login id, and
 * anonymous permission requests.
 */
package com.netease.edu.study.live.dependency;

import android.content.Context;

/**
 * 帐号相关的依赖（由应用实现）
 */
public interface ILoginProvider {

    boolean isLogin();

    void launchLogin(Context context);

    long uid();

    String userLoginId();

    /**
     * 匿名进入的用户申请互动权限
     */
    void getPermissionForAnonymous(Context context);
}
