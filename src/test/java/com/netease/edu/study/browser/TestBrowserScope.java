/*
 * Test double for the browser module that serves as browser, login and pay scope in one object;
 * getLoginScope and getPayScope return itself. Recording methods append their name and arguments
 * to calls, and last finds the newest call of a name. The answers for scheme handling, redirect
 * detection and URL overrides come from public flags, and login state follows whether account is
 * set. install must run before a page opens, since it sets the network config, drops the cached
 * BrowserInstance and points the manifest meta-data at this class.
 */
package com.netease.edu.study.browser;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.browser.core.config.listener.OnUrlOverrideListener;
import com.netease.edu.study.browser.core.share.ShareInfo;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.module.DefaultBrowserConfigImpl;
import com.netease.edu.study.browser.module.IBrowserConfig;
import com.netease.edu.study.browser.scope.IBrowserScope;
import com.netease.edu.study.browser.scope.ILoginScope;
import com.netease.edu.study.browser.scope.IPayScope;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell's part for browser tests: records each call as name + arguments in {@link #calls};
 * login state, account, config and the scheme/override answers are set by the running test.
 */
public class TestBrowserScope implements IBrowserScope, ILoginScope, IPayScope {

    /**
     * Element 0 of each entry is the method name and the rest are the arguments as passed;
     * primitives arrive boxed, so a long id compares equal to 1L, not 1.
     */
    public final List<List<Object>> calls = new ArrayList<>();
    /**
     * getConfig reads this field on every call, so a test can swap in another config mid-test, as
     * the player-mode test does.
     */
    public IBrowserConfig config = new DefaultBrowserConfigImpl();
    public AccountData account;
    /**
     * These three flags start false: not a redirect, schemes not handled, URLs not overridden.
     */
    public boolean redirectUrls;
    public boolean handleSchemes;
    public boolean overrideUrls;

