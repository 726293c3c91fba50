/*
 * Implements the message scope for the enterprise app. It holds the message config, which defaults
 * to EnterpriseMessageConfigImpl and can be swapped with setConfig. It relays browser page events
 * to one message web-view observer. Message and push URLs open with the placeholder host replaced
 * by the logged-in user's enterprise site domain. Push URLs are wrapped in an app scheme URI and
 * started through ActivitySchemeLauncher.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.app.launch.ActivitySchemeLauncher;
import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.module.IBrowserModule;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.message.module.scope.IMessageScope;
import com.netease.edu.study.message.module.scope.config.IMessageConfig;
import com.netease.framework.encryption.Base64;

public class EnterpriseMessageScopeConfigImpl implements IMessageScope {

    /**
     * Only one message observer is kept; each addWebObserver call replaces it, and
     * removeWebObserver leaves this field as it is.
     */
    private IMsgWebViewObserver iMsgWebViewObserver = null;
    private IBrowserModule.IWebViewObserver browserObserver = new IBrowserModule.IWebViewObserver() {
        @Override
        public void onPageStarted(IHybridWebView view, String url) {
        }

        @Override
        public void onPageFinished(IHybridWebView view, String url) {
            // A finished page is passed on as onUrlLoading, and a closed page as onUrlLoaded.
            if (iMsgWebViewObserver != null) {
                iMsgWebViewObserver.onUrlLoading(url);
            }
        }

        @Override
        public void onPageClosed(IHybridWebView view, String url) {
            if (iMsgWebViewObserver != null) {
                iMsgWebViewObserver.onUrlLoaded(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(Context context, String url, String referer, String lastUrl, int eventSource, int sourceInfoId) {
            // URL loading is never taken over here.
            return false;
        }
    };

    @Override
    public void addWebObserver(IMsgWebViewObserver observer) {
        this.iMsgWebViewObserver = observer;
        // The same browserObserver instance is registered on every call, which lets
        // removeWebObserver unregister it by identity.
        ModuleFactory.getInstance().getBrowserModule().addWebViewObserver(browserObserver);
    }

    @Override
    public void removeWebObserver(IMsgWebViewObserver observer) {
        ModuleFactory.getInstance().getBrowserModule().removeWebViewObserver(browserObserver);

    }

    public EnterpriseMessageScopeConfigImpl() {
        // The message config starts as the enterprise config until setConfig replaces it.
        mConfig = new EnterpriseMessageConfigImpl();

    }

    @Override
    public boolean launchWithUrl(Context context, String url) {
        String newUrl = url;
        // Only URLs holding the placeholder host are rewritten; this step needs the login account
        // data and its provider object to be non-null.
        if (url.contains("*.enterprise-site.example")) {
            String enterpriseSiteDomain = ServiceFactory.getInstance().
                    getAccountService().getLoginAccountData().getProviderMobVo().getEnterpriseSiteDomain();
            newUrl = url.replace("*.enterprise-site.example", enterpriseSiteDomain);
        }
        // The final URL goes to the app module, and its result is returned.
        return ModuleFactory.getInstance().getAppModule().openUrl(context, newUrl);
    }

    @Override
    public boolean launchPushMessageUrl(Context context, String url) {
        String startUrl;
        String newUrl = url;
        // A logged-in user gets the message URL opened; otherwise the app is only launched and the
        // URL is dropped.
        if (ServiceFactory.getInstance().getAccountService().isLogin()) {
            if (newUrl.contains("*.enterprise-site.example")) {
                String enterpriseSiteDomain = ServiceFactory.getInstance().
                        getAccountService().getLoginAccountData().getProviderMobVo().getEnterpriseSiteDomain();
                newUrl = newUrl.replace("*.enterprise-site.example", enterpriseSiteDomain);
            }
            // The URL bytes, in the platform default charset, are Base64-encoded into the url
            // parameter so they survive as one query value inside the scheme URI.
            startUrl = "eyktaphone://open.url?url=" +
                    Base64.encode(newUrl.getBytes());
        } else {
            startUrl = "eyktaphone://launch.app";
        }
        Intent intent = new Intent(context, ActivitySchemeLauncher.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(startUrl));
        // NEW_TASK lets startActivity work from a non-Activity context, such as one used when a
        // push arrives.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Always reports the push URL as handled, whatever the login state.
        return true;
    }

    private IMessageConfig mConfig;


    @Override
    public IMessageConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setConfig(IMessageConfig config) {
        mConfig = config;
    }

    @Override
    public boolean handleClickPushMessage(Context context, Object message) {
        // Push message clicks are not handled here; false lets the message module fall back to its
        // own handling.
        return false;
    }

    @Override
    public AccountData getLoginAccountData() {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }
}
