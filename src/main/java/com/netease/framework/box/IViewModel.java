package com.netease.framework.box;

/**
 * box 的数据模型标记接口
 */
public interface IViewModel {
}
