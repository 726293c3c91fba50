package com.netease.edu.study.app.launch.urlinterceptor;

import android.text.TextUtils;

import com.android.volley.Response;
import com.netease.edu.study.app.launch.request.result.GetUrlConfigsContentResult;
import com.netease.framework.log.NTLog;

class UrlInterceptorHelper$1 implements Response.Listener<GetUrlConfigsContentResult> {
    int currentVersion;
    UrlInterceptorHelper helper;
    @Override
    public void onResponse(GetUrlConfigsContentResult response) {
        NTLog.debug("UrlInterceptorUpdateHelper"," "+response.getUrlConfigsContent());
        if (response == null || currentVersion >= response.getLatestVersion() || TextUtils.isEmpty(response.getUrlConfigsContent())) {
            return;
        }
        helper.saveConfig(response.getUrlConfigsContent());
    }
}
