/*
 * Shows one paper question inside a WebView that loads a local HTML page and talks to it through a
 * JavaScript bridge. loadPaper records the paper logic, the question index and the read-only flag,
 * then calls reload on the loading view; the page itself is loaded in that view's onReload
 * listener. When the page finishes, finishLoading serializes the question into a QuestionWrapper
 * and sends it through an init script. Bridge messages reach jsHandler and go on to
 * JsMessageTranslator, while QuestionEvents from the module event bus save answers and push
 * offline answers. release destroys the WebView, frees the bridge, clears pending messages and
 * unregisters from the bus.
 */
package com.netease.edu.module.question.box;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.netease.edu.jsbridge.JSMessage;
import com.netease.edu.jsbridge.JsApi;
import com.netease.edu.jsbridge.WebViewSecurity;
import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.model.question.question.SubjectQuestion;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.jsaction.JsMessageTranslator;
import com.netease.edu.module.question.jsaction.JsNotifyAnswer;
import com.netease.edu.module.question.logic.IPaperLogic;
import com.netease.edu.module.question.model.wrapper.QuestionWrapper;
import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.utils.PaperJSConstant;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.ui.view.LoadingView;

/**
 * 题目webview控件
 */

public class QuestionWebView extends FrameLayout {
    /**
     * Kept so shouldOverrideUrlLoading can launch the browser activity with it.
     */
    private Context context;
    private WebView webView;
    /**
     * Set together with questionId only when getQuestionAt returns a question; pushQuestionData
     * sends nothing while this is null.
     */
    private Question question;
    private PaperStyle paperStyle;
    private long questionId;
    /**
     * Position of this view's question in the paper; event type 1 is handled only when it equals
     * the paper's current index.
     */
    private int questionIndex;
    private IPaperLogic paperLogic;
    private OnWebViewTouchEventCallback touchEventCallback;
    private OnQuestionLoadCompleteCallback loadCompleteCallback;
    /**
     * Created lazily on the first bridge message.
     */
    private JsMessageTranslator messageTranslator;
    /**
     * Its showing state gates finishLoading, so question data is pushed and the callback fired
     * only while the loading indicator is up.
     */
    private LoadingView loadingView;
    /**
     * Passed into every QuestionWrapper; defaults to true unless loadPaper is given false.
     */
    private boolean readOnly = true;

    /**
     * Singleton from JsApi.getInstance, so all instances of this view share it; onJsPrompt rebinds
     * it to this view before each prompt is checked.
     */
    private JsApi jsApi;
    private WebChromeClient webChromeClient;

    /**
     * Created with the Callback constructor, so it runs on the Looper of the thread that builds
     * this view; it returns true for every message, so none falls through to other handling.
     */
    private Handler jsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1000 carries a JSMessage in obj; any other code is consumed and ignored.
                case 1000:
                    // js调用消息
                    handleJsMessage((JSMessage) msg.obj);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    public QuestionWebView(Context context) {
        this(context, null);
    }

