package com.netease.framework.module;

/**
 * 服务标记接口
 */
public interface IService {
}
