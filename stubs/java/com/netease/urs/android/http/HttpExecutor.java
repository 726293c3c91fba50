/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/** 用 HttpURLConnection 发送请求 */
public class HttpExecutor {
    private HttpClient config;
    private List<Header> headers = new ArrayList<Header>();

    /** config 为 null 时用默认设置 */
    public HttpExecutor(HttpClient config) {
        setConfig(config);
    }

    public HttpClient getConfig() {
        return config;
    }

    public void setConfig(HttpClient config) {
        this.config = config == null ? new HttpClient() : config;
    }

    /** 之后发送的请求额外带上这些头 (在客户端的头之后) */
    public HttpExecutor withHeaders(List<Header> headers) {
        this.headers = headers;
        return this;
    }

    /** 发送请求; 签名器 (若有) 先为请求添加头 */
    public HttpResponse execute(HttpRequest request) throws IOException {
        if (config.getRequestSigner() != null) {
            config.getRequestSigner().sign(request);
        }
        HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
        connection.setRequestMethod(request.method.name());
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        List<Header> all = new ArrayList<Header>(config.getHeaders());
        all.addAll(headers);
        all.addAll(request.getAllHeaders());
        for (Header header : all) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        try {
            if (request.entity != null) {
                request.entity.writeTo(connection);
            }
            return new HttpResponse(connection);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }
}
