/*
 * A partial IAppModule that opens URLs through the shared UrlInterceptor, lazily creates the
 * request error handler and cache path provider, and reads the login account from an IAppConfig.
 * When it is given a null config, the constructor falls back to a DefaultAppConfigImpl whose
 * redirect returns the URL unchanged, so appConfig is non-null afterward. Subclasses supply the
 * remaining interface methods and may set requestErrorHandler before it is first requested.
 */
package com.netease.edu.study.app;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.netease.edu.study.app.launch.UserActionSchemeLaunch;
import com.netease.edu.study.app.launch.WebViewOverrideSchemeLaunch;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.framework.log.NTLog;
import com.netease.url.interceptor.UrlInterceptor;

public abstract class AppModuleImpl implements IAppModule {

    private IAppConfig appConfig;
    private ICachePathProvider cachePathProvider;
    /**
     * A single instance per module, returned by getAccountState on every call.
     */
    private final AccountState accountState = new AccountState();

    /**
     * Protected so subclasses can install their own handler; getRequestErrorHandler creates a
     * RequestErrorHandler only while this is still null.
     */
    protected IRequestErrorHandler requestErrorHandler;

    public AppModuleImpl(IAppConfig appConfig) {
        this.appConfig = appConfig;
        if (this.appConfig == null) {
            this.appConfig = new DefaultAppConfigImpl() {

                @Override
                public String redirectUrlWithMobTokenOrign(final String originUrl) {
                    return originUrl;
                }

            };
        }
    }

    @Override
    public boolean openUrl(Context context, String url) {
        // Plain openUrl never forces a new activity.
        return openUrlForceNewActivity(context, url, false);
    }

    @Override
    public boolean openUrlForceNewActivity(Context context, String url, boolean forceNewActivity) {
        // The bundle holds the parsed original URI plus redirect, shareable and force-new-activity
        // flags, and it goes to the interceptor with a UserActionSchemeLaunch; the interceptor's
        // result is returned.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_original_uri", Uri.parse(url));
        bundle.putBoolean("redirect", true);
        bundle.putBoolean("shareable", false);
        bundle.putBoolean("force_open_new_activity", forceNewActivity);
        return UrlInterceptor.getInstance().intercept(context, url, new UserActionSchemeLaunch(), bundle);
    }

    @Override
    public boolean openUrlInWebView(Context context, String url) {
        // Unlike openUrlForceNewActivity, redirect is off, no force flag is set, and a
        // WebViewOverrideSchemeLaunch is passed instead.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_original_uri", Uri.parse(url));
        bundle.putBoolean("redirect", false);
        bundle.putBoolean("shareable", false);
        return UrlInterceptor.getInstance().intercept(context, url, new WebViewOverrideSchemeLaunch(), bundle);
    }

    @Override
    public IRequestErrorHandler getRequestErrorHandler() {
        if (requestErrorHandler == null) {
            requestErrorHandler = new RequestErrorHandler();
        }
        return requestErrorHandler;
    }

    @Override
    public ICachePathProvider getCachePathProvider() {
        if (cachePathProvider == null) {
            cachePathProvider = new CachePathProviderImpl();
        }
        return cachePathProvider;
    }

    /**
     * Nothing in the app reacts to the exit state or to user actions yet, so both are only logged.
     */
    @Override
    public void setExiting(boolean exiting) {
        NTLog.debug("AppModuleImpl", "setExiting " + exiting);
    }

    @Override
    public void onUserAction() {
        NTLog.debug("AppModuleImpl", "onUserAction");
    }

    @Override
    public AccountData getAppAccount() {
        // With the fallback config built in the constructor, this returns null.
        return appConfig.getLoginAccountData();
    }

    @Override
    public AccountState getAccountState() {
        return accountState;
    }

}
