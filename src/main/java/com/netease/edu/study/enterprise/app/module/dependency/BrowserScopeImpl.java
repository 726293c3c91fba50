/*
 * Connects the shared browser module to this app. A single object serves as the browser scope, its
 * pay scope and its URL-override listener, and it hands launches, URL rewriting and scheme
 * handling to modules from ModuleFactory. The browser config is built once in the constructor and
 * returned by every getConfig call, while getLoginScope makes a new BrowserLoginScopeImpl on each
 * call. Links in web pages reach handleScheme and shouldOverrideUrlLoading. The second of these
 * wraps the target URL with the mob token through DependencyUtil before it opens a new full-screen
 * browser page.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.edu.study.app.launch.InnerSchemeLauncher;
import com.netease.edu.study.app.launch.SchemeLauncherBase;
import com.netease.edu.study.browser.core.config.listener.OnUrlOverrideListener;
import com.netease.edu.study.browser.core.share.ShareInfo;
import com.netease.edu.study.browser.module.IBrowserConfig;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.browser.scope.IBrowserScope;
import com.netease.edu.study.browser.scope.ILoginScope;
import com.netease.edu.study.browser.scope.IPayScope;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseBrowserConfigImpl;
import com.netease.edu.study.enterprise.util.ConstValue;
import com.netease.framework.exception.UnsupportAppVersionException;
import com.netease.framework.log.NTLog;

public class BrowserScopeImpl implements OnUrlOverrideListener, IBrowserScope, IPayScope {

    private static final String TAG = "BrowserScopeImpl";

    /**
     * Built once in the constructor and shared by every getConfig call for the life of this scope.
     */
    private IBrowserConfig mConfig;

    public BrowserScopeImpl() {
        mConfig = new EnterpriseBrowserConfigImpl();
    }

    @Override
    public void launchCourseDetail(Context context, CourseLaunchData data) {
        // Only the course id and subject id from the launch data reach the course detail module;
        // other fields of the data are not read.
        ModuleFactory.getInstance().getCourseDetailModule().launchCourseDetail(context, data.getCourseId(), data.getSubjectId());
    }

    @Override
    public void launchNimChat(Context context, String accid, String username, String memberId) {
        // 无该功能
    }

    @Override
    public void launchLearnCenter(Context context, LearnCenterLaunchData data) {
        // 无该功能
    }

    @Override
    public void launchLiveRoom(Context context, long liveId) {
        // Live rooms open through DependencyUtil.launchLiveRoom, which forwards the id to the
        // live module and does not use the empty room url.
        DependencyUtil.launchLiveRoom(context, liveId, "");
    }

    @Override
    public void launchPayForResult(Context context, int i, long l, long[] longs, int i1) {
        // 该方法业务线不用
    }

    @Override
    public void closePayPage() {
        // 该方法业务线不用
    }

    @Override
    public void pay(Context context, int i, String s, String s1) {
        // 该方法业务线不用
    }

    @Override
    public boolean isPaying() {
        // 该方法业务线不用
        return false;
    }
    @Override
    public Fragment getPlayerFragment(String url, String title) {
        return null;
    }

    @Override
    public void pickImage(Context context, long maxFileSizeKByte, OnPickImageListener listener) {
        NTLog.error(TAG, "pickImage NOT SUPPORT");
    }

    @Override
    public void launchPlayer(Context context, String url, String title) {
        // The player module reads the page from the bundle keys key_type, key_url and key_title,
        // and key_type is always 1 here.
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 1);
        bundle.putString("key_url", url);
        bundle.putString("key_title", title);
        ModuleFactory.getInstance().getPlayerModule().launchPlayer(context, bundle);
    }

    @Override
    public String redirectUrlWithMobTokenBase64(String url) {
        // The return URL is built by ConstValue here, while the "origin" variant below goes
        // through DependencyUtil, so the two methods can produce different URLs.
        return ConstValue.buildReturnUrl(url);
    }

    @Override
    public String redirectUrlWithMobTokenOrigin(String url) {
        // Example: a non-empty url becomes getRedirectUrl() + "?url=E&token=T", where E is the
        // encoded url and T the current token, while an empty or null url gives "".
        return DependencyUtil.buildMobTokenRedirectUrl(url);
    }

    @Override
    public boolean isRedirectUrl(String url) {
        // A URL counts as a redirect URL when it starts with getRedirectUrl(), the same prefix that
        // buildMobTokenRedirectUrl puts before its query. A null or empty URL is never a redirect
        // URL.
        return !TextUtils.isEmpty(url) && url.startsWith(ModuleFactory.getInstance().getAppModule().getRedirectUrl());
    }

    @Override
    public void performUrlIntercept(Context context, String url) {
        // forceNewActivity defaults to false.
        performUrlIntercept(context, url, false);
    }

    @Override
    public void performUrlIntercept(Context context, String url, boolean forceNewActivity) {
        // The app module chooses how to open the url; when forceNewActivity is true it is asked to
        // use a new activity.
        ModuleFactory.getInstance().getAppModule().openUrlForceNewActivity(context, url, forceNewActivity);
    }

    @Override
    public boolean handleScheme(Context context, String url, WebView webView) {
        //易开通协议
        if(url.startsWith("eyktaphone://") || url.startsWith("eyktphone://")) {
            // The url is wrapped in a VIEW intent so that the in-app scheme launcher can parse it
            // as it would a link from outside the app.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            SchemeLauncherBase base = new InnerSchemeLauncher();
            SchemeLauncherBase.ResultAction resultAction = new SchemeLauncherBase.ResultAction();
            try {
                // resultAction is filled in by launch, and its code is read only when launch
                // reports that it handled the intent.
                if (base.launch(context, intent, resultAction)) {
                    switch (resultAction.resultCode) {
                        case 61441:
                            // Goes back in the web view's history when there is a page to go back
                            // to; otherwise the hosting screen is closed, but only if the context
                            // is an Activity.
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                            break;
                        case 61442:
                            // The other recognised result code reloads the current page in place.
                            webView.reload();
                            break;
                        default:
                            break;
                    }
                }
            } catch (UnsupportAppVersionException e) {
                // An unsupported app version is only logged, and the scheme is still reported as
                // handled.
                NTLog.error(TAG, e.getMessage());
            }
        } else {
            //其余协议
            return ModuleFactory.getInstance().getAppModule().openUrlInWebView(context, url);
        }
        // Reached for both matched prefixes whether or not launch succeeded or threw, so the web
        // view never loads these urls itself.
        return true;
    }

    @Override
    public OnUrlOverrideListener getOnUrlOverrideListener() {
        // The scope is its own override listener, so the browser's override decisions are made by
        // shouldOverrideUrlLoading below.
        return this;
    }

    @Override
    public void share(FragmentManager fragmentManager, ShareInfo data) {
        NTLog.debug(TAG, "B版浏览器，暂不支持分享");
    }

    @Override
    public void updateCourseQuestionnaireOnFinished() {
        ModuleFactory.getInstance().getCourseDetailModule().postRefreshEvent();
    }

    @Override
    public void updateIndependentQuestionnaireOnFinished() {
        ModuleFactory.getInstance().getQuestionnaireModule().notifyUpdate(true);
    }

    @Override
    public IBrowserConfig getConfig() {
        return mConfig;
    }

    @Override
    public IPayScope getPayScope() {
        // The scope is also its own pay scope, and isPaying on it always reports false.
        return this;
    }

    @Override
    public ILoginScope getLoginScope() {
        // A new login scope is created on every call and none is kept.
        return new BrowserLoginScopeImpl();
    }

    /**
     * A url that is not loaded as a redirect, in a page whose config has the legacy override flag,
     * is opened full screen as a new browser page, with the mob token added. Redirects and pages
     * without the flag return false, so the web view loads them itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(Context context, String url, boolean isRedirect,
                                            boolean legacyOverride) {
        if (!isRedirect && legacyOverride) {
            LaunchData launchData = new LaunchData();
            launchData.setFullScreen(true);
            // Example: a link to page P opens getRedirectUrl() + "?url=" + encoded P + "&token=" +
            // token, so the new page goes through the redirect address with the current token.
            launchData.setUrl(redirectUrlWithMobTokenOrigin(url));
            ModuleFactory.getInstance().getBrowserModule().launch(context, launchData);
            // Returning true tells the caller that the load was handled here, so the current web
            // view does not load the url.
            return true;
        } else {
            return false;
        }
    }
}
