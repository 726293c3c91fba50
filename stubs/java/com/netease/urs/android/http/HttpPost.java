/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

public class HttpPost extends HttpRequest {

    public HttpPost(String url) {
        super(HttpMethod.POST, url);
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
