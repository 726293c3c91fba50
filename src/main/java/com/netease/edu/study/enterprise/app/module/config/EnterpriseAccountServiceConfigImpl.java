/*
 * Overrides the default account config to turn URS support on and to return a fixed account
 * database file name and application id.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.study.account.DefaultAccountServiceConfigImpl;

/**
 * 账户适配器-企业版配置
 * 
 */
public class EnterpriseAccountServiceConfigImpl extends DefaultAccountServiceConfigImpl
{

    @Override
    public boolean isSupportURS()
    {
        return true;
    }

    @Override
    public String getDataBaseName()
    {
        return "enterprise_study_account.db";
    }

    @Override
    public String getApplicationId()
    {
        return "com.netease.edu.study.enterprise";
    }
}
