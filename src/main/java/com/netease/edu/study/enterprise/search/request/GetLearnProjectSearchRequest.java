/*
 * Paged learn-project search call on /search/project/v1, built like the course search request. The
 * constructor fixes keyword, page size and page index; StudyRequestBase delivers the
 * GetLearnProjectSearchResult to the listener given at construction, and getRequestParams supplies
 * the three values as strings.
 */
package com.netease.edu.study.enterprise.search.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.search.request.result.GetLearnProjectSearchResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GetLearnProjectSearchRequest extends StudyRequestBase<GetLearnProjectSearchResult> {

    /**
     * The single constructor always replaces these initial values with its arguments.
     */
    private int pageSize = 0;
    private int pageIndex = 1;
    private String keyword;

    public GetLearnProjectSearchRequest(int pageSize, int pageIndex, String keyword, Response.Listener<GetLearnProjectSearchResult> listener,
                                        StudyErrorListener errorListener) {
        super("/search/project/v1", listener, errorListener);
        this.keyword = keyword;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Map<String, String> getRequestParams() {

        // Keyword goes through StringUtil.nullToEmpty, and paging values go as decimal strings,
        // e.g. pageIndex 2 becomes "2".
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", StringUtil.nullToEmpty(keyword));
        map.put("pageSize", "" + pageSize);
        map.put("pageIndex", "" + pageIndex);
        return map;

    }

}
