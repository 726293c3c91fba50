/*
 * Requests one page of the user's certificate list from /cert/getList/v1 and delivers it to the
 * listener as a GetCertificateListResult. The page index and size are fixed when the request is
 * constructed.
 */
package com.netease.edu.study.enterprise.personal.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.personal.request.result.GetCertificateListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetCertificateListRequest extends StudyRequestBase<GetCertificateListResult> {
    private int pageIndex;
    private int pageSize;

    public GetCertificateListRequest(int pageIndex, int pageSize, Response.Listener<GetCertificateListResult> listener, StudyErrorListener
            errorListener) {
        super("/cert/getList/v1", listener, errorListener);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Both values go out as decimal strings; for example, page 2 with size 20 sends
        // pageIndex=2 and pageSize=20.
        Map<String, String> params = new HashMap();
        params.put("pageIndex", Integer.toString(pageIndex));
        params.put("pageSize", Integer.toString(pageSize));
        return params;
    }
}
