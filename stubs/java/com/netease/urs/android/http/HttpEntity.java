/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/** 请求体 */
public interface HttpEntity {

    /** 设置内容类型等请求头并写出内容 */
    void writeTo(HttpURLConnection connection) throws IOException;
}
