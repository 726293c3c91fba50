/*
 * Answers the framework's queries for the main site host and domain by reading both from the app
 * module on each call, so nothing is cached here.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.framework.app.IConfigurations;

/**
 * 业务配置读取
 * 
 */
public class EnterpriseConfigurations implements IConfigurations
{

    /**
     * 获取主站Host(域名)
     * 
     * @return 主站Host(域名)
     */
    @Override
    public String getMainSiteHost()
    {
        return ModuleFactory.getInstance().getAppModule().getMainSiteHost();
    }

    /**
     * 获取主站域名(全称)
     * 
     * @return 返回主站域名
     */
    @Override
    public String getMainSiteDomain()
    {
        return ModuleFactory.getInstance().getAppModule().getMainSiteDomain();
    }
}
