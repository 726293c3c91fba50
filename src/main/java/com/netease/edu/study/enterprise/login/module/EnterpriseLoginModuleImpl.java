package com.netease.edu.study.enterprise.login.module;

import android.content.Context;

import com.netease.edu.study.enterprise.login.activity.ActivityEnterpriseSite;
import com.netease.edu.study.enterprise.login.activity.ActivityModifyPassword;

/**
 * 企业版登陆模块公开类
 */

public class EnterpriseLoginModuleImpl implements ILoginModule {

    public EnterpriseLoginModuleImpl(ILoginScope scope) {
        LoginInstance.getInstance().setScope(scope);
    }

    @Override
    public void openEnterpriseSite(Context context) {
        ActivityEnterpriseSite.launch(context);
    }

    @Override
    public void openEnterpriseSiteAfterLogin(Context context) {
        ActivityEnterpriseSite.launch(context);
    }

    @Override
    public void openModifyPassword(Context context, boolean isLogon){
        ActivityModifyPassword.launch(context, isLogon);
    }

    @Override
    public void openEnterpriseSiteAfterRegister(Context context) {
        ActivityEnterpriseSite.launch(context);
    }
}
