/*
 * Gives the share module its config; DataSourceImpl and SharePlatformManager reach it through
 * ShareInstance.
 */
package com.netease.edu.share.scope;

/**
 * 分享模块的依赖项，由应用经Manifest MetaData注入
 */
public interface IShareScope {

    IShareConfig getConfig();
}
