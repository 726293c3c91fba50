/*
 * Settings the browser module reads through the injected scope, such as the login check on launch,
 * CandyWebCache support and its host, and the web video player mode.
 */
package com.netease.edu.study.browser.module;

import com.netease.framework.module.IModuleConfig;

public interface IBrowserConfig extends IModuleConfig {
    boolean shouldCheckLoginStateWhenLaunchActivity();

    String getRedirectUrl();

    boolean isSupportCandyWebCache();

    String getWebCacheHost();

    @WebVideoPlayerMode
    int getJsPlayerMode();

    boolean isAutoShareIcon();

    /**
     * 上线后改为false
     */
    boolean isDebug();
}
