/*
 * Implements IQuizScope for quiz tests with no-op callbacks: opening URLs, network and score
 * listeners, release and scene attachment do nothing. createWebView returns a new WebView on the
 * given context, and getAccountData returns null, so code under test gets no account data from
 * this scope.
 */
package com.netease.edu.study.quiz;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.quiz.module.IQuizScope;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;

/**
 * The app shell's part of the quiz screens for tests: plain web views for the questions.
 */
public class QuizTestScope implements IQuizScope {
    public void openUrl(Context context, Bundle args) {
    }

    public WebView createWebView(Context context) {
        // A new WebView on each call; nothing is cached or configured.
        return new WebView(context);
    }

    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
    }

    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
    }

    public void addScoreUpdateObserver(OnQuestionScoreUpdateObserver observer) {
    }

    public void release() {
    }

    public void attachScene(Context context, SceneScope scene, long paperId) {
    }

    public AccountData getAccountData() {
        return null;
    }
}
