/*
 * Host and domain values the app injects through ConfigurationInstance.setConfigurations.
 */
package com.netease.framework.app;

/**
 * 业务配置
 */
public interface IConfigurations {

    String getMainSiteHost();

    String getMainSiteDomain();
}
