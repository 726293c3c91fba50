/*
 * Fetches the detail of one reply or comment by ID from /forum/getReplyDetail/v1 and gives the
 * listener a GetCommentDetailResult.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetCommentDetailResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetCommentDetailRequest extends StudyRequestBase<GetCommentDetailResult> {

    private long replyId;

    public GetCommentDetailRequest(long replyId, Response.Listener<GetCommentDetailResult> listener,
                                   StudyErrorListener errorListener) {
        super("/forum/getReplyDetail/v1", listener, errorListener);
        this.replyId = replyId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Only replyId is sent, unlike GetReplyDetailRequest on the same path, which can also add
        // a commentId.
        params.put("replyId", "" + replyId);
        return params;
    }
}
