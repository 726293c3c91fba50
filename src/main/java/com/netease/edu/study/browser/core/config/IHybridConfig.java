/*
 * Lists the settings that the hybrid WebView reads: boolean switches for focus, zoom, caching, the
 * JS bridge and scheme handling, plus the listeners for URL overrides, title changes, loading and
 * video full screen, and the helper that fills in share information.
 */
package com.netease.edu.study.browser.core.config;

import com.netease.edu.study.browser.core.config.listener.OnLoadingListener;
import com.netease.edu.study.browser.core.config.listener.OnPageTitleChangedListener;
import com.netease.edu.study.browser.core.config.listener.OnUrlOverrideListener;
import com.netease.edu.study.browser.core.config.listener.OnVideoFullscreenListener;
import com.netease.edu.study.browser.core.share.IHybridShareHelper;

/**
 * {@link IHybridConfig} Hybrid组件的配置接口，由WebView及其client读取
 */
public interface IHybridConfig {

    boolean isFocusable();

    boolean isSupportZoom();

    boolean isCacheEnabled();

    boolean isJsBridgeEnabled();

    boolean isWebCacheEnabled();

    boolean isSchemeHandleEnabled();

    @Deprecated
    boolean isLegacyOverride();

    OnUrlOverrideListener getOnUrlOverrideListener();

    OnPageTitleChangedListener getOnPageTitleChangedListener();

    OnLoadingListener getOnLoadingListener();

    OnVideoFullscreenListener getOnVideoFullscreenListener();

    IHybridShareHelper getShareHelper();
}
