/*
 * Builds the paged course search call on the /search/common/v1 path and passes the result type and
 * listeners to StudyRequestBase. The constructor stores the keyword and paging values, and
 * getRequestParams turns them into the string parameters that are sent.
 */
package com.netease.edu.study.enterprise.search.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.search.request.result.GetCourseSearchResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GetCourseSearchRequest extends StudyRequestBase<GetCourseSearchResult> {

    /**
     * These initial values are always overwritten by the single constructor.
     */
    private int pageSize = 0;
    private int pageIndex = 1;
    private String keyword;

    public GetCourseSearchRequest(int pageSize, int pageIndex, String keyword, Response.Listener<GetCourseSearchResult> listener,
                                  StudyErrorListener errorListener) {
        super("/search/common/v1", listener, errorListener);
        this.keyword = keyword;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Map<String, String> getRequestParams() {

        // A null keyword is replaced by the StringUtil.nullToEmpty result, and paging values are
        // sent as decimal text, e.g. pageSize 20 gives "20".
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", StringUtil.nullToEmpty(keyword));
        map.put("pageSize", "" + pageSize);
        map.put("pageIndex", "" + pageIndex);
        return map;

    }

}
