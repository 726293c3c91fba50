/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSJsonResponse;

/** 服务器下发的SDK配置: 日志文件大小(KB)、日志等级、日志上传是否用https */
public class SdkConfig extends URSJsonResponse {
    public float logSize;
    public int logLevel;
    public boolean httpsEnabled;

    public float getLogSize() {
        return logSize;
    }
}
