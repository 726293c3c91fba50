/*
 * Backs the question module with a config built once in the constructor, and forwards URL opening
 * and network-change listening to the app module. A listener added through
 * addNetworkChangeListener is removed through removeNetworkChangeListener, which reaches the same
 * app module.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;
import android.os.Bundle;

import com.netease.edu.module.question.module.IQuestionConfig;
import com.netease.edu.module.question.module.IQuestionScope;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseQuestionConfigImpl;
import com.netease.framework.network.NetworkHelper;

public class EnterpriseQuestionScopeImpl implements IQuestionScope {

    /**
     * Built once and returned by every getConfig call for the life of the scope.
     */
    private IQuestionConfig mConfig;

    public EnterpriseQuestionScopeImpl() {
        mConfig = new EnterpriseQuestionConfigImpl();
    }

    @Override
    public IQuestionConfig getConfig() {
        return mConfig;
    }

    @Override
    public void launchActivityBrowser(Context context, Bundle extras) {
        // The target URL is taken from the key_url entry of extras, and the other extras are not
        // passed on.
        ModuleFactory.getInstance().getAppModule().openUrl(context, extras.getString("key_url"));
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        ModuleFactory.getInstance().getAppModule().addNetworkChangeListener(listener);
    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        ModuleFactory.getInstance().getAppModule().removeNetworkChangeListener(listener);
    }
}
