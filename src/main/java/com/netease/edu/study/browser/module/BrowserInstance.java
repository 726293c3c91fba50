/*
 * Process-wide hub of the browser module: a lazily created singleton holding the injected
 * IBrowserScope, the registry of JS plugin classes, and sets of web view observers and pay
 * listeners. getInstance retries scope injection from manifest metadata on each call until it
 * succeeds, and a successful injection may start CandyWebCache when the config supports it. Page
 * events and URL overrides from the web views fan out to the registered observers.
 */
package com.netease.edu.study.browser.module;

import android.content.Context;

import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.jsplugin.JsBlankPage;
import com.netease.edu.study.browser.jsplugin.JsGetClipboardData;
import com.netease.edu.study.browser.jsplugin.JsHybridMonitor;
import com.netease.edu.study.browser.jsplugin.JsOpenCourseDetails;
import com.netease.edu.study.browser.jsplugin.JsOpenLiveRoom;
import com.netease.edu.study.browser.jsplugin.JsOpenNimChat;
import com.netease.edu.study.browser.jsplugin.JsOpenWebPage;
import com.netease.edu.study.browser.jsplugin.JsSetClipboardData;
import com.netease.edu.study.browser.jsplugin.JsTitleBarStyle;
import com.netease.edu.study.browser.jsplugin.JsUploadImage;
import com.netease.edu.study.browser.jsplugin.JsViewImages;
import com.netease.edu.study.browser.module.IBrowserModule.IJsPluginRegistration;
import com.netease.edu.study.browser.module.IBrowserModule.IWebViewObserver;
import com.netease.edu.study.browser.scope.IBrowserScope;
import com.netease.edu.study.browser.scope.ILoginScope;
import com.netease.edu.study.browser.scope.IPayScope;
import com.netease.edu.study.browser.scope.IPayScope.IPayListener;
import com.netease.edu.study.request.RequestUrlCommon;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ManifestDIParser;
import com.netease.framework.util.PlatformUtil;
import com.netease.hearttouch.candywebcache.CacheConfig;
import com.netease.hearttouch.candywebcache.CacheConfig.ConfigBuilder;
import com.netease.hearttouch.candywebcache.CandyWebCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowserInstance {
    /**
     * Assigned only inside the synchronized getInstance, on its first call.
     */
    private static BrowserInstance instance;

    /**
     * A HashSet, so adding the same observer twice keeps one entry, and the notification order is
     * not defined.
     */
    private Set<IWebViewObserver> webViewObservers = new HashSet<>();
    private Set<IPayListener> payListeners = new HashSet<>();
    /**
     * Null until manifest injection succeeds. getConfig and trimWebCache need it set, while
     * getPayScope and getLoginScope return null while it is unset.
     */
    private IBrowserScope scope;

    /**
     * Synchronized so that concurrent first calls create one instance. A failed injection is
     * logged and tried again on the next call, so a caller may get an instance whose scope is
     * still null.
     */
    public static synchronized BrowserInstance getInstance() {
        if (instance == null) {
            instance = new BrowserInstance();
        }
        if (instance.scope == null) {
            NTLog.debug("SettingsInstance", "设置依赖项，尝试Manifest MetaData注入");
            IBrowserScope scope = ManifestDIParser.getImplementation("com.netease.edu.study.browser.scope.IBrowserScope", IBrowserScope.class);
            if (scope == null) {
                NTLog.error("SettingsInstance", "尝试Manifest MetaData注入未成功");
            } else {
                instance.initScope(scope);
            }
        }

        return instance;
    }

    /**
     * Registry of JS plugin classes. The set drops duplicate registrations, and registerPlugin
     * returns this so calls can be chained, as the constructor does.
     */
    private IJsPluginRegistration jsPluginRegistration = new IJsPluginRegistration() {
        Set<Class> plugins = new HashSet<>();

        @Override
        public IJsPluginRegistration registerPlugin(Class plugin) {
            plugins.add(plugin);
            return this;
        }

        @Override
        public Set<Class> getPlugins() {
            return plugins;
        }
    };

    /**
     * Reached from getInstance only while no scope is set, and always with a non-null scope there,
     * so the cache is initialized at most once. The cache starts only if the config exists and
     * supports CandyWebCache.
     */
    private void initScope(IBrowserScope scope) {
        if (scope == null) {
            return;
        }
        this.scope = scope;
        if (this.scope.getConfig() != null && this.scope.getConfig().isSupportCandyWebCache()) {
            initCandyWebCache();
        }
    }

    public IBrowserConfig getConfig() {
        return scope.getConfig();
    }

    public IBrowserScope getScope() {
        return scope;
    }

    public IPayScope getPayScope() {
        return scope != null ? scope.getPayScope() : null;
    }

    public ILoginScope getLoginScope() {
        return scope != null ? scope.getLoginScope() : null;
    }

    /**
     * Registers the built-in plugins; other code can add more through the registry returned by
     * getJsPluginRegistration.
     */
    private BrowserInstance() {
        jsPluginRegistration
                .registerPlugin(JsViewImages.class)
                .registerPlugin(JsUploadImage.class)
                .registerPlugin(JsOpenWebPage.class)
                .registerPlugin(JsOpenNimChat.class)
                .registerPlugin(JsOpenLiveRoom.class)
                .registerPlugin(JsOpenCourseDetails.class)
                .registerPlugin(JsBlankPage.class)
                .registerPlugin(JsTitleBarStyle.class)
                .registerPlugin(JsSetClipboardData.class)
                .registerPlugin(JsGetClipboardData.class)
                .registerPlugin(JsHybridMonitor.class);
    }

    public IJsPluginRegistration getJsPluginRegistration() {
        return jsPluginRegistration;
    }

    public void addWebViewObserver(IWebViewObserver webViewObserver) {
        webViewObservers.add(webViewObserver);
    }

    public void removeWebViewObserver(IWebViewObserver webViewObserver) {
        webViewObservers.remove(webViewObserver);
    }

    /**
     * Offers the URL to the observers one by one and stops at the first that returns true, so
     * later observers never see an intercepted URL. With no observers the result is false.
     */
    public boolean dispatchUrlOverride(Context context, String url, String title, String courseId, int tenantId, int pageSource) {
        boolean isIntercepted = false;
        for (IWebViewObserver observer : webViewObservers) {
            if (observer.shouldOverrideUrlLoading(context, url, title, courseId, tenantId, pageSource)) {
                isIntercepted = true;
                break;
            }
        }
        return isIntercepted;
    }

    public void addPayListener(IPayListener listener) {
        payListeners.add(listener);
    }

    public void removePayListener(IPayListener listener) {
        payListeners.remove(listener);
    }

    /**
     * The notify methods call every registered observer without stopping, unlike
     * dispatchUrlOverride.
     */
    public void notifyPageFinished(IHybridWebView webView, String url) {
        for (IWebViewObserver observer : webViewObservers) {
            observer.onPageFinished(webView, url);
        }
    }

    public void notifyPageClosed(IHybridWebView webView, String url) {
        for (IWebViewObserver observer : webViewObservers) {
            observer.onPageClosed(webView, url);
        }
    }

    public void notifyPageStarted(IHybridWebView webView, String url) {
        for (IWebViewObserver observer : webViewObservers) {
            observer.onPageStarted(webView, url);
        }
    }

    /**
     * Builds the version-check and upload URLs from the config's web cache host. It then
     * initializes CandyWebCache with the application, the literal "study", the app version name
     * and the version-check URL, sets the upload URL and turns debug mode off.
     */
    private void initCandyWebCache() {
        CacheConfig config = buildCacheConfig();
        String base = getConfig().getWebCacheHost();
        String versionCheckUrl = RequestUrlCommon.buildUrl("/api/version_check/webapp", base);
        String uploadUrl = RequestUrlCommon.buildUrl("/api/upload/webapp", base);
        CandyWebCache.getInstance().init(BaseApplication.getInstance(), config, "study", PlatformUtil.getAppVersionName(BaseApplication.getInstance()), versionCheckUrl);
        CandyWebCache.getInstance().setUploadUrl(uploadUrl);
        CandyWebCache.getInstance().setDebugMode(false);
    }

    /**
     * Prefers the external cache directory and falls back to the internal one. If both are null,
     * no directory is set and the builder keeps its default. The URL filter list holds the single
     * entry ".html".
     */
    private CacheConfig buildCacheConfig() {
        ConfigBuilder builder = CacheConfig.createBuilder();
        File dir = BaseApplication.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = BaseApplication.getInstance().getCacheDir();
        }
        if (dir != null) {
            builder.setCacheDirPath(dir.getAbsolutePath() + File.separator + "webCache");
        }
        List<String> filters = new ArrayList<>();
        filters.add(".html");
        builder.setUrlFilters(filters);
        return builder.build();
    }

    /**
     * Requires a scope to be set. Trimming runs only when the config supports CandyWebCache.
     */
    public void trimWebCache(){
        if (scope.getConfig()!=null && scope.getConfig().isSupportCandyWebCache()) {
            CandyWebCache.getInstance().trimCache(5L);
        }
    }
}
