/*
 * Loads the detail of one post from /forum/getPostDetail/v1 and can also point at a single reply
 * within it. The listener receives a GetPostDetailResult.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetPostDetailResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPostDetailRequest extends StudyRequestBase<GetPostDetailResult> {

    private long postId;

    private long replyId;

    public GetPostDetailRequest(long postId, long replyId,
                                 Response.Listener<GetPostDetailResult> listener, StudyErrorListener errorListener) {
        super("/forum/getPostDetail/v1", listener, errorListener);
        this.postId = postId;
        this.replyId = replyId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", "" + postId);
        // replyId is sent only when it is positive: (100, 0) sends just postId=100, while (100, 7)
        // also sends replyId=7. A negative ID is dropped as well.
        if (replyId > 0) {
            params.put("replyId", "" + replyId);
        }
        return params;
    }
}
