/*
 * Shows a lesson as a web page inside the base player layout. onCreate takes the address from the
 * data group's getSourceTypeName, and onCreateView inflates the web layout into the base root,
 * configures the WebView and loads that address. Full load progress notifies the controller, a
 * finished page updates the duration and reports a PDF play, and http(s) links go to the player's
 * browser scope instead of this view. Each resume reports a join-status statistic, and the WebView
 * is destroyed before the base onDestroy runs.
 */
package com.netease.edu.study.player.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.edu.jsbridge.WebViewSecurity;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.framework.log.NTLog;

public abstract class FragmentRichTextBase extends FragmentPlayerBase<PlayerDataGroupLesson> {

    private String url = "";
    private WebView webView;
    private WebChromeClient chromeClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, which is where loadDataGroup sets dataGroup.
        url = dataGroup.getSourceTypeName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot true places the web layout inside the base root, after the loading view and
        // title bar that super already found.
        inflater.inflate(R.layout.fragment_rich_text, (ViewGroup) view, true);

        webView = (WebView) view.findViewById(R.id.webview_context);
        // setupWebView needs titleBar, which super.onCreateView has already set through initViews.
        setupWebView();
        webView.setFocusable(false);

        webView.loadUrl(url);

        return view;
    }

    @Override
    public void onViewCreated(View currentView, Bundle savedInstanceState) {
        super.onViewCreated(currentView, savedInstanceState);
        // The loading view is hidden; load completion reaches the controller through the chrome
        // client instead.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportJoinStatus();
    }

    @Override
    protected void onCloseRequested() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(webView != null){
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getLocalPath() {
        return "";
    }

    private void setupWebView() {

        // Keeps the base title bar drawn above the web layout just added to the same parent.
        titleBar.bringToFront();
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https 页面中只允许加载 http 的图片、音视频，不加载 http 的脚本等资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The user agent becomes the WebView default, then a space, then the network config's
        // agent.
        String defaultUserAgentString = webSettings.getUserAgentString();
        String extraParamPartUserAgentString = buildUserAgent(defaultUserAgentString);
        webSettings.setUserAgentString(extraParamPartUserAgentString);

        WebViewSecurity.secure(webView);

        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress notifies the controller.
                if (newProgress == 100) {
                    controller.onContentLoaded();
                }
            }
        };

        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {
            /**
             * SSL 错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                NTLog.error("FragmentRichTextBase", "onReceivedSslError error=" + error.getUrl());
                // Cancelling aborts the load instead of proceeding past the certificate error.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NTLog.debug("FragmentRichTextBase", "onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NTLog.debug("FragmentRichTextBase", "shouldOverrideUrlLoading url=" + url);
                // http(s) links are handed to the browser scope, and returning true keeps the
                // WebView from loading them; with no activity or scope the default handling
                // decides. Empty and non-http(s) links return true, so they are never loaded.
                if (!TextUtils.isEmpty(url)) {
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        if (getActivity() != null && PlayerInstance.getInstance() != null
                                && PlayerInstance.getInstance().getBrowserScope() != null) {
                            PlayerInstance.getInstance().getBrowserScope().handleUrlInterceptor(getContext(), url, true, true);
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                        return true;
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page refreshes the duration and, for PDF groups only, reports
                // pdf_play.
                dataGroup.updateDuration(true);
                reportPdfPlay();
            }
        });
    }

    private String buildUserAgent(String defaultUserAgentString) {
        StringBuilder builder = new StringBuilder(defaultUserAgentString);
        builder.append(" ");
        String s = NetWorkConfigInstance.getInstance().getUserAgent();
        builder.append(s);
        return builder.toString();
    }


    private void reportJoinStatus() {
        String msg = "";
        if (dataGroup != null) {
            // isLocalPlayback picks the joined or not-joined label. With no group the label stays
            // empty, and event 1701 is still reported with a null group.
            if (dataGroup.isLocalPlayback()) {
                msg = "已参加";
            } else {
                msg = "未参加";
            }
        }
        PlayerStatistics.getInstance().reportEvent(1701, msg, null, dataGroup);
    }
}
