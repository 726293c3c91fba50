/*
 * Times a single HTTP GET and reports success, elapsed milliseconds and an error text in a
 * PostResult. The connection is opened through HttpInstrumentation and disconnected in the finally
 * block.
 */
package com.netease.neliveplayer.serverCmd;

import android.util.Log;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpGetCmd {
    private static String TAG = "CmdGet";

    /**
     * GET请求
     */
    public static PostResult sendGet(String urlString, int timeOut) {
        PostResult result = null;
        HttpURLConnection urlConnection = null;
        long    startTime = System.currentTimeMillis();
        result = new PostResult();
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url);

            // HttpURLConnection reads these in milliseconds, and the caller's timeout applies to
            // both connecting and reading.
            urlConnection.setConnectTimeout(timeOut);
            urlConnection.setReadTimeout(timeOut);

            int responseCode = urlConnection.getResponseCode();
            // Only 200 counts as success; any other code, such as 404, gives "error code: 404".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                result.success = true;
            }else{
                result.success = false;
                result.errorMessage = "error code: " + responseCode;
            }
            result.costMillis = System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            // On an exception the error text is the full stack trace, and costMillis is not set
            // here.
            result.success = false;
            result.errorMessage = Log.getStackTraceString(e);
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }
}
