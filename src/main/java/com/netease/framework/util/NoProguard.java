package com.netease.framework.util;

/**
 * 标记接口：实现类（多为Gson解析、反射调用的类）不被混淆
 */
public interface NoProguard {
}
