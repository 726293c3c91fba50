/*
 * Sends user feedback to API_COMMON_FEEDBACK as a write request, using parameters from the
 * caller's IRequestParams.
 */
package com.netease.edu.settings.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.param.IRequestParams;

import java.util.Map;

public class CommonFeedbackRequest extends StudyRequestBase<Void> {

    IRequestParams requestParams;

    public CommonFeedbackRequest(Response.Listener<Void> listener, StudyErrorListener errorListener,
            IRequestParams requestParams) {
        super(SettingRequestUrl.API_COMMON_FEEDBACK, listener, errorListener);
        // Sets the base-class isWriteRequest. The other requests in this package leave it at its
        // default.
        this.isWriteRequest = true;
        this.requestParams = requestParams;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Converted each time the base class asks for parameters rather than in the constructor,
        // so the params object must be non-null by then.
        return requestParams.toMap();
    }
}
