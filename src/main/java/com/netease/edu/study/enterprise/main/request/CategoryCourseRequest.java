/*
 * Builds the parameters for fetching one page of courses in a category from the course list
 * endpoint. The caller chooses the category, page and sale flag. The constructor fixes the order
 * type at 10 and the page size at 20.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.CategoryCourseResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class CategoryCourseRequest extends StudyRequestBase<CategoryCourseResult> {

    private long categoryId;
    private int orderType;
    private int pageIndex; // 第几页
    private int pageSize; // 每页条目数
    private int onFlag; // 在售标志

    public CategoryCourseRequest(long categoryId, int pageIndex, int onFlag, Response.Listener<CategoryCourseResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_COURSES, listener, errorListener);
        this.categoryId = categoryId;
        this.orderType = 10;
        this.pageIndex = pageIndex;
        this.pageSize = 20;
        this.onFlag = onFlag;

    }

    /**
     * Every value is sent as a string built by concatenation, so category 42 becomes "42".
     */
    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The category id is sent under the key frontCategoryId and the sale flag under the
        // lower-case key onflag.
        params.put("frontCategoryId", categoryId + "");
        params.put("orderType", orderType + "");
        params.put("pageIndex", pageIndex + "");
        params.put("onflag", onFlag + "");
        params.put("pageSize", pageSize + "");
        // isStatistic is always sent as the literal "false" for this request.
        params.put("isStatistic", "false");
        return params;
    }

}
