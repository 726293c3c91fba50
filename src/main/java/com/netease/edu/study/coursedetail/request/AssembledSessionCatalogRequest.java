/*
 * Fetches the catalog of an assembled term by term id and tags the parsed result with that id.
 * getRequestParams supplies the termId parameter. parseResponseData adds one step after the base
 * class parse, so the result handed on already carries the term id it was requested for.
 */
package com.netease.edu.study.coursedetail.request;

import android.support.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionCatalogResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取拼装学期目录
 */
public class AssembledSessionCatalogRequest extends StudyRequestBase<AssembledSessionCatalogResult> {

    private long termId;

    public AssembledSessionCatalogRequest(long termId, Response.Listener<AssembledSessionCatalogResult> responseListener, StudyErrorListener errorListener)
    {
        super("/project/term/getCatalog/v1", responseListener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("termId", termId + "");
        return map;
    }

    @NonNull
    @Override
    protected BaseResponseData parseResponseData(NetworkResponse networkResponse) {
        // The base class parses first. The term id is stamped only when that parse yields a
        // response with a non-null data object; otherwise the value is returned unchanged.
        BaseResponseData baseResponseData = super.parseResponseData(networkResponse);
        if(baseResponseData != null && baseResponseData.data != null){
            AssembledSessionCatalogResult param = (AssembledSessionCatalogResult)baseResponseData.data;
            param.setSessionId(termId);
        }
        return  baseResponseData;
    }
}
