/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;

import java.util.ArrayList;
import java.util.List;

/** 按加入顺序保存的请求/响应头, 名称不区分大小写 */
public class HeaderGroup {
    private final List<Header> headers = new ArrayList<Header>();

    public void addHeader(Header header) {
        headers.add(header);
    }

    /** null 时不加入任何头 */
    public void addHeaders(List<Header> list) {
        if (list != null) {
            headers.addAll(list);
        }
    }

    public List<Header> getHeaders(String name) {
        List<Header> found = new ArrayList<Header>();
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found;
    }

    public Header getFirstHeader(String name) {
        List<Header> found = getHeaders(name);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Header> getAllHeaders() {
        return new ArrayList<Header>(headers);
    }
}
