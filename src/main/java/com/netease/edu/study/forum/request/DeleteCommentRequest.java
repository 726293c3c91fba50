/*
 * Deletes one reply or comment by ID through /forum/deleteReply/v1. It marks itself as a write
 * request, and its listener is typed to Void, so no result object is delivered.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class DeleteCommentRequest extends StudyRequestBase<Void> {
    private long replyId;

    public DeleteCommentRequest(long replyId, Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/forum/deleteReply/v1", listener, errorListener);
        this.replyId = replyId;
        // isWriteRequest is an inherited flag; the delete and report requests here set it, while
        // the read requests leave it alone.
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("replyId", "" + replyId);
        return params;
    }
}
