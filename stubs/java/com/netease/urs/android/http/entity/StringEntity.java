/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.entity;

import com.netease.urs.android.http.HttpEntity;
import com.netease.urs.android.http.RequestConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** 文本请求体 */
public class StringEntity implements HttpEntity {
    private final byte[] content;
    private final String contentType;
    private RequestConfig requestConfig;

    public StringEntity(String text, String mimeType, String charset) throws IOException {
        content = text.getBytes(charset);
        contentType = mimeType + "; charset=" + charset;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    @Override
    public void writeTo(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setFixedLengthStreamingMode(content.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(content);
        }
    }
}
