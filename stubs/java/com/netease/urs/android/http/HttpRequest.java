/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.AbstractHttpMessage;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class HttpRequest extends AbstractHttpMessage {
    final HttpMethod method;
    HttpEntity entity;
    private URL url;

    protected HttpRequest(HttpMethod method, String url) {
        this.method = method;
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            throw new InvalidUrlException(url, e);
        }
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * 本次发送用的新请求: 同一 URL 与请求体, 请求头为空 (每次发送由签名器重新签名)。
     */
    public HttpRequest toRawRequest() {
        HttpRequest raw = method == HttpMethod.GET ? new HttpGet(url.toString()) : new HttpPost(url.toString());
        raw.entity = entity;
        return raw;
    }
}
