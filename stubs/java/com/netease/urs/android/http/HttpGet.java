/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

public class HttpGet extends HttpRequest {

    public HttpGet(String url) {
        super(HttpMethod.GET, url);
    }
}
