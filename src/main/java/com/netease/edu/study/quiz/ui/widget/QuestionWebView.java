/*
 * Shows one question in a WebView that loads a bundled HTML page, with a LoadingView laid over it
 * while the page loads. loadQuestion stores the paper logic and index, then calls the loading
 * view's reload, and the onReload listener set in initWebView loads the asset page. When the page
 * finishes, the JS bridge is told it is ready and renderQuestion serialises the question to JSON,
 * injects it by script, hides the loading view and notifies the load callback. Each instance
 * registers on the quiz event bus in its constructor to receive answer events, and release
 * unregisters it and destroys the WebView.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.netease.edu.jsbridge.JsApi;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.model.question.impl.QuestionWrapper;
import com.netease.edu.study.quiz.module.ConstValue;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.ui.view.LoadingView;

/**
 * HTML容器，用于显示每道题的题干和各种题型的题目和选项
 */
public class QuestionWebView extends FrameLayout {
    /**
     * Created by the quiz scope instead of being inflated; release sets it to null.
     */
    private WebView webView; // 题目显示容器
    private LoadingView loadingView; // 拉取数据过程中的加载页
    /**
     * Shared bridge instance: initWebView binds this WebView to it, and onPageFinished tells it
     * the page is ready.
     */
    private JsApi jsApi = JsApi.getInstance(); // JS调用Java接口桥梁

    private IPaperLogic paperLogic; // 本地逻辑流引用
    private int questionIndex; // 本题索引
    /**
     * Taken from the question when loadQuestion runs and compared with incoming post-answer events
     * to find the ones for this page.
     */
    private long questionId; // 本题id
    /**
     * When true, renderQuestion builds the payload from the Question alone instead of from the
     * logic.
     */
    private boolean singleQuestionMode; // 是否单题渲染模式
    private Context context;
    private String style; // 作业类型

    private OnWebViewTouchEventCallback touchEventCallback; // WebView中接受到Touch事件的回调
    private OnQuestionLoadCompleteCallback loadCompleteCallback;

    public QuestionWebView(Context context) {
        this(context, null);
    }

    public QuestionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        inflate(context, R.layout.item_question, this);
        // Registration happens in the constructor, so each instance stays on the bus until release
        // unregisters it.
        QuizInstance.getInstance().getEventBus().register(this);

