/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSJsonResponse;

/** 旧方式SDK初始化的响应 */
public class RSdkOldInit extends URSJsonResponse {
    private String id;
    private String key;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
