package com.netease.edu.study.base;

/**
 * 全局请求错误处理的基类，保存错误对话框的状态
 */
public abstract class DefaultRequestErrorHandler implements IRequestErrorHandler {

    /**
     * 错误对话框正在显示，此时不再弹出新的
     */
    protected boolean isDialogShowing;

    /**
     * 用户已确认绑定信息变更
     */
    protected boolean bindInfoChanged;
}
