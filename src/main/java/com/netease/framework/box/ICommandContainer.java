package com.netease.framework.box;

/**
 * box 的命令容器标记接口
 */
public interface ICommandContainer {
}
