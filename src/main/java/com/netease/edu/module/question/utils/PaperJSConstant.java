package com.netease.edu.module.question.utils;

/**
 * 描述 传送给 js 消息
 **/
public class PaperJSConstant {
    // 初始化时 传入数据
    public static String buildInitScript(String json){
        // json is inserted verbatim as the call argument, so it must be a valid JavaScript
        // expression. The function name must match the page's global exactly.
        return "javascript:window.EDUOS_quesiton.initQuestion("+
                json +
                ")";
    }
}
