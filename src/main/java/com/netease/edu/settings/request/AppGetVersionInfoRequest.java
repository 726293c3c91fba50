/*
 * Requests the Android settings and version information from API_APP_GET_VERSION_INFO and delivers
 * an AppVersionInfo to the listener. getRequestParams returns null, so the request adds no
 * parameters of its own.
 */
package com.netease.edu.settings.request;

import com.android.volley.Response;
import com.netease.edu.model.app.AppVersionInfo;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class AppGetVersionInfoRequest extends StudyRequestBase<AppVersionInfo> {

    public AppGetVersionInfoRequest(Response.Listener<AppVersionInfo> listener,
            StudyErrorListener errorListener) {
        super(SettingRequestUrl.API_APP_GET_VERSION_INFO, listener,errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }
}
