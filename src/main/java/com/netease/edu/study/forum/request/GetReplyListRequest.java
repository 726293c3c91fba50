/*
 * Requests one page of replies to a post from /forum/getReplyList/v1. The caller chooses only the
 * post and the page index.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetReplyListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetReplyListRequest extends StudyRequestBase<GetReplyListResult> {

    private long postId;

    private int pageIndex;

    /**
     * These are fixed defaults: every request sends pageSize=20 and sortType=1, the same values
     * GetReplyCommentRequest uses, but no parentReplyId is sent.
     */
    private int pageSize = 20;

    private int sortType = 1;

    public GetReplyListRequest(long postId, int pageIndex,
                               Response.Listener<GetReplyListResult> listener, StudyErrorListener errorListener) {
        super("/forum/getReplyList/v1", listener, errorListener);
        this.postId = postId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", "" + postId);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("sortType", "" + sortType);
        return params;
    }
}
