/*
 * Requests the home recommendation data list and sends no parameters.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.HomeRecommentResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class HomeRecommentRequest extends StudyRequestBase<HomeRecommentResult> {

    public HomeRecommentRequest(Response.Listener<HomeRecommentResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_HOME_RECOMMENT, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Null means no parameters, as in the other parameterless home requests.
        return null;
    }
}
