/*
 * Base for bridge plugins that take a page message in handleMessage, may report the call to
 * HybridMonitor, parse the message's JSON data into the subclass's message type with
 * LegalModelParser, and pass the result to onMessage. setContext must run first, since reporting,
 * reloading and reaching the web view all go through that context; the lifecycle and error
 * callbacks are empty hooks for subclasses.
 */
package com.netease.edu.study.browser.core.jsbridge.jsplugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.edu.jsbridge.JSMessage;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.browser.core.monitor.HybridMonitor;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.model.LegalModelParser;

public abstract class AbstractJsPlugin<T> implements IJsPlugin<T> {

    /**
     * 上下文
     */
    protected IJsPluginContext context;

    /**
     * 接收到平台的返回消息。
     */
    protected JSMessage message;

    /**
     * 负责将JsonData解析为消息对象
     */
    private LegalModelParser modelParser = new LegalModelParser();

    /**
     * 设置当前js插件的上下文
     *
     * @param context
     */
    @Override
    public final void setContext(IJsPluginContext context) {
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * 处理通过native执行的jsbridge调用
     * @param type 错误来源类型, "ssl", "http" 或 "other" (见 {@link com.netease.edu.study.browser.core.webview.ErrorSourceType})
     * @param errorUrl 加载出错的url
     * @param errorMsg 错误信息
     */
    @Override
    public void onResult(String type, String errorUrl, String errorMsg) {

    }

    /**
     * 收到消息处理
     *
     * @param jsMessage 消息
     */
    @Override
    public final void handleMessage(JSMessage jsMessage) {
        // The call is reported only when the subclass allows monitoring and a context with a web
        // view is present; parsing goes ahead either way.
        if (shouldMonitor() && context != null && context.getWebView() != null) {
            HybridMonitor.getInstance().reportJsBridgeCall(context.getWebView(), jsMessage.method);
        }

        // Saved before onMessage runs so the subclass can read the raw message, such as its
        // method, while handling the parsed data.
        this.message = jsMessage;
        // 这里的JsonData解析成对象之后返回, 方便使用
        onMessage(modelParser.fromJson(jsMessage.data, getMessageType()));
    }

    /**
     * 处理消息，T是平台传递过来的json的Java对象
     *
     * @param t 解析后的消息类
     */
    public abstract void onMessage(T t);

    @Override
    public void refresh() {
        if (context != null) {
            context.reload();
        }
    }

    @Nullable
    protected Context getAndroidContext () {
        Context androidContext;
        // Uses the application context when no plugin context or web view is set, and the web
        // view's own context otherwise.
        if (context == null || context.getWebView() == null) {
            androidContext = BaseApplication.getInstance().getApplicationContext();
        } else {
            androidContext = context.getWebView().getContext();
        }

        return androidContext;
    }

    protected boolean showLoginTipIfNeeded() {
        boolean showed = false;

        // Opens the login tip and returns true only when a login scope exists and there is no
        // account data or its mob token is empty; with no login scope nothing is shown and false
        // is returned.
        if (BrowserInstance.getInstance().getLoginScope() != null) {
            Context hybridContext = this.context.getWebView().getContext();
            AccountData accountData = BrowserInstance.getInstance().getLoginScope().getAccountData();
            if (hybridContext != null && (accountData == null || TextUtils.isEmpty(accountData.getMobToken()))) {
                showed = true;
                BrowserInstance.getInstance().getLoginScope().launchForLoginTip(hybridContext);
            }
        }

        return showed;
    }

    /**
     * 是否需要在核心中上报
     * 不需要时, 子类重写返回false
     */
    protected boolean shouldMonitor() {
        return true;
    }
}
