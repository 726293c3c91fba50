/*
 * Reports fixed phone-login and phone-register page events. Each public method sends one event id,
 * with its page name as the action, a fixed label and an empty extra-parameter map.
 */
package com.netease.edu.study.account.statistics;

import com.netease.framework.statistics.DAStatisticsUtil;

import java.util.HashMap;

/**
 * 手机号登录、注册页的统计事件
 */
public class AccountStatisticsUtil {

    /**
     * Shared by the page view and the login click, which differ only by label.
     */
    private static final int EVENT_PHONE_LOGIN = 1301;
    private static final int EVENT_PHONE_REGISTER = 1302;

    public static void onLoginPageShown() {
        track(EVENT_PHONE_LOGIN, "手机号登录页", "展示");
    }

    public static void onLoginClick() {
        track(EVENT_PHONE_LOGIN, "手机号登录页", "点击登录");
    }

    public static void onRegisterPageShown() {
        track(EVENT_PHONE_REGISTER, "手机号注册页", "展示");
    }

    public static void onRegisterClick() {
        track(EVENT_PHONE_REGISTER, "手机号注册页", "点击注册");
    }

    private static void track(int eventId, String action, String label) {
        DAStatisticsUtil.trackEvent(eventId, action, label, new HashMap<String, String>());
    }
}
