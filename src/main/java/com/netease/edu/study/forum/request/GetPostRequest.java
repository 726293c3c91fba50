/*
 * Pages through the posts of a term, optionally limited to one board, through /forum/getPosts/v1.
 * The constructor stores the term, the board, the sort order, the page position and a reference
 * ID. getRequestParams then turns each of them into a string for a query whose listener receives a
 * GetPostResult.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetPostResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPostRequest extends StudyRequestBase<GetPostResult> {

    private long termId;

    private long boardId;

    private int sortType;

    private int pageIndex;

    private int pageSize;

    private long refId;

    /**
     * @param termId
     * @param boardId      板块
     * @param sortType     排序方式
     * @param pageIndex    页码
     * @param pageSize
     * @param refId
     * @param listener
     * @param errorListener
     */
    public GetPostRequest(long termId, long boardId, int sortType, int pageIndex, int pageSize, long refId,
                          Response.Listener<GetPostResult> listener, StudyErrorListener errorListener) {
        super("/forum/getPosts/v1", listener, errorListener);
        this.termId = termId;
        this.boardId = boardId;
        this.sortType = sortType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.refId = refId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("termId", "" + termId);
        // A zero boardId is sent as an empty string rather than "0", e.g. 0 gives boardId="" while
        // 42 gives "42". refId follows the same rule a few lines below.
        params.put("boardId", boardId == 0 ? "" : "" + boardId);
        params.put("sortType", "" + sortType);
        // sortType, pageIndex and pageSize are passed through with no range checks, so values such
        // as 0 or negative numbers are sent as given.
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("refId", refId == 0 ? "" : "" + refId);
        return params;
    }
}
