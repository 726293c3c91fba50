/*
 * Implements IAppConfig mostly by forwarding. Login state, logout, account data and
 * enterprise-token login go to the account service held by ServiceFactory. The course-detail
 * activity class, request error handler, tab navigation, login screen, current activity and cache
 * clearing go to modules obtained from ModuleFactory, and URL wrapping goes to DependencyUtil. No
 * state is kept here, so each result reflects whatever services and modules are registered at call
 * time.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.app.Activity;
import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.app.IAppConfig;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * IAppConfig接口实现类
 * 
 */
public class EnterpriseAppConfigImpl implements IAppConfig
{

    @Override
    public List<String> getSupportSchemes()
    {
        // A fresh list is built on each call, so a caller that changes it does not affect later
        // results.
        List<String> schemes = new ArrayList<String>();
        schemes.add("eyktaphone");
        schemes.add("eyktphone");
        return schemes;
    }

    @Override
    public String redirectUrlWithMobTokenOrign(String url)
    {
        return DependencyUtil.buildMobTokenRedirectUrl(url);
    }

    @Override
    public boolean isLogin()
    {
        // Throws NullPointerException if no service was registered under SAccount in
        // ServiceFactory; the other account calls below have the same precondition.
        return ServiceFactory.getInstance().getAccountService().isLogin();
    }

    @Override
    public void logout()
    {
        ServiceFactory.getInstance().getAccountService().logout();
    }

    @Override
    public AccountData getLoginAccountData()
    {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }

    @Override
    public void loginByEnterpriseToken(Activity activity,String url)
    {
        ServiceFactory.getInstance().getAccountService().loginByEnterpriseToken(activity, url);
    }

    @Override
    public void launchPayForResult(Context context, int orderType, long orderId, int requestType)
    {

    }

    @Override
    public Class<?> getActivityCourseDetailClass()
    {
        return ModuleFactory.getInstance().getCourseDetailModule().getActivityCourseDetailClass();
    }

    @Override
    public IRequestErrorHandler getRequestErrorHandler()
    {
        return ModuleFactory.getInstance().getAppModule().getRequestErrorHandler();
    }

    @Override
    public void launchToFirstTab(Activity currentActivity)
    {
        ModuleFactory.getInstance().getMainModule().launchToFirstTab(currentActivity);
    }

    @Override
    public void launchToLastTab(Activity currentActivity)
    {
        ModuleFactory.getInstance().getMainModule().launchToLastTab(currentActivity);
    }

    @Override
    public void launchLoginActivity(Activity currentActivity)
    {
        // Login is started by asking the login module to open the enterprise site.
        ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(currentActivity);
    }

    @Override
    public Activity getCurrentActivity()
    {
        return ModuleFactory.getInstance().getAppModule().getCurrentActivity();
    }

    @Override
    public void clearData()
    {
        // Clearing data maps to the app module's clearCache.
        ModuleFactory.getInstance().getAppModule().clearCache();
    }

}
