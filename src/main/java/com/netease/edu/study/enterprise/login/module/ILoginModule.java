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
}
