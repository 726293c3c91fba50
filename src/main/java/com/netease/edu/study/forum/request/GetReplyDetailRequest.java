/*
 * Fetches the detail of a reply from /forum/getReplyDetail/v1 and can also point at one comment
 * inside it. The listener receives a GetReplyDetailResult.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetReplyDetailResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetReplyDetailRequest extends StudyRequestBase<GetReplyDetailResult> {

    private long replyId;

    private long commentId;

    public GetReplyDetailRequest(long replyId, long commentId,
                                 Response.Listener<GetReplyDetailResult> listener, StudyErrorListener errorListener) {
        super("/forum/getReplyDetail/v1", listener, errorListener);
        this.replyId = replyId;
        this.commentId = commentId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("replyId", "" + replyId);
        // commentId is added only when it is positive: (55, 0) sends replyId=55 alone, while (55,
        // 9) sends both IDs.
        if (commentId > 0) {
            params.put("commentId", "" + commentId);
        }
        return params;
    }
}
