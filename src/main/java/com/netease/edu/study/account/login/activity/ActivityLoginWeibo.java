/*
 * Hosts the Weibo authorization page in a WebView and hands the resulting code back to the caller,
 * which exchanges it. onCreate loads the OAuth URL from the intent. The web client watches for
 * URLs starting with the redirect. When a page starts there with code= in its URL, the activity
 * finishes with result code 0 and the extracted code under key_weibo_code. When a link there
 * carries error_code=, shouldOverrideUrlLoading reads it and reloads the OAuth page for the reload
 * error code. Backing out with no web history posts GlobalEvent 257 and finishes without a result.
 */
package com.netease.edu.study.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.edu.study.account.R;
import com.netease.edu.study.account.platformkey.PlatFormKeysManager;
import com.netease.edu.study.request.RequestManager;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

import de.greenrobot.event.EventBus;

public class ActivityLoginWeibo extends BaseActivityEdu {
    private static final String TAG = "ActivityLoginWeibo";

    private WebView webView;
    private String oauthUrl;
    private String redirectUrl;
    int requestId = 0;

    public static void start(Activity activity, String oauthUrl, String callbackUrl, int requestCode) {
        Intent intent = new Intent(activity, ActivityLoginWeibo.class);
        intent.putExtra("key_oauth_url", oauthUrl);
        intent.putExtra("key_redirect_url", callbackUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            oauthUrl = intent.getStringExtra("key_oauth_url");
            redirectUrl = intent.getStringExtra("key_redirect_url");
        }

        setContentView(R.layout.activity_login_weibo);
        initWebView();
        configureWebView();
        SkinManager.getInstance().applySkin(TAG, this.getWindow().getDecorView());
        webView.loadUrl(oauthUrl);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    private void configureWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WeiboClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // When there is no web history, the user is abandoning the login, so event 257 is
            // posted and no result is set.
            EventBus.getDefault().post(new GlobalEvent(257));
            finish();
        }
    }

    @Override
    public void onPreCreate() {
    }

    @Override
    protected void onDestroy() {
        RequestManager.getInstance().cancelRequest(requestId);
        // Removes the skin registration made under TAG in onCreate.
        SkinManager.getInstance().removeSkinView(TAG);
        super.onDestroy();
    }

    /**
     * Looks for "?code=" first, then "&code=". Both are six characters, so skipping by the length
     * of "?code=" works for either. For example, redirect + "?state=1&code=ab" gives "ab". An
     * error redirect such as "?error_code=5" matches neither pattern and gives an empty string.
     */
    private String extractCode(String url) {
        String code = "";
        if (url.startsWith(redirectUrl)) {
            int fi = url.indexOf("?code=");
            if (fi == -1) {
                fi = url.indexOf("&code=");
            }
            if (fi != -1) {
                fi += "?code=".length();
                int fe = url.indexOf("&", fi);
                if (fe != -1 && fe > fi) {
                    code = url.substring(fi, fe);
                } else {
                    code = url.substring(fi);
                }
            }
        }
        return code;
    }

    /**
     * Returns the text after "error_code=", up to the next '&' or the end of the URL. It is empty
     * when the URL is not under the redirect or has no error code.
     */
    private String extractErrorCode(String inputUrl) {
        String errorCode = "";
        if (inputUrl.startsWith(redirectUrl)) {
            int fi = inputUrl.indexOf("error_code=");
            if (fi != -1) {
                fi += "error_code=".length();
                int fe = inputUrl.indexOf("&", fi);
                if (fe != -1 && fe > fi) {
                    errorCode = inputUrl.substring(fi, fe);
                } else {
                    errorCode = inputUrl.substring(fi);
                }
            }
        }
        return errorCode;
    }

    /**
     * Used with an empty body to blank the WebView after the code has been captured.
     */
    private static String wrapInHtml(String body) {
        StringBuilder builder = new StringBuilder()
                .append("<h1><center>")
                .append(body)
                .append("<h1><center>");

        return builder.toString();
    }

    private class WeiboClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged here; nothing is tracked or posted.
            NTLog.debug(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description
                    + " failingUrl=" + failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            NTLog.debug(TAG, "onPageStarted url=" + url);
            if (url.startsWith(redirectUrl)) {
                // The code is returned with result code 0 even when extraction yields an empty
                // string (an error redirect); the caller only logs that case, so the failure is
                // posted here.
                if (url.contains("code=")) {
                    String code = extractCode(url);
                    if (code.isEmpty()) {
                        EventBus.getDefault().post(new GlobalEvent(257));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("key_weibo_code", code);
                    setResult(0, intent);
                    finish();
                    // The page is blanked after finish so the redirect target's content does not
                    // render while the activity closes.
                    view.loadDataWithBaseURL(null, wrapInHtml(""), "text/html", "UTF-8", null);
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NTLog.debug(TAG, "shouldOverrideUrlLoading url=" + url);
            // Only redirect URLs carrying error_code= are inspected; all other URLs go straight to
            // the default handling below.
            if (url.startsWith(redirectUrl) && url.contains("error_code=")) {
                String errorCode = extractErrorCode(url);
                NTLog.debug(TAG, "shouldOverrideUrlLoading code=" + errorCode);

                // for this error code the authorization page is loaded again
                if (errorCode.equals(PlatFormKeysManager.WebErrorCode.RELOAD_AUTH)) {
                    webView.loadUrl(oauthUrl);
                }
            }
            // The default result is returned in every case, so the reload above happens in
            // addition to the WebView's normal handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            NTLog.debug(TAG, "onPageFinished url = " + url);
            super.onPageFinished(view, url);
        }
    }
}
