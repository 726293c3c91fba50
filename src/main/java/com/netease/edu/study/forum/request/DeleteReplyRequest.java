/*
 * Deletes a reply by ID through /forum/deleteReply/v1 as a write request with a Void listener. Its
 * path and single replyId parameter are the same as those of DeleteCommentRequest.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class DeleteReplyRequest extends StudyRequestBase<Void> {
    private long replyId;

    public DeleteReplyRequest(long replyId, Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/forum/deleteReply/v1", listener, errorListener);
        this.replyId = replyId;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // replyId is sent as a plain decimal string, with no check for 0 or negative IDs.
        params.put("replyId","" + replyId);
        return params;
    }
}
