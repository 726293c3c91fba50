package com.netease.framework.box;

/**
 * box 上的一个操作
 */
public interface ICommand {

    void execute();
}
