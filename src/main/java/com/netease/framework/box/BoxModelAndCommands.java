/*
 * Pairs a view model with its command container in public mutable fields, so both can be passed
 * together to a box.
 */
package com.netease.framework.box;

/**
 * 一个 box 的数据模型与命令容器
 */
public class BoxModelAndCommands<VM extends IViewModel, C extends ICommandContainer> {

    public VM viewModel;
    public C commandContainer;

    public BoxModelAndCommands(VM viewModel, C commandContainer) {
        this.viewModel = viewModel;
        this.commandContainer = commandContainer;
    }
}