    public QuestionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout must be inflated before initViews, which looks up the WebView and loading
        // view by id.
        inflate(context, R.layout.layout_quesion_webview, this);
        // Registration starts at construction, so release has to run to take this view off the
        // bus.
        QuestionInstance.getInstance().getEventBus().register(this);
        initViews();
    }

    public void loadPaper(IPaperLogic paperLogic, int questionIndex) {
        // Defaults to read-only display.
        loadPaper(paperLogic, questionIndex, true);
    }

    public void loadPaper(IPaperLogic paperLogic, int questionIndex, boolean readOnly) {
        this.paperLogic = paperLogic;
        this.questionIndex = questionIndex;
        this.readOnly = readOnly;
        // With no question at the index, question and questionId keep their previous values,
        // initially null and 0, so nothing is pushed.
        if (this.paperLogic.getQuestionAt(questionIndex) != null) {
            this.question = this.paperLogic.getQuestionAt(questionIndex);
            this.questionId = question.getId();
        }
        paperStyle = paperLogic.getPaperStyle();
        // The question is sent only after the page finishes loading, through finishLoading.
        startLoading();
    }

    /**
     * 将指定id的问题初始化数据传递给js
     */
    public void pushQuestionData(long questionId) {
        // Pushes only for the id this view holds: with question id 42, a call with 41 returns at
        // once.
        if (this.question == null || this.questionId != questionId) {
            return;
        }

        // LegalModelParser does the serializing here, while the offline-answer path in
        // onEventMainThread uses Gson.
        LegalModelParser parser = new LegalModelParser();
        Question question = this.question;
        if (question != null && webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                /**
                 * evaluateJavascript只能在KitKat及以上的版本使用
                 */
                webView.evaluateJavascript(
                        PaperJSConstant.buildInitScript(parser.toJson(buildQuestionWrapper(question))),
                        null);
            } else {
                webView.loadUrl(PaperJSConstant.buildInitScript(parser.toJson(buildQuestionWrapper(question))),
                        null);
            }
        }
    }

    /**
     * 调用js刷新当前展示的题目
     */
    private void refreshCurrentQuestion() {
        if (question != null) {
            // Passes its own id so the id check in pushQuestionData always passes.
            pushQuestionData(questionId);
        }
    }

    private void handleJsMessage(JSMessage jsMessage) {
        NTLog.debug("QuestionWebView", "handlerJsApi message = " + jsMessage);
        if (messageTranslator == null) {
            messageTranslator = new JsMessageTranslator();
        }

        // Translation and the action for the message are left to JsMessageTranslator, with this
        // view's context.
        messageTranslator.dispatch(getContext(), jsMessage);
    }

    /**
     * Run for each QuestionEvent posted on the module bus; every registered instance receives the
     * event and filters it here.
     */
    public void onEventMainThread(QuestionEvent event) {
        if (event != null) {
            switch (event.type) {
                case 0:
                    //收到js答案保存事件
                    if (event.data != null && event.data instanceof JsNotifyAnswer.Params && paperLogic != null) {
                        // Compares with the paper's current question rather than this view's
                        // question, so any registered view may store the answer for the current
                        // one.
                        if (((JsNotifyAnswer.Params) event.data).questionId == paperLogic.getCurrentQuestion().getId()) {
                            String answerJson = ((JsNotifyAnswer.Params) event.data).content;
                            paperLogic.setAnswerContent(answerJson);
                        }
                    }
                    break;
                case 1:
                    // Only the view whose index equals getCurrentIndex() reacts. Part and component
                    // questions are unwrapped to their current sub question before the offline
                    // answer is checked.
                    if (paperLogic != null && questionIndex == paperLogic.getCurrentIndex()) {
                        Question question = paperLogic.getCurrentQuestion();
                        if (question != null && question instanceof PartQuestion) {
                            question = ((PartQuestion) question).getQuestion();
                        }
                        if (question != null && question instanceof ComponentQuestion) {
                            question = ((ComponentQuestion) question).getSubQuestion();
                        }
                        if (question != null) {
                            // By this point the question has been unwrapped from any part and
                            // component wrappers; the result is treated as a subject question.
                            SubjectQuestion subjectQuestion = (SubjectQuestion) question;
                            if (subjectQuestion != null && subjectQuestion.getOfflineAnswer() != null && !subjectQuestion.isOfflinePushed()) {
                                // The whole wrapper is rebuilt from the current question and sent
                                // with Gson; the checked subject question is then marked as
                                // offline-pushed.
                                webView.loadUrl(PaperJSConstant.buildInitScript(new Gson().toJson(
                                        buildQuestionWrapper(paperLogic.getCurrentQuestion()))));
                                subjectQuestion.setOfflinePushed(true);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.question_webview);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        // Reports the WebView's vertical scroll with each touch so the callback can react to the
        // scroll position.
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchEventCallback != null) {
                    touchEventCallback.onWebViewTouch(v, event, webView.getScrollY());
                }
                // Returning false leaves the event to the WebView, so scrolling and page taps
                // still work.
                return false;
            }
        });

        initWebSettings();

        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                // A configured question asset overrides the bundled page; when it is empty,
                // question.html is loaded, with a locale query only if internationalization is on.
                String questionDocAssetFile = QuestionInstance.getInstance().getConfig().getQuestionAssetFile();
                if (TextUtils.isEmpty(questionDocAssetFile)) {
                    if (QuestionInstance.getInstance().getConfig() != null && QuestionInstance.getInstance().getConfig().needInternationalization()) {
                        webView.loadUrl("file:///android_asset/question.html?locale=" + QuestionInstance.getInstance().getLocale());
                    } else {
                        webView.loadUrl("file:///android_asset/question.html");
                    }
                } else {
                    webView.loadUrl(questionDocAssetFile);
                }
            }
        });
    }

    private void finishLoading() {
        if (loadingView.isLoadingShowing()) {
            // Data is pushed before the indicator hides, and the load-complete callback fires
            // last, once the question has been sent.
            refreshCurrentQuestion();
            loadingView.hideLoading();
            if (loadCompleteCallback != null) {
                loadCompleteCallback.onLoadComplete();
            }
        }
    }

    private QuestionWrapper buildQuestionWrapper(Question question) {
        // Starts as the question itself and is replaced by at most one inner level: a part's
        // question or else a component's sub question, never both.
        Question innerQuestion = question;
        if (question != null) {
            if (question instanceof PartQuestion && ((PartQuestion) question).getQuestion() != null) {
                innerQuestion = ((PartQuestion) question).getQuestion();
            } else if (question instanceof ComponentQuestion && ((ComponentQuestion) question).getSubQuestion() != null) {
                innerQuestion = ((ComponentQuestion) question).getSubQuestion();
            }
        }
        // The question must be non-null because innerQuestion is dereferenced here; editability,
        // status and judging status come from the inner question, correcting people and analysis
        // from the paper.
        QuestionWrapper.QuestionSettingWrapper setWrapper = new QuestionWrapper.QuestionSettingWrapper().setCorrentPerson(paperLogic.getCorrectingPeople())
                .setDisabled(!innerQuestion.isEditable())
                .setQuestionStatus(innerQuestion.getAnswerStatus(), paperStyle == PaperStyle.UNANSWERED)
                .setShowAnalyse(paperLogic.isShowAnalysis());
        // A subject answer whose submit is not effective, outside UNANSWERED papers, overrides the
        // status: 5 when the score is published, otherwise 6.
        if (!paperLogic.isSubmitEffective()
                && innerQuestion.getQuestionType() == QuestionType.SUBJECT
                && paperStyle != PaperStyle.UNANSWERED) {
            if (paperLogic.isScorePublished()) {
                setWrapper.setQuestionStatus(5);
            } else {
                setWrapper.setQuestionStatus(6);
            }
        }
        // The wrapper holds the outer question as passed in, with settings and judging status
        // taken from the inner one.
        return new QuestionWrapper(question, setWrapper, innerQuestion.getJudgingStatus(), readOnly);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewSecurity.secure(webView);

        // 支持js桥接
        jsApi = JsApi.getInstance();
        // Bound at once and told the page is ready, then told again when progress reaches 100.
        jsApi.bindWebView(jsHandler, webView);
        // 添加javascript接口
        if (jsApi != null) {
            jsApi.onPageReady();
        }

        webChromeClient = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100 && jsApi != null) {
                    jsApi.onPageReady();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String url) {
                super.onReceivedTitle(view, url);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning false leaves console messages to the WebView's default handling.
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                boolean res = false;
                // The bridge is shared by every question page: bind it to the page that calls it.
                if (jsApi != null) {
                    jsApi.bindWebView(jsHandler, webView);
                }
                if (jsApi != null && jsApi.isJsApiCall(message)) {
                    result.confirm();
                    res = true;
                } else {
                    res = super.onJsPrompt(view, url, message, defaultValue, result);
                }
                return res;
            }
        };
        webView.setWebChromeClient(webChromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                NTLog.info("QuestionWebView", "onReceivedSslError error=" + error.getUrl());
                // Any SSL error cancels the load.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                NTLog.info("QuestionWebView", "onReceivedError errorCode=" + errorCode + "failingUrl=" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NTLog.debug("QuestionWebView", "onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NTLog.debug("QuestionWebView", "shouldOverrideUrlLoading url=" + url);
                Bundle bundle = new Bundle();
                bundle.putString("key_url", url);
                QuestionInstance.getInstance().getScope().launchActivityBrowser(context, bundle);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                NTLog.info("QuestionWebView", "onPageFinished");
                // Page completion is what sends the question data, through finishLoading.
                finishLoading();
                super.onPageFinished(view, url);
            }
        });
    }

    private void startLoading() {
        if (loadingView != null) {
            loadingView.reload();
        }
    }

    public void setOnWebViewTouchEventCallback(OnWebViewTouchEventCallback callback) {
        this.touchEventCallback = callback;
    }

    public void setQuestionLoadCompleteCallback(OnQuestionLoadCompleteCallback callback) {
        this.loadCompleteCallback = callback;
    }


    /**
     * The WebView is removed from the hierarchy before destroy and nulled, so later
     * pushQuestionData calls skip it; the shared bridge is released and queued handler messages
     * dropped.
     */
    public void release() {
        if (webView != null) {
            removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (jsApi != null) {
            jsApi.release();
        }
        if (jsHandler != null) {
            jsHandler.removeCallbacksAndMessages(null);
        }
        QuestionInstance.getInstance().getEventBus().unregister(this);
    }

    public interface OnQuestionLoadCompleteCallback {
        void onLoadComplete();
    }

    public interface OnWebViewTouchEventCallback {
        /**
         * scrollOffset is the WebView's scrollY at the moment of the touch.
         */
        void onWebViewTouch(View v, MotionEvent event, int scrollOffset);
    }
}
