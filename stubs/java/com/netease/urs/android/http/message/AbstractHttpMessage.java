/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpMessage;

import java.util.List;

public abstract class AbstractHttpMessage implements HttpMessage {
    /** transient: JSON 解析/生成时跳过 */
    private final transient HeaderGroup headers = new HeaderGroup();

    @Override
    public List<Header> getHeaders(String name) {
        return headers.getHeaders(name);
    }

    @Override
    public Header getFirstHeader(String name) {
        return headers.getFirstHeader(name);
    }

    @Override
    public List<Header> getAllHeaders() {
        return headers.getAllHeaders();
    }

    @Override
    public void addHeader(String name, String value) {
        headers.addHeader(new BasicHttpHeader(name, value));
    }

    public void addHeaders(List<Header> list) {
        headers.addHeaders(list);
    }
}
