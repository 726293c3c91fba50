/*
 * No-op scope that QuizModuleImpl installs when it is given a null scope. Every void method does
 * nothing, and createWebView and getAccountData return null, so callers of those two receive null.
 */
package com.netease.edu.study.quiz.module.impl;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.quiz.module.IQuizScope;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;

public class DefaultQuizScopeImpl implements IQuizScope {
    @Override
    public void openUrl(Context context, Bundle args) {

    }

    @Override
    public WebView createWebView(Context context) {
        return null;
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {

    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {

    }

    @Override
    public void addScoreUpdateObserver(OnQuestionScoreUpdateObserver observer) {

    }

    @Override
    public void release() {

    }

    @Override
    public void attachScene(Context context, SceneScope scene, long paperId) {

    }

    @Override
    public AccountData getAccountData() {
        return null;
    }

}
