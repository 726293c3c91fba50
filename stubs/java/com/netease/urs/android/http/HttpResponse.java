/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.AbstractHttpMessage;
import com.netease.urs.android.http.protocol.StatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse extends AbstractHttpMessage {
    private final HttpURLConnection connection;
    private final StatusLine statusLine;
    private final InputStream content;

    HttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        statusLine = new StatusLine(connection.getResponseCode(), connection.getResponseMessage());
        for (int i = 0; connection.getHeaderField(i) != null; i++) {
            // 第 0 项可能是没有名称的状态行
            if (connection.getHeaderFieldKey(i) != null) {
                addHeader(connection.getHeaderFieldKey(i), connection.getHeaderField(i));
            }
        }
        // 4xx/5xx 的内容在错误流里, 没有内容时为 null
        content = statusLine.getStatusCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    /** 响应内容, 没有内容时为 null */
    public InputStream getContent() {
        return content;
    }

    /** 读完全部内容并按 charset 解码, 没有内容时为 "" */
    public String getContentAsString(String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (content != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = content.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString(charset);
    }

    public void close() {
        connection.disconnect();
    }
}
