/*
 * executeWithParam only forwards to execute, which subclasses implement.
 */
package com.netease.framework.box;

/**
 * 带一个参数执行的命令
 */
public abstract class AbstractParamCommand<T> {

    public void executeWithParam(T param) {
        execute(param);
    }

    public abstract void execute(T param);
}
