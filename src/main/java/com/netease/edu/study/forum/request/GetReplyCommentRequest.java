/*
 * Pages through the comments under one reply of a post using /forum/getReplyList/v1. This is the
 * same path GetReplyListRequest uses, with parentReplyId added to narrow the list.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetReplyCommentResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetReplyCommentRequest extends StudyRequestBase<GetReplyCommentResult> {

    private long postId;

    private long parentReplyId;

    private int pageIndex;

    /**
     * Page size is fixed at 20 and sort type at 1, since no constructor or setter changes them, so
     * every request sends pageSize=20 and sortType=1 with only the page index varying.
     */
    private int pageSize = 20;

    private int sortType = 1;

    public GetReplyCommentRequest(long postId, long parentReplyId, int pageIndex,
                                  Response.Listener<GetReplyCommentResult> listener, StudyErrorListener errorListener) {
        super("/forum/getReplyList/v1", listener, errorListener);
        this.postId = postId;
        this.parentReplyId = parentReplyId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", "" + postId);
        params.put("parentReplyId", "" + parentReplyId);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("sortType", "" + sortType);
        return params;
    }
}
