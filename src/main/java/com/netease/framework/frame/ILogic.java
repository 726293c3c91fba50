/*
 * Lifecycle contract that lets a screen release its logic object on teardown.
 */
package com.netease.framework.frame;

/**
 * 界面逻辑，界面销毁时调用 release
 */
public interface ILogic {

    void release();
}
