/*
 * Persistable model; save reports success as a boolean.
 */
package com.netease.framework.model;

/**
 * 可持久化的数据模型
 */
public interface ISavable {

    boolean save();
}
