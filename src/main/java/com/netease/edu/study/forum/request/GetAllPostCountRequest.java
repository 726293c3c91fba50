/*
 * Sends a termId parameter for a query whose result type is GetAllPostCountResult. Its only
 * constructor is protected and passes null for the path and both listeners.
 */
package com.netease.edu.study.forum.request;

import com.netease.edu.study.forum.request.result.GetAllPostCountResult;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

public class GetAllPostCountRequest extends StudyRequestBase<GetAllPostCountResult> {


    private long termId;

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap();
        params.put("termId", "" + termId);
        return params;
    }

    protected GetAllPostCountRequest(){
        super(null, null, null);
    }

}
