/*
 * Implements the login module's public entry points by starting Android activities. Every
 * site-opening method starts ActivityEnterpriseSite, and the password change starts
 * ActivityModifyPassword. The constructor hands the given scope to the LoginInstance singleton so
 * that pages in this module can read it later. A module object must therefore be constructed
 * before those pages need the scope.
 */
package com.netease.edu.study.enterprise.login.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.edu.study.enterprise.R;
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

    @Override
    public void launchLoginActivityFromBottom(Context context) {
        ActivityEnterpriseSite.launch(context);
        // The slide-in animation can only be overridden on an Activity, so other contexts open the
        // page with the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_slide);
        }
    }

    @Override
    public void launchLoginActivityNewTask(Context context) {
        Intent intent = new Intent(context, ActivityEnterpriseSite.class);
        // NEW_TASK lets a non-Activity context start the page, and CLEAR_TASK removes the
        // activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
