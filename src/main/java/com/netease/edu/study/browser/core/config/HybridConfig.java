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

    /** 是否支持刷新 */
    private boolean refreshable;

    /** 是否支持缩放 */
    private boolean zoomable;

    /** 是否支持缓存 */
    private boolean cacheEnabled;

    /** 是否支持javascript */
    private boolean javaScriptEnabled;

    /** 是否使用分享功能 */
    private boolean shareEnabled;

    /** 是否支持视频全屏播放 */
    private boolean fullscreenEnabled;

    /** 是否支持新版h5架构规范 */
    @Deprecated
    private boolean legacyEnabled;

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
     * Flags default to false, and listeners and the share helper default to null, unless set on
     * the Builder, so callers must allow for a null listener.
     */
    @Override
    public boolean isRefreshable() {
        return refreshable;
    }

    @Override
    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return javaScriptEnabled;
    }

    @Override
    public boolean isShareEnabled() {
        return shareEnabled;
    }

    @Override
    public boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    @Override
    public boolean isLegacyEnabled() {
        return legacyEnabled;
    }

    @Override
    public OnUrlOverrideListener getUrlOverrideListener() {
        return urlOverrideListener;
    }

    @Override
    public OnPageTitleChangedListener getPageTitleChangedListener() {
        return pageTitleChangedListener;
    }

    @Override
    public OnLoadingListener getLoadingListener() {
        return loadingListener;
    }

    @Override
    public OnVideoFullscreenListener getVideoFullscreenListener() {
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
         * Each setter writes straight into the single config instance and returns the builder for
         * chaining. Calling the same setter again overwrites the earlier value.
         */
        public Builder setRefreshable(boolean refreshable) {
            config.refreshable = refreshable;
            return this;
        }

        public Builder setZoomable(boolean zoomable) {
            config.zoomable = zoomable;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setJavaScriptEnabled(boolean javaScriptEnabled) {
            config.javaScriptEnabled = javaScriptEnabled;
            return this;
        }

        public Builder setShareEnabled(boolean shareEnabled) {
            config.shareEnabled = shareEnabled;
            return this;
        }

        public Builder setFullscreenEnabled(boolean fullscreenEnabled) {
            config.fullscreenEnabled = fullscreenEnabled;
            return this;
        }

        /**
         * Deprecated, but still stored and still reported by isLegacyEnabled.
         */
        @Deprecated
        public Builder setLegacyEnabled(boolean legacyEnabled) {
            config.legacyEnabled = legacyEnabled;
            return this;
        }

        public Builder setLaunchData(LaunchData launchData) {
            config.launchData = launchData;
            return this;
        }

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
         * Returns the same instance the setters write to, not a copy. Setters called after build
         * change the config already handed out, and repeated builds return one shared object, so
         * use a new Builder for each config.
         */
        public HybridConfig build() {
            return config;
        }
    }

}
