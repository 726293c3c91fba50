/*
 * Maps business errors for the site search path: a positive code on /searchSite/v1 becomes an
 * EnterpriseSearchSiteError, and every other case returns null.
 */
package com.netease.edu.study.enterprise.app.request.error;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.error.IRequestBusinessErrorHandler;

public class AppRequestErrorHandler implements IRequestBusinessErrorHandler{

    @Override
    public VolleyError handleBusinessError(int jsonCode, String url, int code, String msg, JsonElement results) {
        // The url must equal the path, ignoring case; for example, code 5 on /searchSite/v1
        // returns an error, while code 0 or -1 returns null.
        if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase("/searchSite/v1")) {
            if (code > 0) {
                return new EnterpriseSearchSiteError(jsonCode, url, msg, code);
            }
        }
        return null;
    }

}
