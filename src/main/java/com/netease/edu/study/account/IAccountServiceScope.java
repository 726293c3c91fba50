/*
 * Collects what the account module needs from the host: configuration, login statistics and a
 * notifier. AccountInstance reaches all three through the scope installed when the service is
 * constructed.
 */
package com.netease.edu.study.account;

import android.content.Context;

/**
 * 账号服务对宿主应用的依赖，由宿主实现
 */
public interface IAccountServiceScope {

    IAccountServiceConfig getConfig();

    IStatisticsScope getStatistics();

    INotifier getNotifier();

    /**
     * 登录统计，loginType 为登录方式（如 "QQ"、"WEIBO"）
     */
    interface IStatisticsScope {

        void trackLoginSuccess(String loginType);

        void trackLoginFailed(String loginType);
    }

    /**
     * 账号事件通知宿主
     */
    interface INotifier {

        /**
         * 由宿主打开链接，返回宿主是否已处理
         */
        boolean launchUrl(String url, Context context);

        /**
         * 退出登录时清除宿主的用户数据
         */
        void clearData();

        /**
         * Called after a login or updateAccount changes the token that requests use.
         */
        void onMobTokenUpdated();

        /**
         * Called after the new account is saved and current, right after onMobTokenUpdated.
         */
        void onLogin();

        void onBindPhone(String phoneNumber);
    }
}
