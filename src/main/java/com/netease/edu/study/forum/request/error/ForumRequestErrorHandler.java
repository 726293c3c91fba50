/*
 * Maps forum business errors to typed Volley errors. For the post-detail and reply-detail paths, a
 * positive business code yields a PostReplyNoExitError carrying status, path, message and code.
 * Every other case returns null.
 */
package com.netease.edu.study.forum.request.error;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.error.IRequestBusinessErrorHandler;

public class ForumRequestErrorHandler implements IRequestBusinessErrorHandler {

    @Override
    public VolleyError handleBusinessError(int statusCode, String url, int code, String message, JsonElement data) {
        if (!TextUtils.isEmpty(url)) {
            // The url must equal the path exactly, ignoring case, so a full address or a query
            // string does not match.
            if (url.equalsIgnoreCase("/forum/getPostDetail/v1")) {
                if (code > 0) {
                    return new PostReplyNoExitError(statusCode, url, message, code);
                }
            } else if (url.equalsIgnoreCase("/forum/getReplyDetail/v1")) {
                if (code > 0) {
                    return new PostReplyNoExitError(statusCode, url, message, code);
                }
            }
        }
        return null;
    }


}
