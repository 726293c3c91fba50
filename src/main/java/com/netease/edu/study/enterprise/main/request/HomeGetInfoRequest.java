/*
 * Requests the home page data from the home endpoint and sends no parameters.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.HomeGetInfoResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class HomeGetInfoRequest extends StudyRequestBase<HomeGetInfoResult> {

    /**
     * Only the endpoint path and the listeners go to the base; MainRequestManager.requestHomeInfo
     * creates this request.
     */
    public HomeGetInfoRequest(Response.Listener<HomeGetInfoResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_HOME, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }
}
