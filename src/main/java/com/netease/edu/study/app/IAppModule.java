package com.netease.edu.study.app;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.framework.module.IModule;
import com.netease.framework.network.NetworkHelper;

public interface IAppModule extends IModule {

    void initialize();

    Activity getCurrentActivity();

    Class getHomeActivityClass();

    /**
     * AppModuleImpl routes all three through UrlInterceptor. openUrl is openUrlForceNewActivity
     * with false; only openUrlInWebView uses the web-view launch, and it turns redirect off.
     */
    boolean openUrl(Context context, String url);

    boolean openUrlForceNewActivity(Context context, String url, boolean forceNewActivity);

    boolean openUrlInWebView(Context context, String url);

    void onAppExit();

    void clearCache();

    /**
     * AppModuleImpl creates this on first call and returns the same instance afterwards.
     */
    ICachePathProvider getCachePathProvider();

    IRequestErrorHandler getRequestErrorHandler();

    void setDebugMode(boolean debugMode);

    void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    DaoSession getDaoSession();

    String getUserId();

    Pair<String, String> getCredentials();

    String getChannel();

    String getAppVersion();

    String getDeviceId();


}
