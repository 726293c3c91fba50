/*
 * Adapts the default settings module config to this app by overriding its hooks with calls into
 * the account service and the login, download, message and browser modules. The settings screen
 * uses it to show login state, open the about, login, password and service agreement pages, manage
 * downloads and log out. Logging out also resets this app's stored preferences.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.settings.DefaultSettingsModuleConfigImpl;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.activity.ActivityAbout;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;

public class EnterpriseSettingsConfigImpl extends DefaultSettingsModuleConfigImpl {

    @Override
    public Class getAbountPageClass() {
        // 设置页 跳关于页 的类
        return ActivityAbout.class;
    }

    @Override
    public boolean launchLoginAfterLogOut() {
        // 登出后是否进入登入页面
        return true;
    }

    @Override
    public boolean isLogin() {
        // 用户是否登录?
        return ServiceFactory.getInstance().getAccountService().isLogin();
    }

    @Override
    public AccountData getLoginAccountData() {
        // 用户登录数据
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }

    @Override
    public void launchLoginActivityFromBottom(Context context) {
        // 进入登录页
        ModuleFactory.getInstance().getLoginModule().launchLoginActivityFromBottom(context);
    }

    @Override
    public String getRelativeDownloadPath(String fileName) throws Exception {
        // 下载文件的相对路径
        return ModuleFactory.getInstance().getAppModule().getCachePathProvider().getCachePath(5, fileName);
    }

    @Override
    public void setAllowMobileNetwork(boolean isAllow) {
        // 下载是否允许使用移动网络
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().setDownloadOnWifi(!isAllow);
    }

    @Override
    public void launchModifyPasswordActivity(Context context, boolean launchLoginAfterSucceed) {

        // 进入修改密码页
        ModuleFactory.getInstance().getLoginModule().openModifyPassword(context, launchLoginAfterSucceed);
    }

    @Override
    public void clearCourseDownloadData() {
        //清除下载数据
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().clearAllData();
    }

    @Override
    public void pushServiceCancelBind(String alias) {
        //取消推送
        ModuleFactory.getInstance().getMessageModule().cancelBind(EnterpriseApplication.getInstance(), alias);

    }

    @Override
    public void logout() {
        // 退出登录
        ServiceFactory.getInstance().getAccountService().logout();
        // Stored preferences are reset right after the account service logout.
        EnterprisePrefHelper.resetAllDefaults();

    }

    @Override
    public void launchLoginActivityNewTast(Context context) {
        // 退出登录后 重新进入登录页
        ModuleFactory.getInstance().getLoginModule().launchLoginActivityNewTask(context);
    }

    @Override
    public void launchBrowserWithServiceProtocal(Context context, String title, String url) {
        // 进入服务协议的页面
        LaunchData data = new LaunchData();
        data.setTitle(title);
        // Title and URL are passed as given; unlike openUrl in the questionnaire scope, no token
        // redirect is added.
        data.setUrl(url);
        ModuleFactory.getInstance().getBrowserModule().launch(context, data);

    }

}
