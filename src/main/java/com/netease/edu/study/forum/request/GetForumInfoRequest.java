/*
 * Fetches the forum information for one term from /forum/getForumInfo/v1, with termId as the only
 * parameter, and gives the listener a GetForumInfoResult.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetForumInfoRequest extends StudyRequestBase<GetForumInfoResult> {

    private long termId;

    public GetForumInfoRequest(long termId, Response.Listener<GetForumInfoResult> listener, StudyErrorListener errorListener) {
        super("/forum/getForumInfo/v1", listener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // termId is always included, so a 0 goes out as "0" instead of being left out.
        params.put("termId", "" + termId);
        return params;
    }
}
