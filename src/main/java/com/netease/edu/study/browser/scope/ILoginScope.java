/*
 * Gives the browser module the login state and account data, ways to open login screens or log
 * out, and paired add and remove calls for login listeners.
 */
package com.netease.edu.study.browser.scope;

import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.framework.scope.IScope;

/**
 * 登录信息获取器
 */
public interface ILoginScope extends IScope
{
    // 是否登录
    boolean isLogin();

    // 获得用户信息
    AccountData getAccountData();

    void launchForLoginTip( Context context );

    void launchLoginActivityNewTask( Context context );

    void doLogout();

    void addLoginListener( ILoginListener listener );

    void removeLoginListener( ILoginListener listener );

    public interface ILoginListener{

    }

}
