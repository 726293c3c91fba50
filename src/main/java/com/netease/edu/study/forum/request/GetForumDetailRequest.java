/*
 * Loads information about one forum board within a term from /forum/getForumBoardInfo/v1. Both IDs
 * are sent as decimal strings, and the listener receives a GetForumDetailResult.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetForumDetailResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetForumDetailRequest extends StudyRequestBase<GetForumDetailResult> {

    private long termId;

    private long boardId;

    public GetForumDetailRequest(long termId, long boardId,
                                 Response.Listener<GetForumDetailResult> listener, StudyErrorListener errorListener) {
        super("/forum/getForumBoardInfo/v1", listener, errorListener);
        this.termId = termId;
        this.boardId = boardId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("termId", "" + termId);
        // boardId is sent even when it is 0, as "0", whereas GetPostRequest turns a zero board
        // into an empty string.
        params.put("boardId", "" + boardId);
        return params;
    }
}
