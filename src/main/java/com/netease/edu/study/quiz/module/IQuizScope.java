/*
 * Services that the host app supplies to the quiz module: opening URLs, creating web views,
 * network-change and score-update listeners, attaching a scene for a paper, and the current
 * account. QuizModuleImpl stores one in QuizInstance and substitutes a no-op version when given
 * null.
 */
package com.netease.edu.study.quiz.module;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;

public interface IQuizScope {
    public void openUrl(Context context, Bundle args);

    public WebView createWebView(Context context);

    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    public void addScoreUpdateObserver(OnQuestionScoreUpdateObserver observer);

    public void release();

    public void attachScene(Context context, SceneScope scene, long paperId);

    public AccountData getAccountData();


    /**
     * Reports a paper's new score, keyed by paper id.
     */
    public interface OnQuestionScoreUpdateObserver {
        public void onQuestionScoreUpdated(long paperId, double score);
    }
}
