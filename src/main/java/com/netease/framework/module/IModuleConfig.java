package com.netease.framework.module;

/**
 * 模块配置标记接口
 */
public interface IModuleConfig {
}
