package com.netease.framework.frame;

/**
 * 界面（Fragment/Activity）标记接口
 */
public interface IFrame {
}