    /**
     * Declares this scope in the manifest meta-data and drops a BrowserInstance an earlier test may
     * have built, so the next use injects a fresh scope; returns that scope. Also gives the network
     * config the shell sets at start (the web view's user agent reads its product name).
     */
    public static TestBrowserScope install() {
        // No token pair and no request error handler are given; only the server address, product
        // name, language and token key have values.
        NetWorkConfigInstance.getInstance().setConfigurations(new INetConfigurations() {
            @Override
            public Pair<String, String> getTokenPair() {
                return null;
            }

            @Override
            public IRequestErrorHandler getRequestErrorHandler() {
                return null;
            }

            @Override
            public String getServerAddress() {
                return "http://127.0.0.1";
            }

            @Override
            public String getProductName() {
                return "study_test";
            }

            @Override
            public String getLanguage() {
                return "zh";
            }

            @Override
            public String getTokenKey() {
                return "token";
            }
        });
        // The static field is cleared before the meta-data is written, so the getInstance call at
        // the end is the first to run after both steps.
        ReflectionHelpers.setStaticField(BrowserInstance.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(IBrowserScope.class.getName(), TestBrowserScope.class.getName());
        // Writes into Robolectric's package info for this app a meta-data entry whose key is
        // IBrowserScope's class name and whose value is this class's name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // The cast assumes the scope BrowserInstance returns is of the class named in the
        // meta-data just written.
        return (TestBrowserScope) BrowserInstance.getInstance().getScope();
    }

    /** The arguments of the last call of that name, or null. */
    public List<Object> last(String name) {
        // Searches from the end so the newest of repeated calls wins. The result is a subList view
        // without the name; for example record("launchLiveRoom", ctx, 1L) gives [ctx, 1L]. With no
        // match it returns null.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).get(0).equals(name)) {
                return calls.get(i).subList(1, calls.get(i).size());
            }
        }
        return null;
    }

    private void record(Object... call) {
        // Arrays.asList makes a fixed-size list backed by the varargs array.
        calls.add(Arrays.asList(call));
    }

    @Override
    public IBrowserConfig getConfig() {
        return config;
    }

    @Override
    public ILoginScope getLoginScope() {
        return this;
    }

    @Override
    public IPayScope getPayScope() {
        return this;
    }

    @Override
    public boolean handleScheme(Context context, String url, WebView webView) {
        record("handleScheme", url);
        return handleSchemes;
    }

    @Override
    public void performUrlIntercept(Context context, String url) {
        // Passes false for forceNewActivity, so both overloads record under one name with three
        // arguments.
        performUrlIntercept(context, url, false);
    }

    @Override
    public void performUrlIntercept(Context context, String url, boolean forceNewActivity) {
        record("performUrlIntercept", context, url, forceNewActivity);
    }

    @Override
    public boolean isRedirectUrl(String url) {
        // Gives the same answer for every url.
        return redirectUrls;
    }

    @Override
    public String redirectUrlWithMobTokenBase64(String originUrl) {
        // Adds a fixed prefix to the url as given, so a test can compute the expected address by
        // calling this method itself.
        return "https://passport.test/redirect?b64=" + originUrl;
    }

    @Override
    public String redirectUrlWithMobTokenOrigin(String originUrl) {
        return "https://passport.test/redirect?url=" + originUrl;
    }

    @Override
    public void updateCourseQuestionnaireOnFinished() {
        record("updateCourseQuestionnaireOnFinished");
    }

    @Override
    public void updateIndependentQuestionnaireOnFinished() {
        record("updateIndependentQuestionnaireOnFinished");
    }

    @Override
    public void pickImage(Context context, long size, OnPickImageListener onPickImageListener) {
        // The listener is neither kept nor called; only context and size are recorded.
        record("pickImage", context, size);
    }

    @Override
    public void share(FragmentManager fragmentManager, ShareInfo shareInfo) {
        record("share", fragmentManager, shareInfo);
    }

    @Override
    public void launchCourseDetail(Context context, CourseLaunchData launchData) {
        record("launchCourseDetail", context, launchData);
    }

    @Override
    public void launchLearnCenter(Context context, LearnCenterLaunchData launchData) {
        record("launchLearnCenter", context, launchData);
    }

    @Override
    public void launchLiveRoom(Context context, long id) {
        record("launchLiveRoom", context, id);
    }

    @Override
    public void launchNimChat(Context context, String accid, String username, String memberId) {
        record("launchNimChat", context, accid, username, memberId);
    }

    @Override
    public void launchPlayer(Context context, String url, String title) {
        record("launchPlayer", context, url, title);
    }

    @Override
    public Fragment getPlayerFragment(String url, String title) {
        record("getPlayerFragment", url, title);
        // Each call returns a new empty Fragment.
        return new Fragment();
    }

    @Override
    public OnUrlOverrideListener getOnUrlOverrideListener() {
        // Each call makes a new listener that records url, isRedirect and legacyOverride, then
        // answers with overrideUrls as it stands at that moment.
        return new OnUrlOverrideListener() {
            @Override
            public boolean shouldOverrideUrlLoading(Context context, String url, boolean isRedirect, boolean legacyOverride) {
                record("shouldOverrideUrlLoading", url, isRedirect, legacyOverride);
                return overrideUrls;
            }
        };
    }

    @Override
    public boolean isLogin() {
        // Logged in exactly when account is non-null; doLogout records the call and clears it.
        return account != null;
    }

    @Override
    public AccountData getAccountData() {
        return account;
    }

    @Override
    public void launchForLoginTip(Context context) {
        record("launchForLoginTip", context);
    }

    @Override
    public void launchLoginActivityNewTask(Context context) {
        record("launchLoginActivityNewTask", context);
    }

    @Override
    public void doLogout() {
        record("doLogout");
        account = null;
    }

    /**
     * Login listeners are ignored, and the pay methods below record nothing except closePayPage.
     */
    @Override
    public void addLoginListener(ILoginListener listener) {
    }

    @Override
    public void removeLoginListener(ILoginListener listener) {
    }

    @Override
    public boolean isPaying() {
        return false;
    }

    @Override
    public void launchPayForResult(Context context, int request, long orderId, long[] courseId, int method) {
    }

    @Override
    public void pay(Context context, int payMethod, String orderId, String price) {
    }

    @Override
    public void closePayPage() {
        record("closePayPage");
    }
}
