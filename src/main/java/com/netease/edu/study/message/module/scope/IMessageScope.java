/*
 * Lists what the app provides to the message module: link handling for messages and pushes,
 * web-load observers, the center's config, push click handling and the logged-in account.
 */
package com.netease.edu.study.message.module.scope;

import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.message.module.scope.config.IMessageConfig;

/**
 * 消息模块的依赖项，由应用经Manifest MetaData注入
 */
public interface IMessageScope {

    /**
     * 观察消息链接在网页中的加载
     */
    void addWebObserver(IMsgWebViewObserver observer);

    void removeWebObserver(IMsgWebViewObserver observer);

    /**
     * 打开消息中的链接
     */
    boolean launchWithUrl(Context context, String url);

    /**
     * 打开推送消息中的链接
     */
    boolean launchPushMessageUrl(Context context, String url);

    IMessageConfig getConfig();

    void setConfig(IMessageConfig config);

    /**
     * 应用自己处理推送消息的点击时返回true，否则由模块打开消息中的链接
     */
    boolean handleClickPushMessage(Context context, Object message);

    /**
     * 当前登录的账号，未登录时为null
     */
    AccountData getLoginAccountData();

    /**
     * Notified when a message link starts loading in a web view and when it finishes.
     */
    interface IMsgWebViewObserver {

        void onUrlLoading(String url);

        void onUrlLoaded(String url);
    }
}
