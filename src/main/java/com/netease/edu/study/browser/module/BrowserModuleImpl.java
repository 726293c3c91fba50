/*
 * Implements the browser module as a thin facade: launch starts the hybrid activity,
 * createFragment and createWebView build embedded containers, and registry and observer calls are
 * delegated to the BrowserInstance singleton. Several paths read config and scope from that
 * singleton, so its scope must be injected before they run.
 */
package com.netease.edu.study.browser.module;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.netease.edu.study.browser.container.ActivityHybrid;
import com.netease.edu.study.browser.container.FragmentHybrid;
import com.netease.edu.study.browser.core.HybridComponent;
import com.netease.edu.study.browser.core.config.HybridConfig;
import com.netease.edu.study.browser.core.config.listener.OnLoadingListener;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.browser.util.PlayerFullScreenUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowserModuleImpl implements IBrowserModule {

    /**
     * Same as the three-argument launch with the login check turned off.
     */
    @Override
    public boolean launch(Context context, LaunchData launchData) {
        return launch(context, launchData, false);
    }

    /**
     * Returns true when it started either the login screen or the hybrid activity. Returns false
     * only when the context is already an ActivityHybrid and launchData does not ask for share;
     * nothing is started then. Example: from a plain Activity with the check enabled, the login
     * check required by config and no user logged in, login is launched and the hybrid page is
     * not.
     */
    public boolean launch(Context context, LaunchData launchData, boolean launchLoginIfNeeded) {
        boolean hideShare = false;
        if (!(context instanceof ActivityHybrid) || launchData.isShowShare()) {
            if (launchLoginIfNeeded && launchLoginIfNeeded(context)) {
                return true;
            }
            ActivityHybrid.start(context, launchData);
            hideShare = true;
        }

        return hideShare;
    }

    @Override
    public Fragment createFragment(LaunchData launchData) {
        return createFragment(launchData, null);
    }

    /**
     * Only views still referenced at call time are registered with PlayerFullScreenUtil, and the
     * set drops duplicates. A null or empty list skips registration, while a list whose references
     * are all cleared registers an empty set.
     */
    public Fragment createFragment(LaunchData launchData, List<WeakReference<View>> viewWeakReferences) {
        FragmentHybrid fragment = FragmentHybrid.newInstance(launchData);
        if (viewWeakReferences != null && !viewWeakReferences.isEmpty()) {
            Set<View> views = new HashSet<>();
            for (WeakReference<View> viewWeakReference : viewWeakReferences) {
                if (viewWeakReference != null && viewWeakReference.get() != null) {
                    views.add(viewWeakReference.get());
                }
            }
            PlayerFullScreenUtil.registerViews(fragment, views);
        }
        return fragment;
    }

    @Override
    public WebView createWebView(Context context, LaunchData launchData) {
        return createWebView(context, launchData, null);
    }

    /**
     * Each config flag comes from launchData or from the singleton's config and scope. The view
     * comes from a new HybridComponent and is cast to WebView, so the component's view must be a
     * WebView.
     */
    public WebView createWebView(Context context, LaunchData launchData, OnLoadingListener loadingListener) {
        HybridConfig.Builder builder = new HybridConfig.Builder();
        builder
                .setFocusable(launchData.isShowTitle())
                .setSupportZoom(launchData.isLandscape())
                .setCacheEnabled(!launchData.isRefreshable())
                .setJsBridgeEnabled(!launchData.isHideNav())
                .setWebCacheEnabled(BrowserInstance.getInstance().getConfig().isSupportCandyWebCache())
                .setSchemeHandleEnabled(!launchData.isAllowBack())
                .setLegacyOverride(launchData.isLegacyShare())
                .setUrlOverrideListener(BrowserInstance.getInstance().getScope().getOnUrlOverrideListener())
                .setLaunchData(launchData)
                .setLoadingListener(loadingListener);
        HybridComponent hybridComponent = new HybridComponent();
        hybridComponent.createView(context, builder.build());
        return (WebView) hybridComponent.getWebView().getView();
    }

    @Override
    public Class getActivityClass() {
        return ActivityHybrid.class;
    }

    @Override
    public IJsPluginRegistration getJsPluginRegistration() {
        return BrowserInstance.getInstance().getJsPluginRegistration();
    }

    @Override
    public void addWebViewObserver(IWebViewObserver webViewObserver) {
        BrowserInstance.getInstance().addWebViewObserver(webViewObserver);
    }

    @Override
    public void removeWebViewObserver(IWebViewObserver webViewObserver) {
        BrowserInstance.getInstance().removeWebViewObserver(webViewObserver);
    }

    /**
     * Opens login in a new task only when the config asks for a login check on launch and the
     * login scope reports no logged-in user. Returns true exactly when it launched the login
     * screen.
     */
    private boolean launchLoginIfNeeded(Context context) {
        if (BrowserInstance.getInstance().getConfig().shouldCheckLoginStateWhenLaunchActivity() && !BrowserInstance.getInstance().getLoginScope().isLogin()) {
            BrowserInstance.getInstance().getLoginScope().launchLoginActivityNewTask(context);
            return true;
        } else {
            return false;
        }
    }
}
