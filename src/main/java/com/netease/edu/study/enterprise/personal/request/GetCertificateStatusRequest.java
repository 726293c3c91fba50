/*
 * Asks /cert/status/v1 for the status of one certificate, identified by its id, and delivers the
 * answer as a GetCertificateStatusResult.
 */
package com.netease.edu.study.enterprise.personal.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.personal.request.result.GetCertificateStatusResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetCertificateStatusRequest extends StudyRequestBase<GetCertificateStatusResult> {
    private long certId;

    public GetCertificateStatusRequest(long certId, Response.Listener<GetCertificateStatusResult> listener, StudyErrorListener errorListener) {
        super("/cert/status/v1", listener, errorListener);
        this.certId = certId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap();
        // The id is the only parameter and is sent in decimal; for example, 42 becomes "42".
        params.put("certId", Long.toString(certId));
        return params;
    }
}
