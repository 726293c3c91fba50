/*
 * Lazily created singleton that queues share-related requests on the shared RequestManager.
 */
package com.netease.edu.share.request.common;

import com.android.volley.Response;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享模块的后台请求
 */
public class ShareRequestManager {

    private static final String URL_SHORT_URL = "/share/getShortUrl/v1";

    private static ShareRequestManager instance;

    public static synchronized ShareRequestManager getInstance() {
        if (instance == null) {
            instance = new ShareRequestManager();
        }
        return instance;
    }

    /**
     * 获取链接的短链，结果为短链字符串
     */
    public int requestShortUrl(final String url, Response.Listener<String> listener, StudyErrorListenerImp errorListener) {
        // The returned int is whatever RequestManager.addRequest gives back for the queued
        // request. The listener receives the short link as a String.
        return RequestManager.getInstance().addRequest(new StudyRequestBase<String>(URL_SHORT_URL, listener, errorListener) {
            @Override
            protected Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The original link is the only parameter, sent under the key url; it is captured
                // from the final method argument.
                map.put("url", url);
                return map;
            }
        });
    }
}
