/*
 * Fallback IBrowserConfig with everything off: no login check, no CandyWebCache, a null redirect
 * URL, an empty cache host, player mode 1, no auto share icon and debug off.
 */
package com.netease.edu.study.browser.module;

public class DefaultBrowserConfigImpl implements IBrowserConfig {
    @Override
    public boolean shouldCheckLoginStateWhenLaunchActivity() {
        return false;
    }

    @Override
    public String getRedirectUrl() {
        return null;
    }

    @Override
    public boolean isSupportCandyWebCache() {
        return false;
    }

    @Override
    public String getWebCacheHost() {
        return "";
    }

    @Override
    public int getJsPlayerMode() {
        return 1;
    }

    @Override
    public boolean isAutoShareIcon() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
