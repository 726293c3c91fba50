/*
 * Builds the parameters for fetching one page of projects in a category from the project list
 * endpoint. The caller chooses the category and page, and the page size is fixed at 20. Unlike the
 * course request, it sends no order type or sale flag.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.CategoryProjectResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class CategoryProjectRequest extends StudyRequestBase<CategoryProjectResult> {

    private long categoryId;
    private int pageIndex;
    private int pageSize; // 每页条目数

    public CategoryProjectRequest(long categoryId, int pageIndex, Response.Listener<CategoryProjectResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_PROJECTS, listener, errorListener);
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.pageSize = 20;

    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Unlike the course request, the id is sent under the key categoryId, converted to a
        // string.
        params.put("categoryId", categoryId + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize +"");
        return params;
    }
}
