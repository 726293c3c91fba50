/*
 * Adjusts the default browser config. Launches require a login check, the redirect URL comes from
 * the app module, the candy web cache is off, and a fixed web-cache host is returned.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.study.browser.module.DefaultBrowserConfigImpl;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;

public class EnterpriseBrowserConfigImpl extends DefaultBrowserConfigImpl
{
    @Override
    public boolean shouldCheckLoginStateWhenLaunchActivity()
    {
        return true;
    }

    @Override
    public String getRedirectUrl()
    {
        return ModuleFactory.getInstance().getAppModule().getRedirectUrl();
    }

    @Override
    public boolean isSupportCandyWebCache()
    {
        return false;
    }

    @Override
    public int getJsPlayerMode()
    {
        // Keeps the inherited value unchanged.
        return super.getJsPlayerMode();
    }

    @Override
    public String getWebCacheHost()
    {
        return "webcache.study.example";
    }
}
