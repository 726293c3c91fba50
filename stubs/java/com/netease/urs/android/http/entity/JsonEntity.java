/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.entity;

import com.netease.loginapi.http.HeaderProvider;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.RtidGenerator;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * JSON 请求体 (utf-8): RtidGenerator 给出的文本, 否则由 ParameterUtils 的 JsonConverter 生成。
 */
public class JsonEntity extends StringEntity {
    private HeaderProvider headerProvider;

    public JsonEntity(Object content) throws IOException {
        super(content instanceof RtidGenerator ? ((RtidGenerator) content).generateRtid() : ParameterUtils.toJson(content),
                "application/json", "utf-8");
    }

    /** 发送时加上 provider 给出的头 */
    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    @Override
    public void writeTo(HttpURLConnection connection) throws IOException {
        if (headerProvider != null) {
            for (Header header : headerProvider.getHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
        }
        super.writeTo(connection);
    }
}
