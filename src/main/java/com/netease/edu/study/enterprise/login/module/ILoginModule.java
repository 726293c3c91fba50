/*
 * Declares the login module's public operations, each taking a Context from which a page is
 * opened: the site page in its login, register and post-logout forms, and the password change
 * page.
 */
package com.netease.edu.study.enterprise.login.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.framework.module.IModule;

/**
 * 登陆模块公开接口
 */
public interface ILoginModule extends IModule {

    void openEnterpriseSite(Context context);

    void openModifyPassword(@NonNull Context context, boolean isLogon);

    void openEnterpriseSiteAfterLogin(Context context);

    void openEnterpriseSiteAfterRegister(Context context);

    /**
     * 从底部滑入打开登录（站点选择）页
     */
    void launchLoginActivityFromBottom(Context context);

    /**
     * 在新任务栈中打开登录（站点选择）页，清空原有页面，用于退出登录后
     */
    void launchLoginActivityNewTask(Context context);
}
