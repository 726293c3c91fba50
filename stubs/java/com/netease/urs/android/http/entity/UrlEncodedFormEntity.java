/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.entity;

import com.netease.urs.android.http.NameValuePair;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

/** 表单请求体: 名称与值按 charset 做 URL 编码, 以 "&" 连接 */
public class UrlEncodedFormEntity extends StringEntity {

    public UrlEncodedFormEntity(List<NameValuePair> pairs, String charset) throws IOException {
        super(encode(pairs, charset), "application/x-www-form-urlencoded", charset);
    }

    private static String encode(List<NameValuePair> pairs, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), charset)).append('=')
                    .append(URLEncoder.encode(pair.getValue(), charset));
        }
        return sb.toString();
    }
}
