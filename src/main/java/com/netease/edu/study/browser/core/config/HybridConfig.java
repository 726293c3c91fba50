/*
 * Holds the options and callbacks for one hybrid component: boolean switches for focus, zoom,
 * caching, web cache, js bridge and scheme handling, plus listeners, launch data and a share
 * helper. Instances are made only through Builder, whose setters write directly into one
 * HybridConfig and whose build returns it. Every boolean defaults to false and every object field
 * to null unless its setter is called.
 */
package com.netease.edu.study.browser.core.config;

import com.netease.edu.study.browser.core.config.listener.OnLoadingListener;
import com.netease.edu.study.browser.core.config.listener.OnPageTitleChangedListener;
import com.netease.edu.study.browser.core.config.listener.OnUrlOverrideListener;
import com.netease.edu.study.browser.core.config.listener.OnVideoFullscreenListener;
import com.netease.edu.study.browser.core.share.IHybridShareHelper;
import com.netease.edu.study.browser.module.launch.LaunchData;

/**
 * {@link HybridConfig} Hybrid组件的配置对象
 *
 */
public class HybridConfig implements IHybridConfig {

    /** WebView是否可获得焦点 */
    private boolean focusable;

    /** 是否支持缩放 */
    private boolean supportZoom;

    /** 是否支持缓存 */
    private boolean cacheEnabled;

    /** 是否启用jsbridge */
    private boolean jsBridgeEnabled;

    /** 是否启用web缓存(CandyWebCache) */
    private boolean webCacheEnabled;

    /** 是否由scope和系统处理url scheme */
    private boolean schemeHandleEnabled;

    /** 是否支持新版h5架构规范 */
    @Deprecated
    private boolean legacyOverride;

    /** 页面数据封装对象 */
    private LaunchData launchData;

    /** url重定向监听对象 */
    private OnUrlOverrideListener urlOverrideListener;

    /** 页面标题更新监听对象 */
    private OnPageTitleChangedListener pageTitleChangedListener;

    /** 页面加载状态监听对象 */
    private OnLoadingListener loadingListener;

    /** 视频全屏播放状态监听对象 */
    private OnVideoFullscreenListener videoFullscreenListener;

    /** 分享辅助对象 */
    private IHybridShareHelper shareHelper;

    /** 禁止外部new对象创建 */
    private HybridConfig() {}

    /**
     * The getters only read fields and nothing here validates or derives values, so a flag that
     * was never set on the Builder reads false.
     */
    @Override
    public boolean isFocusable() {
        return focusable;
    }

    @Override
    public boolean isSupportZoom() {
        return supportZoom;
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public boolean isJsBridgeEnabled() {
        return jsBridgeEnabled;
    }

    @Override
    public boolean isWebCacheEnabled() {
        return webCacheEnabled;
    }

    @Override
    public boolean isSchemeHandleEnabled() {
        return schemeHandleEnabled;
    }

    @Override
    public boolean isLegacyOverride() {
        return legacyOverride;
    }

    /**
     * The listener and helper getters return null when the matching Builder setter was not called,
     * so callers must check for null before use.
     */
    @Override
    public OnUrlOverrideListener getOnUrlOverrideListener() {
        return urlOverrideListener;
    }

    @Override
    public OnPageTitleChangedListener getOnPageTitleChangedListener() {
        return pageTitleChangedListener;
    }

    @Override
    public OnLoadingListener getOnLoadingListener() {
        return loadingListener;
    }

    @Override
    public OnVideoFullscreenListener getOnVideoFullscreenListener() {
        return videoFullscreenListener;
    }

    @Override
    public IHybridShareHelper getShareHelper() {
        return shareHelper;
    }

    /**
     * Hybrid组件配置对象的Builder类
     *
     */
    public static class Builder {

        /** 配置对象 */
        HybridConfig config = new HybridConfig();

        /**
         * Each setter writes one field of the builder's config and returns the builder so calls
         * can chain. Calling the same setter again overwrites the earlier value.
         */
        public Builder setFocusable(boolean focusable) {
            config.focusable = focusable;
            return this;
        }

        public Builder setSupportZoom(boolean supportZoom) {
            config.supportZoom = supportZoom;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setJsBridgeEnabled(boolean jsBridgeEnabled) {
            config.jsBridgeEnabled = jsBridgeEnabled;
            return this;
        }

        public Builder setWebCacheEnabled(boolean webCacheEnabled) {
            config.webCacheEnabled = webCacheEnabled;
            return this;
        }

        public Builder setSchemeHandleEnabled(boolean schemeHandleEnabled) {
            config.schemeHandleEnabled = schemeHandleEnabled;
            return this;
        }

        /**
         * Deprecated, but still stored and still reported by isLegacyOverride.
         */
        @Deprecated
        public Builder setLegacyOverride(boolean legacyOverride) {
            config.legacyOverride = legacyOverride;
            return this;
        }

        /**
         * Only the reference is stored, so the config holds the same LaunchData object the caller
         * passed.
         */
        public Builder setLaunchData(LaunchData launchData) {
            config.launchData = launchData;
            return this;
        }

        /**
         * The field is assigned as given, so passing null clears a listener that was set earlier.
         */
        public Builder setUrlOverrideListener(OnUrlOverrideListener listener) {
            config.urlOverrideListener = listener;
            return this;
        }

        public Builder setPageTitleChangedListener(OnPageTitleChangedListener listener) {
            config.pageTitleChangedListener = listener;
            return this;
        }

        public Builder setLoadingListener(OnLoadingListener listener) {
            config.loadingListener = listener;
            return this;
        }

        public Builder setVideoFullscreenListener(OnVideoFullscreenListener listener) {
            config.videoFullscreenListener = listener;
            return this;
        }

        public Builder setShareHelper(IHybridShareHelper shareHelper) {
            config.shareHelper = shareHelper;
            return this;
        }

        /**
         * Returns the builder's single instance rather than a copy. Calling build twice gives the
         * same object, and setters called after build still change the config already handed out.
         */
        public HybridConfig build() {
            return config;
        }
    }

}
