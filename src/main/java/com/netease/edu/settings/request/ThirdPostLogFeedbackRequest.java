/*
 * Uploads a zipped log file to the feedback host as a multipart/form-data body and maps the JSON
 * reply to a ThirdFileFeedbackResult. The constructor builds the full body once, naming the file
 * after the config's zip log file, then drops the raw log array. getBody, getHeaders and
 * getBodyContentType all describe that one array. parseNetworkResponse reports success only when
 * the parsed result says so.
 */
package com.netease.edu.settings.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.settings.request.result.ThirdFileFeedbackResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.log.NTLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ThirdPostLogFeedbackRequest extends StudyRequestBase<ThirdFileFeedbackResult> {

    private byte[] logData;
    private byte[] multipartBody;

    public ThirdPostLogFeedbackRequest(Response.Listener<ThirdFileFeedbackResult> listener, StudyErrorListener errorListener, byte[] logData)
    {
        // The target is the host from the settings.feedbackHost system property, or a built-in
        // default when it is unset. It is followed by the API_USER_THIRD_FEEDBACK path, which
        // carries its own query string.
        super(System.getProperty("settings.feedbackHost", "http://feedback.example") + SettingRequestUrl.API_USER_THIRD_FEEDBACK, listener, errorListener);
        this.logData = logData;

        try
        {
            // A null log array leaves multipartBody null, so no body is sent and Content-Length is
            // 0.
            if(this.logData != null)
            {
                // 为包含在multipart里的日志文件封装头Header
                StringBuilder marker = new StringBuilder();
                // Uses the same boundary as the content type returned by getBodyContentType(); both must match
                // exactly.
                marker.append("--").append("----WebKitFormBoundaryquSuNz4VJqoAphUB\r\n");
                marker.append("Content-Disposition: form-data; name=\"Filedata\"; filename=\"").
                        append(SettingsInstance.getInstance().getScope().getConfig().getZipLogFile())
                        .append("\"\r\n");
                // The part is typed application/zip and sent as binary. The empty line appended
                // next separates these headers from the file data.
                marker.append("Content-Type: application/zip; charset=UTF-8\r\n");
                marker.append("Content-Transfer-Encoding: binary\r\n");
                marker.append("\r\n");

                // Sized in UTF-8 bytes, not characters. For a 2048-byte log the body is
                // headBuffer.length + 2048 + tail.length bytes long.
                byte[] headBuffer = marker.toString().getBytes("UTF-8");

                // 日志文件内容之后的分隔
                String tailer = "\r\n--" + "----WebKitFormBoundaryquSuNz4VJqoAphUB--\r\n";
                byte[] tail = tailer.getBytes("UTF-8");

                // 合并
                multipartBody = new byte[headBuffer.length + this.logData.length + tail.length];

                // 复制头
                System.arraycopy(headBuffer, 0, multipartBody, 0, headBuffer.length);

                // 复制日志数据
                System.arraycopy(this.logData, 0, multipartBody, headBuffer.length, this.logData.length);

                // 复制尾部分隔符
                System.arraycopy(tail, 0, multipartBody, headBuffer.length + this.logData.length, tail.length);

                // Cleared after copying, so this object holds the log bytes only once, inside
                // multipartBody.
                this.logData  = null;
            }
        }catch(Exception e){
            NTLog.error("ThirdPostLogFeedbackRequest", e.getMessage());
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String , String> headers = super.getHeaders();
        headers.put("Content-Length", String.format("%d", multipartBody == null ? 0 : multipartBody.length));
        // Removes any Host entry from the inherited headers, so none of them is sent to the
        // feedback host.
        headers.remove("Host");
        return headers;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // No parameters go this way; everything is in the multipart body.
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return multipartBody;
    }

    @Override
    public String getBodyContentType()
    {
        // Must name the same boundary as the delimiters written in the constructor, without their
        // leading --.
        return "multipart/form-data; boundary=----WebKitFormBoundaryquSuNz4VJqoAphUB";
    }

    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse networkResponse)
    {
        String body;
        try
        {
            body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            body = new String(networkResponse.data);
        }

        NTLog.debug("response", body);

        BaseResponseData baseResponseData = new BaseResponseData();
        ThirdFileFeedbackResult result = jsonParser.fromJson(body,
                ThirdFileFeedbackResult.class);
        if (result != null)
        {
            baseResponseData.data = result;
            baseResponseData.setCode(0);
            baseResponseData.setSquence(getSequence());
            baseResponseData.setUrl(url);

            // Success depends on the result's isSuccess. Any other parsed reply becomes "upload
            // log error", and a null parse falls through to "data is null".
            if (result.isSuccess())
            {
                return Response.success(baseResponseData, HttpHeaderParser.parseCacheHeaders(networkResponse));
            }
            else
            {
                return Response.error(new VolleyError("upload log error"));
            }
        }

        return Response.error(new VolleyError("data is null"));
    }
}
