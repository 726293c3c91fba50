/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

import java.util.List;

public interface HttpMessage {

    /** 名称不区分大小写 */
    List<Header> getHeaders(String name);

    Header getFirstHeader(String name);

    List<Header> getAllHeaders();

    void addHeader(String name, String value);
}
