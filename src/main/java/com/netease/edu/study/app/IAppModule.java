/*
 * The app module's contract covers URL opening, cache paths and clearing, request error handling,
 * network change listeners, the database session, server and credential values, exit and
 * user-action hooks, and the current account and its state. AppModuleImpl implements the URL,
 * cache path provider, error handler, exit, user-action and account members and leaves the rest to
 * subclasses.
 */
package com.netease.edu.study.app;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.framework.module.IModule;
import com.netease.framework.network.NetworkHelper;

public interface IAppModule extends IModule {

    void initialize();

    Activity getCurrentActivity();

    Class getSettingsActivityClass();

    boolean openUrl(Context context, String url);

    /**
     * In AppModuleImpl, openUrl calls this with forceNewActivity set to false.
     */
    boolean openUrlForceNewActivity(Context context, String url, boolean forceNewActivity);

    boolean openUrlInWebView(Context context, String url);

    void onAppExit();

    void clearCache();

    ICachePathProvider getCachePathProvider();

    IRequestErrorHandler getRequestErrorHandler();

    void setDebugMode(boolean debugMode);

    void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    DaoSession getDaoSession();

    /**
     * 带登录 token 跳转网页的中转地址，网页地址放在其 url 参数里
     */
    String getRedirectUrl();

    /**
     * 后台服务器地址，设置了系统属性 study.server 时用它
     */
    String getServerAddress();

    /**
     * 当前用户：first 为用户 id，second 为登录 token；未登录时两项都为 null
     */
    Pair<String, String> getTokenPair();

    String getMainSiteHost();

    String getMainSiteDomain();

    Pair<String, String> getCredentials();

    String getAppSecret();

    String getUserAgent();

    String getAppKey();

    /**
     * 主界面连按两次返回退出时为 true，主界面重新创建时清除
     */
    void setExiting(boolean exiting);

    /**
     * 用户在主界面上按了键
     */
    void onUserAction();

    /**
     * 当前登录帐号，未登录时为 null
     */
    AccountData getAppAccount();

    /**
     * AppModuleImpl returns the same instance on every call.
     */
    AccountState getAccountState();


}
