/*
 * Adapts the browser module's login interface to the app. Login state, account data and logout go
 * to the account service from ServiceFactory, and login screens are opened through the login
 * module from ModuleFactory. Each call looks the service or module up again, so nothing is cached
 * here.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.browser.scope.ILoginScope;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;

/**
 * 浏览器模块的登录依赖：登录状态和账号取自账号服务，登录页由登录模块打开
 */
public class BrowserLoginScopeImpl implements ILoginScope {

    @Override
    public boolean isLogin() {
        return ServiceFactory.getInstance().getAccountService().isLogin();
    }

    @Override
    public AccountData getAccountData() {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }

    @Override
    public void launchForLoginTip(Context context) {
        // 进入登录页
        ModuleFactory.getInstance().getLoginModule().launchLoginActivityFromBottom(context);
    }

    @Override
    public void launchLoginActivityNewTask(Context context) {
        ModuleFactory.getInstance().getLoginModule().launchLoginActivityNewTask(context);
    }

    @Override
    public void doLogout() {
        // 退出登录
        ServiceFactory.getInstance().getAccountService().logout();
    }

    /**
     * ILoginListener declares no callbacks, so there is nothing to keep.
     */
    @Override
    public void addLoginListener(ILoginListener listener) {
    }

    /**
     * Like addLoginListener, this stores nothing, so adding or removing a listener changes
     * nothing.
     */
    @Override
    public void removeLoginListener(ILoginListener listener) {
    }
}