        initWebView();
    }

    /**
     * 加载新题目
     */
    public void loadQuestion(IPaperLogic logic, int position) {
        loadQuestion(logic, position, false);
    }

    /**
     * 加载新题目
     *
     * @param single   是否单题模式
     */
    public void loadQuestion(IPaperLogic logic, int position, boolean single) {
        // Must be called before the page finishes loading, because renderQuestion uses paperLogic
        // without a null check.
        this.paperLogic = logic;
        this.questionIndex = position;
        this.singleQuestionMode = single;

        // If there is no question at position, questionId keeps its earlier value.
        if (this.paperLogic.getQuestion(position) != null) {
            this.questionId = paperLogic.getQuestion(position).getId();
        }
        this.style = paperLogic.getPaperStyle().getStyle();

        // Rendering happens later, in onPageFinished, not here.
        showLoading();
    }

    public void release() {
        // The WebView is destroyed only once; later calls skip straight to unregistering.
        if (webView != null) {
            removeAllViews();
            webView.destroy();
            webView = null;
        }

        QuizInstance.getInstance().getEventBus().unregister(this);
    }

    /**
     * 处理答题卡发出的更新答案的事件
     */
    public void onEventMainThread(QuizEvent event) {
        if (event != null) {
            switch (event.type) {
                // Only PostAnswerEventParams carrying this view's questionId are applied, so pages
                // for other questions ignore the event; the answer text is passed to
                // answerQuestion unchanged.
                case 4098: // 提交答案事件
                    if (event.data != null &&
                            event.data instanceof QuizEvent.PostAnswerEventParams) {
                        if (((QuizEvent.PostAnswerEventParams)event.data).questionId ==
                                this.questionId &&
                                paperLogic != null) {
                            String answer =
                                    ((QuizEvent.PostAnswerEventParams)event.data).answer;
                            paperLogic.answerQuestion(answer);
                        }
                    }
                    break;
                case 4101: // 修改答案事件
                    // Acts only when this view holds the logic's current question, so pages for
                    // other positions are left alone.
                    if (paperLogic != null && questionIndex == paperLogic.getQuestionPosition()) {
                        SubjectQuestion question = paperLogic
                                .getSubjectQuestion(questionIndex);
                        // For a question that is not yet visible, its stored answer content is
                        // pushed into the page, or an empty string if it has no answer. The
                        // question is then marked visible, so a repeated event does nothing until
                        // it is hidden again.
                        if (question != null && question
                                .getAnswer() !=
                                null && !question.isVisible()) {
                            String s = paperLogic
                                    .getSubjectQuestion(questionIndex)
                                    .getAnswer()
                                    .getContent();
                            webView.loadUrl(
                                    ConstValue.buildChangeAnswerScript(s));
                            question.setVisible(true);
                        } else if (question != null && !question
                                .isVisible()) {
                            webView.loadUrl(
                                    ConstValue.buildChangeAnswerScript(
                                            ""));
                            question.setVisible(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnWebViewTouchEventCallback(
            OnWebViewTouchEventCallback callback) {
        this.touchEventCallback = callback;
    }

    public void setQuestionLoadCompleteCallback(OnQuestionLoadCompleteCallback callback) {
        this.loadCompleteCallback = callback;
    }

    /**
     * 设置WebView的Client，主要拦截错误
     */
    @SuppressLint ("SetJavaScriptEnabled")
    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler,
                                           SslError error) {
                NTLog.info("QuestionWebView",
                        "onReceivedSslError error=" + error.getUrl());
                // A page with a certificate error is not loaded; the request is cancelled after
                // logging.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {
                NTLog.info("QuestionWebView",
                        "onReceivedError errorCode=" + errorCode +
                                "failingUrl=" + failingUrl);
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                NTLog.debug("QuestionWebView",
                        "onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                NTLog.debug("QuestionWebView",
                        "shouldOverrideUrlLoading url=" + url);
                // Every navigation inside the page is sent to the quiz scope's openUrl with the
                // URL under key_url, and returning true keeps the WebView on the question page.
                Bundle extras = new Bundle();
                extras.putString("key_url", url);
                QuizInstance.getInstance().getScope().openUrl(context,
                        extras);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                NTLog.info("QuestionWebView", "onPageFinished");

                // The bridge is told the page is ready before the question script is injected.
                jsApi.onPageReady();

                // Runs on every finished page load, but renderQuestion acts only while the loading
                // view is showing.
                renderQuestion();

                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * 将题目内容渲染到webview上面
     */
    private void renderQuestion() {
        // The loading check limits rendering to a load started through showLoading; once
        // hideLoading has run, later page finishes render nothing.
        if (loadingView.isLoadingShowing() && webView != null) {
            LegalModelParser parser = new LegalModelParser();

            // Single mode builds the payload from the question alone. getScore() must be
            // non-null.
            if (singleQuestionMode) {
                // 单题作答模式，数据从Question接口中获取
                Question question = paperLogic.getQuestion(questionIndex);
                if (question != null) {
                    // The wrapper carries type, id, title, score value and index, and
                    // LegalModelParser turns it into the JSON passed to the page script.
                    String script = parser.toJson(new QuestionWrapper(
                            question.getType(), question.getId(),
                            question.getTitle(),
                            question.getScore().getValue(), questionIndex));
                    webView.loadUrl(
                            ConstValue.buildDoQuestionScript(script));
                }
            } else {
                // 普通作答模式，数据从本地逻辑流中获取
                String script = parser
                        .toJson(new QuestionWrapper(paperLogic, questionIndex));
                webView.loadUrl(ConstValue.buildDoQuestionScript(script));
            }
            // Hiding the loading view here is what stops a second render on the next page finish.
            loadingView.hideLoading();

            // The callback fires only after an actual render, never when rendering is skipped.
            if (loadCompleteCallback != null) {
                loadCompleteCallback.onQuestionLoadComplete();
            }
        }
    }

    /**
     * 初始化WebView，并设置加载失败显示的loading页面
     */
    private void initWebView() {
        webView = QuizInstance.getInstance().getScope().createWebView(getContext());
        // Each touch is forwarded together with the current vertical scroll, and returning false
        // leaves the WebView's own scrolling and clicks working.
        webView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEventCallback != null) {
                    touchEventCallback.onTouchEvent(v, event,
                            webView.getScrollY());
                }
                return false;
            }
        });

        // The bridge is bound before any page load, since the question page is only loaded from
        // onReload.
        jsApi.bindWebView(null, webView);
        // addView places the WebView after the inflated layout, so bringToFront is then needed to
        // put the loading view back on top of it.
        addView(webView);
        setupWebViewClient();

        loadingView = (LoadingView)findViewById(R.id.loading_view);
        loadingView.bringToFront();
        loadingView
                .setOnLoadingListener(new LoadingView.OnLoadingListener() {

                    @Override
                    public void onReload() {
                        // The question page is always the same bundled asset; the question content
                        // itself arrives later by script.
                        webView.loadUrl(
                                "file:///android_asset/quiz/question.html");
                    }
                });
    }

    /**
     * 显示loading页
     */
    private void showLoading() {
        if (loadingView != null) {
            loadingView.reload();
        }
    }

    /**
     * Fired once for each render, after the loading view has been hidden.
     */
    public interface OnQuestionLoadCompleteCallback {
        void onQuestionLoadComplete();
    }

    /**
     * WebView接收到Touch事件时的回调
     */
    public interface OnWebViewTouchEventCallback {
        /**
         * WebView收到Touch事件时回调，附带当前纵向滚动位置
         */
        public void onTouchEvent(View v, MotionEvent event, int scrollY);
    }
}
