/* Stands in for a missing part of the video SDK: the upload-speed probe. Posts fileSize bytes to url in writes
 * of postSize bytes and times it; a failure is reported in the result, not thrown. */
package com.netease.neliveplayer.serverCmd;

import android.util.Log;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostCommand {
    public static PostResult postData(String url, int timeout, int fileSize, int postSize) {
        PostResult result = new PostResult();
        HttpURLConnection conn = null;
        long startTime = System.currentTimeMillis();
        try {
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url));
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(fileSize);
            byte[] chunk = new byte[Math.max(1, postSize)];
            OutputStream out = conn.getOutputStream();
            for (int left = fileSize; left > 0; left -= chunk.length) {
                out.write(chunk, 0, Math.min(left, chunk.length));
            }
            out.close();
            int code = conn.getResponseCode();
            result.success = code == HttpURLConnection.HTTP_OK;
            if (!result.success) {
                result.errorMessage = "error code: " + code;
            }
            result.costMillis = System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            result.success = false;
            result.errorMessage = Log.getStackTraceString(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
