/*
 * Gives the network layer its settings. The token pair, error handler and server address are
 * fetched from the app module on each call, the language comes from the locale manager, and the
 * product name and token key are fixed strings.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.util.Pair;

import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.framework.app.AppLocaleManager;

public class NetWorkConfigurations implements INetConfigurations {
    @Override
    public Pair<String, String> getTokenPair() {
        return ModuleFactory.getInstance().getAppModule().getTokenPair();
    }

    @Override
    public IRequestErrorHandler getRequestErrorHandler() {
        return ModuleFactory.getInstance().getAppModule().getRequestErrorHandler();
    }

    @Override
    public String getServerAddress() {
        return ModuleFactory.getInstance().getAppModule().getServerAddress();
    }


    @Override
    public String getProductName() {
        return "study_enterprise";
    }

    @Override
    public String getLanguage() {
        // Read on each call, so it follows a language switch made through AppLocaleManager.
        return AppLocaleManager.getInstance().getLanguage();
    }

    @Override
    public String getTokenKey() {
        return "mobToken";
    }
}
