/*
 * Sends one multipart/form-data POST made of string fields, file contents and an optional JSON
 * array. The constructor copies the caller's maps into its own. upload skips the request when
 * there is nothing to send. Otherwise doUpload writes the parts in a fixed order: fields, then
 * files, then the JSON part, then the closing delimiter. It returns true only when the server
 * answers HTTP 200. The request blocks the calling thread until the response code arrives.
 */
package com.netease.neliveplayer.proxy.log;

import android.util.Log;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.netease.neliveplayer.util.ConnectionConfigurer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class PostDataUploader {

  private String url = null;
  private Map<String, String> params = new HashMap();
  private Map<String, String> files = new HashMap();
  private JSONArray sdkLog;

  public PostDataUploader(String url, Map<String, String> params, Map<String, String> files,
      JSONArray mSdkLog) {
    this.url = url;
    // Copies the entries, so later changes to the caller's maps do not affect the request. A null
    // map leaves that part empty.
    if (files != null) this.files.putAll(files);
    if (params != null) this.params.putAll(params);
    this.sdkLog = mSdkLog;
  }

  public final boolean upload() {
    boolean hasParams = hasParams();
    boolean hasFiles = files.size() > 0;
    boolean hasSdkLog = sdkLog != null;
    // When no part is present, no connection is opened and the result is false.
    if (hasParams || hasFiles || hasSdkLog) {
      return doUpload(hasParams, hasFiles, hasSdkLog);
    }
    return false;
  }

  private boolean hasParams() {
    return params.size() > 0;
  }

  private boolean doUpload(boolean hasParams, boolean hasFiles, boolean hasSdkLog) {
    boolean result = false;
    HttpURLConnection httpURLConnection = null;
    try {
      URL murl = new URL(this.url);
      // murl is always a URL here, so the connection is always opened through HttpInstrumentation.
      httpURLConnection = (HttpURLConnection) (!(murl instanceof URL) ? murl.openConnection()
          : HttpInstrumentation.openConnection(murl));
      //设置是否向服务器写
      httpURLConnection.setDoOutput(true);
      //设置是否接收服务器返回
      httpURLConnection.setDoInput(true);

      httpURLConnection.setUseCaches(false);

      // 设置上传链接超时时间为5S
      httpURLConnection.setConnectTimeout(5000);
      // 设置数据传输超时5S
      httpURLConnection.setReadTimeout(5000);
      httpURLConnection.setRequestMethod("POST");
      ConnectionConfigurer.configure(httpURLConnection);
      //加了头信息之后，为上传文件时POST数据包
      httpURLConnection.setRequestProperty("Charset", "utf-8");
      httpURLConnection.setRequestProperty("connection", "Keep-Alive");
      // Every part delimiter below is this literal with two leading dashes. They must match or the
      // server cannot split the parts.
      String BOUNDARY = "---------------------------7df2ad12508cc";
      httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
      //开始写文件数据
      DataOutputStream ds = new DataOutputStream(httpURLConnection.getOutputStream());
      //开始编写
      if (hasParams) ds.write(buildParamsPart().getBytes());
      if (hasFiles) {
        for (String key : files.keySet()) {
          String fileName = "";
          String filePath = files.get(key);
          // The sent filename is the text after the last '/'. For example,
          // "/sdcard/log/player-x.zip" becomes "player-x.zip". A path with no '/' is sent whole.
          fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
          StringBuffer filePart = new StringBuffer();
          filePart.append("-----------------------------7df2ad12508cc\r\n")
              .append("Content-Disposition: form-data; name=\""
                  + key
                  + "\"; filename=\""
                  + fileName
                  + "\"\r\n")
              .append("Content-Type:application/octet-stream;charset=utf-8\r\n\r\n");
          ds.write(filePart.toString().getBytes());
          //读取要上传的文件
          FileInputStream fis = new FileInputStream(new File(filePath));
          byte[] buffer = new byte[10000];
          int length = 0;
          // Copies the file in chunks of up to 10000 bytes, writing only the bytes actually read
          // in each pass.
          while ((length = fis.read(buffer)) != -1) {
            ds.write(buffer, 0, length);
          }
          ds.write("\r\n".getBytes());
          fis.close();//文件上传结束
        }
      }

      if (hasSdkLog) {
        StringBuffer filePart = new StringBuffer();
        // The part is named "sdkLog" like the zip part, with a "cmd_" filename stamped in
        // milliseconds so the server can tell the two apart.
        String fakeFileName = "cmd_" + System.currentTimeMillis();
        String fakeKey = "sdkLog";
        filePart.append("-----------------------------7df2ad12508cc\r\n")
            .append(
                "Content-Disposition: form-data; name=\"" + fakeKey + "\"; filename=\""
                    + fakeFileName
                    + "\"\r\n")
            .append("Content-Type:application/octet-stream;charset=utf-8\r\n\r\n");
        ds.write(filePart.toString().getBytes());

        // 将JSON数据转为二进制数组
        ds.write(sdkLog.toString().getBytes());
        ds.write("\r\n".getBytes());
      }

      // The closing delimiter is the part delimiter followed by "--". Without it the multipart
      // body is not terminated.
      ds.write("-----------------------------7df2ad12508cc--\r\n".getBytes());
      //清空缓存
      ds.flush();
      ds.close();

      //返回值
      int responseCode = httpURLConnection.getResponseCode();
      // Any status other than 200 counts as failure. The finally block still runs afterwards.
      if (responseCode != 200) {
        Log.i("HttpPostData", "upload postData error code=" + responseCode);
        httpURLConnection.disconnect();
        return result;
      }
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (httpURLConnection != null) {
        try {
          // Closing the input stream can throw for error responses. The exception is caught here
          // so that disconnect still runs.
          httpURLConnection.getInputStream().close();
        } catch (Exception e2) {
          e2.printStackTrace();
        }
        try {
          httpURLConnection.disconnect();
        } catch (Exception e2) {
          e2.printStackTrace();
        }
      }
    }
    return result;
  }

  //编写参数的格式
  private String buildParamsPart() {
    // Each field becomes a part with its name header, a blank line, and then the value followed by
    // CRLF. The result is empty when there are no fields.
    StringBuilder sb = new StringBuilder();
    if (hasParams()) {
      for (String key : params.keySet()) {
        StringBuffer paramsPart = new StringBuffer();
        paramsPart.append("-----------------------------7df2ad12508cc\r\n")
            .append("Content-Disposition: form-data; name=\"" + key + "\"\r\n")
            .append("\r\n")
            .append(params.get(key) + "\r\n");
        sb.append(paramsPart.toString());
      }
    }
    return sb.toString();
  }
}
