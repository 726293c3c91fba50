/*
 * Suggestion lookup on /search/suggestions/v1 that sends only the keyword, with the result type
 * GetSearchSuggestResult and the listeners passed to StudyRequestBase.
 */
package com.netease.edu.study.enterprise.search.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.search.request.result.GetSearchSuggestResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GetSearchSuggestRequest extends StudyRequestBase<GetSearchSuggestResult> {

    private String keyword;

    public GetSearchSuggestRequest(String keyword, Response.Listener<GetSearchSuggestResult> listener, StudyErrorListener errorListener) {
        super("/search/suggestions/v1", listener, errorListener);
        this.keyword = keyword;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A new map is built on each call, so the keyword held at that moment is what gets sent.
        Map<String, String> map = new HashMap<String, String>();
        // Keyword passes through StringUtil.nullToEmpty before it is sent.
        map.put("keyword", StringUtil.nullToEmpty(keyword));
        return map;
    }

}
