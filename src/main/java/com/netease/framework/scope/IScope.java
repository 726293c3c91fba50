package com.netease.framework.scope;

/**
 * 模块依赖（作用域）标记接口
 */
public interface IScope {
}
