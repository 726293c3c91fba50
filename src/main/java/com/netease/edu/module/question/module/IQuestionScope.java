/*
 * Host services the question module depends on: its configuration, an in-app browser launcher and
 * network change subscriptions.
 */
package com.netease.edu.module.question.module;

import android.content.Context;
import android.os.Bundle;

import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.IScope;

public interface IQuestionScope extends IScope {

    /**
     * 返回配置模块
     */
    public IQuestionConfig getConfig();


    /**
     * 在app中打开浏览页面
     */
    public void launchActivityBrowser(Context context, Bundle bundle);

    /**
     * The default scope implementation does nothing for either registration or removal.
     */
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

}
