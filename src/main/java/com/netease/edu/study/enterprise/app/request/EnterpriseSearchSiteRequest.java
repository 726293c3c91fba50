/*
 * Searches for a site by key through /searchSite/v1 and overrides response parsing so the raw JSON
 * becomes a BaseResponseData whose data field holds an EnterpriseSearchSiteResult.
 * getRequestParams supplies the key. parseNetworkResponse chooses between success and three error
 * paths: a non-zero business code, unparseable results, or an unparseable body. Business errors
 * are built by StudyErrorFactory.createError from the code, message and raw results.
 */
package com.netease.edu.study.enterprise.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.request.result.EnterpriseSearchSiteResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.util.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：通过Key搜索站点
 *
 */
public class EnterpriseSearchSiteRequest extends StudyRequestBase<EnterpriseSearchSiteResult> {


    private String searchKey;


    public EnterpriseSearchSiteRequest(String searchKey, Response.Listener<EnterpriseSearchSiteResult> listener,
                                  StudyErrorListener errorListener) {
        super("/searchSite/v1", listener, errorListener);
        this.searchKey = searchKey;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchKey", this.searchKey);
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Decodes as UTF-8, falling back to the platform default charset only if UTF-8 is
            // reported unsupported.
            body = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }

        // jsonParser and url come from StudyRequestBase; the envelope is parsed here and its
        // results element separately below.
        BaseResponseData jsonObj = jsonParser.fromJson(body, BaseResponseData.class);
        final Response result;
        if (jsonObj != null) {
            // The envelope records this request's sequence number and url before any outcome is
            // chosen.
            jsonObj.setSquence(getSequence());
            jsonObj.setUrl(url);
            try {
                // Any failure while mapping results leaves data null instead of failing the whole
                // parse; the checks below then turn that into an error.
                jsonObj.data = jsonParser.fromJson(jsonObj.results, EnterpriseSearchSiteResult.class);
            } catch (Throwable e) {
                jsonObj.data = null;
            }

            // The code is checked before data: for example, code 3 with valid results still yields
            // an error built from code 3, the message and the results.
            if (jsonObj.getCode() != 0) {
                result = Response.error(StudyErrorFactory.createError(getSequence(), url, jsonObj.getCode(),
                        jsonObj.getMessage(), jsonObj.results));
            } else if (jsonObj.data == null) {
                // Code 0 with missing or unparseable results is reported with the
                // enterprise_toast_no_response string as the error message.
                result = Response.error(new VolleyError(ResourcesUtils
                        .getString(R.string.enterprise_toast_no_response)));
            } else {
                // Only code 0 with non-null data succeeds, with cache headers taken from the HTTP
                // response.
                result = Response.success(jsonObj, HttpHeaderParser.parseCacheHeaders(response));
            }
        } else {
            // A body that the parser turns into null yields the same no-response error.
            result = Response.error(new VolleyError(ResourcesUtils
                    .getString(R.string.enterprise_toast_no_response)));
        }

        return result;
    }



}
