/*
 * Requests the configuration switches with no parameters. Its constructor is package-private, so
 * only code in this package, such as MainRequestManager, can create it.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.GetConfigSwitchesResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class GetConfigSwitchesRequest extends StudyRequestBase<GetConfigSwitchesResult> {

    GetConfigSwitchesRequest(Response.Listener<GetConfigSwitchesResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_CONFIG_SWITCHES, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }
}
