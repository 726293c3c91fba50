package com.netease.edu.module.question.module.impl;

import android.content.Context;
import android.os.Bundle;

import com.netease.edu.module.question.module.IQuestionConfig;
import com.netease.edu.module.question.module.IQuestionScope;
import com.netease.framework.network.NetworkHelper;

/**
 * Fallback scope when none is given. Browser and network-listener calls do nothing.
 */
public class DefaultQuestionScopeImpl implements IQuestionScope {

    private final IQuestionConfig mConfig = new DefaultQuestionConfigImpl();

    /**
     * Returns the same config on each call, so a paper text or user id set on one result is seen
     * by the next.
     */
    @Override
    public IQuestionConfig getConfig() {
        return mConfig;
    }

    @Override
    public void launchActivityBrowser(Context context, Bundle bundle) {

    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {

    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {

    }
}
