package com.netease.framework.box;

/**
 * 带曝光命令的命令容器
 */
public interface IExposureCommandContainer extends ICommandContainer {
}
