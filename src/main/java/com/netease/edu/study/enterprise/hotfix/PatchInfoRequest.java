/*
 * Builds the patch-info path with appVersion as the query value and asks RequestManager for the
 * response body as a UTF-8 string. For example, appVersion "3.2.0" gives
 * "/hotfix/patchInfo/v1?appVersion=3.2.0" before buildUrl is applied.
 */
package com.netease.edu.study.enterprise.hotfix;

import com.android.volley.Response;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.RequestUrlCommon;

/**
 * 热修复：向后台查询当前版本可用的补丁信息
 */
public class PatchInfoRequest {

    public int request(String appVersion, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return RequestManager.getInstance().requestString(RequestUrlCommon.buildUrl("/hotfix/patchInfo/v1?appVersion=" + appVersion),
                listener, errorListener, "UTF-8");
    }
}
