/*
 * Exposes settings to the settings module. One EnterpriseSettingsConfigImpl is created with the
 * scope and returned on every getConfig call. Account data and language come from the account
 * service and the locale manager, and settings can be reopened through the main activity after a
 * language switch.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.settings.ISettingsConfig;
import com.netease.edu.settings.ISettingsScope;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.framework.app.AppLocaleManager;

public class EnterpriseSettingsScopeImpl implements ISettingsScope {

    private ISettingsConfig mConfig = new EnterpriseSettingsConfigImpl();

    @Override
    public ISettingsConfig getConfig() {
        return mConfig;
    }

    @Override
    public AccountData getLastLoginAccountData() {
        // Returns the current login account data, the same source the config's getLoginAccountData
        // uses.
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }

    @Override
    public void switchI18nLanguageType(String type) {
        //切换语言
        AppLocaleManager.getInstance().switchLanguage(type);
    }

    @Override
    public String getI18nLanguageType() {
        //获取当前语言
        return AppLocaleManager.getInstance().getLanguage();
    }

    @Override
    public void reLaunchSettings(Context context) {

        //切换语言后重新进入设置页的方法
        ActivityMain.startWithSettings(context, true);
    }
}
