/*
 * Declares the message module's public API: push registration and user binding, the unread check
 * and opening the message center.
 */
package com.netease.edu.study.message.module;

import android.content.Context;

import com.netease.framework.module.IModule;

/**
 * 消息Module总接口：推送注册与绑定、未读消息、消息中心
 */
public interface IMessageModule extends IModule {

    /**
     * 注册推送服务，拿到token后向服务器注册
     */
    void registerPush(Context context, String appId, String appKey);

    /**
     * 把推送绑定到登录的用户
     */
    void bindUser(Context context, String accountId);

    /**
     * 解除推送与用户的绑定
     */
    void cancelBind(Context context, String accountId);

    /**
     * 查询是否有未读消息，返回请求id
     */
    int requestHasUnreadMsg(OnHasUnreadMsgResult callback);

    /**
     * 打开消息中心
     */
    void launchMessageCenter(Context context);

    /**
     * Receives the unread check's answer; true when at least one message is unread.
     */
    interface OnHasUnreadMsgResult {
        void onResult(boolean hasUnreadMsg);
    }
}
