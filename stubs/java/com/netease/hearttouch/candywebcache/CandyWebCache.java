/* Stand-in for the offline web cache library (not served on Maven): serves nothing from cache, so every page loads from the network. */
package com.netease.hearttouch.candywebcache;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class CandyWebCache {

    private static final CandyWebCache INSTANCE = new CandyWebCache();

    public static CandyWebCache getInstance() {
        return INSTANCE;
    }

    public void init(Context context, CacheConfig config, String appId, String appVersion, String versionCheckUrl) {
    }

    public void setUploadUrl(String url) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void trimCache(long size) {
    }

    /** @return null: the WebView loads the url itself */
    public WebResourceResponse getResponse(WebView view, String url) {
        return null;
    }

    /** @return null: the WebView loads the request itself */
    public WebResourceResponse getResponse(WebView view, WebResourceRequest request) {
        return null;
    }
}
