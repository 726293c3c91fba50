/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import com.netease.loginapi.NEConfig;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.message.BasicHttpHeader;

import java.util.Arrays;
import java.util.List;

/** 日志上传请求的头: 产品与SDK版本 */
public class HeaderProvider implements com.netease.loginapi.http.HeaderProvider {

    @Override
    public List<Header> getHeaders() {
        return Arrays.<Header>asList(new BasicHttpHeader("product", Commons.nullToEmpty(NEConfig.getProduct())),
                new BasicHttpHeader("yd-version", "2.1.9"));
    }
}
