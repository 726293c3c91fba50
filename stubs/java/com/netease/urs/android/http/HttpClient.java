/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.BasicHttpHeader;

import java.util.ArrayList;
import java.util.List;

/** 客户端设置: 字符集、每个请求都带的头、超时 (毫秒, 0 为不限)、签名器 */
public class HttpClient {
    private String charset = "utf-8";
    private final List<Header> headers = new ArrayList<Header>();
    private int readTimeout;
    private int connectTimeout;
    private RequestSigner requestSigner;

    public HttpClient setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    public HttpClient addHeader(String name, String value) {
        headers.add(new BasicHttpHeader(name, value));
        return this;
    }

    public HttpClient setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpClient setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpClient setRequestSigner(RequestSigner requestSigner) {
        this.requestSigner = requestSigner;
        return this;
    }

    List<Header> getHeaders() {
        return headers;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    RequestSigner getRequestSigner() {
        return requestSigner;
    }
}
