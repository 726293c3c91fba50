/*
 * Runs one piece of JavaScript in a page; JsApi sends its bridge script and callbacks through it.
 */
package com.netease.edu.jsbridge;

/**
 * 在页面中执行一段js代码
 */
public interface IJsExecutor {

    void execute(String code);
}
