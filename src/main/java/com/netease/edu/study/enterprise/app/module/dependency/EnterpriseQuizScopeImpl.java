/*
 * Adapts the quiz module's scope interface to the enterprise app by passing each call on to
 * modules and services taken from the shared factories. Score updates travel from the question
 * module into the single scoreUpdateListener, which forwards them to whichever observer was stored
 * last. addScoreUpdateObserver must run before updates are wanted. release clears the observer and
 * unregisters the same listener object.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.quiz.module.IQuizScope;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;

public class EnterpriseQuizScopeImpl implements IQuizScope {

    /**
     * Holds only the most recent observer. A second addScoreUpdateObserver call replaces the first
     * rather than adding to it.
     */
    private OnQuestionScoreUpdateObserver scoreUpdateObserver;

    /**
     * A single listener instance per scope, so the identical object is handed to both the add and
     * the remove call on the question module.
     */
    IQuestionModule.OnQuestionScoreUpdateListener scoreUpdateListener = new IQuestionModule.OnQuestionScoreUpdateListener() {
        @Override
        public void onScoreUpdate(long paperId, double score) {
            // Updates that arrive before any observer is set, or after release, are dropped here.
            if (scoreUpdateObserver != null) {
                scoreUpdateObserver.onQuestionScoreUpdated(paperId, score);
            }
        }
    };

    @Override
    public void attachScene(Context context, SceneScope scope, long paperId) {
        ModuleFactory.getInstance().getQuestionModule().startPaperDetail(context, scope, paperId);
    }

    @Override
    public void openUrl(Context context, Bundle bundle) {
        // The URL is read from the bundle under key_url. A bundle without that key passes null on.
        ModuleFactory.getInstance().getAppModule().openUrl(context, bundle.getString("key_url"));
    }

    @Override
    public WebView createWebView(Context context) {
        // The web view is embedded in the quiz screen (wrap-content height) and shows no title bar.
        LaunchData data = new LaunchData();
        data.setShowTitle(false);
        data.setWebViewHeight(-2);
        return ModuleFactory.getInstance().getBrowserModule().createWebView(context, data);
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        ModuleFactory.getInstance().getAppModule().addNetworkChangeListener(listener);
    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        ModuleFactory.getInstance().getAppModule().removeNetworkChangeListener(listener);
    }

    @Override
    public void addScoreUpdateObserver(OnQuestionScoreUpdateObserver observer) {
        scoreUpdateObserver = observer;
        // The observer is stored before the listener is registered, so an update delivered right
        // away already finds it set.
        ModuleFactory.getInstance().getQuestionModule().addScoreUpdateListener(scoreUpdateListener);
    }

    @Override
    public void release() {
        // Clearing the observer first means any callback still delivered afterwards forwards
        // nothing.
        scoreUpdateObserver = null;
        ModuleFactory.getInstance().getQuestionModule().removeScoreUpdateListener(scoreUpdateListener);
    }

    @Override
    public AccountData getAccountData() {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }

}
