package com.netease.framework.module;

/**
 * 业务模块标记接口
 */
public interface IModule {
}
