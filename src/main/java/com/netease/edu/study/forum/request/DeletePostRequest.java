/*
 * Deletes a whole post by ID through /forum/deletePost/v1. It marks itself as a write request, and
 * its listener is typed to Void.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class DeletePostRequest extends StudyRequestBase<Void> {
    private long postId;

    public DeletePostRequest(long postId,Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/forum/deletePost/v1", listener, errorListener);
        this.postId = postId;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // The ID is sent as a decimal string, e.g. 12345 becomes "12345".
        params.put("postId", "" + postId);
        return params;
    }
}
