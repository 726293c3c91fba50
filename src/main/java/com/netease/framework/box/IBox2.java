/*
 * Extends the IBox contract with binding a command container for the box's actions.
 */
package com.netease.framework.box;

/**
 * 除数据模型外还绑定命令容器的 box
 */
public interface IBox2<VM, C extends ICommandContainer> extends IBox<VM> {

    void bindCommandContainer(C commandContainer);
}
