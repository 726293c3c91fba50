/*
 * Runs a QQ OAuth flow in a WebView and returns the resulting access token to the caller. The
 * start intent carries an OAuth format URL, a redirect URL and a token format URL. onCreate
 * formats the redirect into the OAuth URL and loads it. When a page starts at the redirect URL
 * with code= in it, extractCode pulls out the code, and requestToken formats the code and redirect
 * into the token URL and fetches it as text. A response beginning with access_token= yields the
 * token, which is set under key_webqq_token with result code 0 before the activity finishes.
 * Backing out with no web history posts GlobalEvent 257, and onDestroy cancels the token request.
 */
package com.netease.edu.study.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.R;
import com.netease.edu.study.request.RequestManager;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;
import com.netease.skinswitch.SkinManager;

import de.greenrobot.event.EventBus;

public class ActivityLoginQQWeb extends BaseActivityEdu {
    private static final String TAG = "ActivityLoginQQWeb";

    private WebView webView;
    private String oauthUrl;
    private String redirectUrl;
    private String tokenUrl;
    /**
     * Stays 0 until a token request is issued; onDestroy cancels whatever id this holds.
     */
    private int requestId = 0;

    public static void start(Activity activity, String oauthUrl, String callbackUrl,
                             String tokenUrl, int requestCode) {
        Intent intent = new Intent(activity, ActivityLoginQQWeb.class);
        intent.putExtra("key_oauth_url", oauthUrl);
        intent.putExtra("key_redirect_url", callbackUrl);
        intent.putExtra("key_token_url", tokenUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Called with an empty body to replace the redirect page with a near-blank page once the code
     * has been captured.
     */
    private static String wrapInHtml(String body) {
        StringBuilder builder = new StringBuilder()
                .append("<h1><center>")
                .append(body)
                .append("<h1><center>");

        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            String oauthFormatUrl = intent.getStringExtra("key_oauth_url");
            redirectUrl = intent.getStringExtra("key_redirect_url");
            // The redirect URL fills the first format specifier of the OAuth format string from
            // the intent.
            oauthUrl = String.format(oauthFormatUrl, redirectUrl);
            tokenUrl = intent.getStringExtra("key_token_url");
        }

        addContentLayout(R.layout.activity_login_qq_web);
        initWebView();
        configureWebView();
        // Skin views are registered under TAG and removed under the same key in onDestroy.
        SkinManager.getInstance().applySkin(TAG, this.getWindow().getDecorView());
        webView.loadUrl(oauthUrl);
    }

    @Override
    public void onPreCreate() {
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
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
        // Back first walks the web history. Only on the first page does it post event 257 to
        // report a cancelled login, and then finish without a result.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            EventBus.getDefault().post(new GlobalEvent(257));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the token callback from calling setResult and finish on a
        // destroyed activity.
        RequestManager.getInstance().cancelRequest(requestId);
        SkinManager.getInstance().removeSkinView(TAG);
        super.onDestroy();
    }

    /**
     * Returns the text after the first "code=", up to the next '&' or the end of the URL. For
     * example, redirect + "?code=ab&state=1" gives "ab". The result is empty when the URL does not
     * start with the redirect or has no "code=".
     */
    private String extractCode(String url) {
        String code = "";
        if (url.startsWith(redirectUrl)) {
            int fi = url.indexOf("code=");
            if (fi != -1) {
                fi += "code=".length();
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

    private void requestToken(String code) {
        if (StringUtil.isEmpty(code)) {
            NTLog.error(TAG, "code is null");
        } else {
            // The token format string takes the code first and the redirect URL second.
            String formatUrl = String.format(tokenUrl, code, redirectUrl);
            requestId = RequestManager.getInstance().requestString(formatUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String token = null;
                            if (response != null && response.length() != 0) {
                                // Only a response that starts with access_token= is parsed, so fi
                                // is 0 and the token starts after those 13 characters. For
                                // example, "access_token=T&expires_in=7" gives "T".
                                if (response.startsWith("access_token=")) {
                                    int fi = response.indexOf("access_token=");
                                    if (fi != -1) {
                                        fi += "access_token=".length();
                                        int fe = response.indexOf("&", fi);
                                        if (fe != -1 && fe > fi) {
                                            token = response.substring(fi, fe);
                                        } else {
                                            token = response.substring(fi);
                                        }
                                    }
                                }
                            }
                            // If no token was found, the activity stays open with no result set
                            // and no event posted.
                            if (token != null && token.length() > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("key_webqq_token", token);
                                // The result code is 0 even on success, so callers must look for
                                // the key_webqq_token extra.
                                setResult(0, intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed token request is only logged and tracked; the page stays
                            // open.
                            NTLog.error(TAG, "login failed" + error.getMessage());
                            AccountInstance.getInstance().getTracker().trackLoginFailed("QQ");
                        }
                    }, "utf-8");
        }
    }

    /**
     * Watches page loads so the redirect URL can be caught before its content is shown.
     */
    private class WeiboClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            NTLog.debug(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description
                    + " failingUrl=" + failingUrl);
            // Every page-load error counts as a QQ login failure, but the activity stays open.
            AccountInstance.getInstance().getTracker().trackLoginFailed("QQ");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            NTLog.debug(TAG, "onPageStarted url=" + url);
            // Redirect URLs skip the default handling. Pages at the redirect without code= are
            // left as they are.
            if (url.startsWith(redirectUrl)) {
                if (url.contains("code=")) {
                    String code = extractCode(url);
                    requestToken(code);
                    // Blanks the WebView so the redirect target is not rendered while the token
                    // request runs.
                    view.loadDataWithBaseURL(null, wrapInHtml(""), "text/html", "UTF-8", null);
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            NTLog.debug(TAG, "onPageFinished url = " + url);
            super.onPageFinished(view, url);
        }
    }
}
