/*
 * Provides host-independent defaults: URS disabled, so logout skips URS logout, the database file
 * "study_account.db", and the package name as application id, which becomes the URS logon request
 * scene.
 */
package com.netease.edu.study.account;

import com.netease.framework.app.BaseApplication;

/**
 * 默认配置：不支持 URS，只用国内手机号，密码登录，应用 id 为包名
 */
public class DefaultAccountServiceConfigImpl implements IAccountServiceConfig {

    @Override
    public boolean isSupportURS() {
        return false;
    }

    @Override
    public String getDataBaseName() {
        return "study_account.db";
    }

    @Override
    public String getApplicationId() {
        return BaseApplication.getInstance().getPackageName();
    }

    @Override
    public boolean useInternationalPhoneNum() {
        return false;
    }

    @Override
    public boolean isDefaultSms() {
        return false;
    }
}
