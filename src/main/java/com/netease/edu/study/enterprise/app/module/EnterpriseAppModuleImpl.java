/*
 * Supplies the enterprise build's app-wide values to AppModuleImpl. These include the server
 * address and the domain and host derived from it, client credentials, the redirect URL, app key
 * and secret, the user agent and the login token pair. Lifecycle, network-listener, cache,
 * database-session and current-activity calls are forwarded to the EnterpriseApplication
 * singleton. The server address and redirect host can be replaced through system properties, which
 * are read on each call.
 */
package com.netease.edu.study.enterprise.app.module;

import android.app.Activity;
import android.net.Uri;
import android.util.Pair;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.settings.activity.ActivitySettings;
import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.app.AppModuleImpl;
import com.netease.edu.study.app.IAppConfig;
import com.netease.edu.study.app.ICachePathProvider;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.EnterpriseRequestErrorHandler;
import com.netease.framework.app.AppLocaleManager;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.StudyUtil;
import com.netease.framework.util.UrlUtil;

/**
 * App module for this build. Most calls delegate to the application object returned by
 * EnterpriseApplication.getInstance().
 */
public class EnterpriseAppModuleImpl extends AppModuleImpl {

    /**
     * Never reassigned in this class; getMainSiteDomain and getMainSiteHost both derive from it
     * through getServerAddress.
     */
    private String serverHost = "203.0.113.10";

    public EnterpriseAppModuleImpl(IAppConfig appConfig){
        super(appConfig);
    }

    @Override
    public Class getSettingsActivityClass() {
        return ActivitySettings.class;
    }

    @Override
    public Pair<String, String> getCredentials() {
        return new Pair<>("app.example", "enterprise/mob");
    }

    @Override
    public String getRedirectUrl() {
        return System.getProperty("enterprise.redirectHost", "http://app.example") + "/enterprise/mob/webview/redirect.htm";
    }

    /**
     * The fixed host unless the system property study.server names another server.
     */
    @Override
    public String getServerAddress() {
        return System.getProperty("study.server", serverHost);
    }

    @Override
    public Pair<String, String> getTokenPair() {
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        // A missing account service and a missing logged-in account both end in a pair of two
        // nulls, so callers see the same result in either case.
        AccountData accountData = accountService == null ? null : accountService.getLoginAccountData();
        if (accountData == null) {
            return new Pair<>(null, null);
        }
        // Concatenating with "" renders the long uid as a decimal string, e.g. 12345 becomes
        // "12345".
        return new Pair<>(accountData.getUidLong() + "", accountData.getMobToken());
    }

    /**
     * The main site is the server the requests go to, e.g. "203.0.113.10".
     */
    @Override
    public String getMainSiteHost() {
        // Uri.getEncodedAuthority returns the authority of the parsed domain, which keeps a port
        // if the URL has one and is null if the string has no authority part.
        return Uri.parse(getMainSiteDomain()).getEncodedAuthority();
    }

    @Override
    public String getMainSiteDomain() {
        // Rebuilt from getServerAddress on every call, so a changed study.server property shows up
        // the next time the domain or host is asked for.
        return UrlUtil.buildBaseUrl(getServerAddress());
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public String getUserAgent() {
        // The four placeholders are filled on each call with the app version name, distribution
        // channel, device IMEI and current app language, in that order.
        return String.format("SampleClient (aphone; study-enterprise; %s; channel=%s; imei=%s; language=%s)",
                ManifestUtils.getVersionName(BaseApplication.getInstance()), StudyUtil.getChannel(BaseApplication.getInstance()),
                PlatformUtil.getImei(BaseApplication.getInstance()), AppLocaleManager.getInstance().getLanguage());
    }

    @Override
    public void setDebugMode(boolean debug) {
        EnterpriseApplication.getInstance().setDebugMode(debug);
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        EnterpriseApplication.getInstance().addNetworkChangeListener(listener);
    }

    @Override
    public void clearCache() {
        EnterpriseApplication.getInstance().clearAllCaches();
    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        EnterpriseApplication.getInstance().removeNetworkChangeListener(listener);
    }

    @Override
    public void initialize() {
        // initialize only asks the application to run its network-change handling once.
        EnterpriseApplication.getInstance().onNetworkChanged();
    }

    @Override
    public DaoSession getDaoSession() {
        return EnterpriseApplication.getInstance().getDaoSession();
    }

    @Override
    public Activity getCurrentActivity() {
        return EnterpriseApplication.getInstance().getCurrentActivity();
    }

    @Override
    public void onAppExit() {
        EnterpriseApplication.getInstance().exitApp();
    }

    @Override
    public IRequestErrorHandler getRequestErrorHandler() {
        // Created on first request and kept in the inherited requestErrorHandler field, so later
        // calls return the same handler.
        if (requestErrorHandler == null) {
            requestErrorHandler = new EnterpriseRequestErrorHandler();
        }
        return requestErrorHandler;
    }

    @Override
    public ICachePathProvider getCachePathProvider() {
        // The cache path provider is whatever getCachePathProvider() on the application returns.
        return EnterpriseApplication.getInstance().getCachePathProvider();
    }
}
