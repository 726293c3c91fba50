/*
 * Uploads a JPEG image as a multipart form body to a host taken from the quiz.uploadHost system
 * property. The constructor assembles the whole body once. getBody returns that body,
 * getBodyContentType advertises the same boundary, and getHeaders adds the body length. Form
 * parameters are turned off. parseNetworkResponse decodes the JSON reply into NosUploadImageResult
 * and wraps it in a BaseResponseData, which counts as success only when the result code is 999 or
 * absent.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.quiz.request.result.NosUploadImageResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UploadImageNosRequest extends StudyRequestBase<NosUploadImageResult>
{
    /**
     * The complete multipart body; it stays null when no image is given.
     */
    private byte data[];

    /**
     * 上传图片
     * 
     * @param image
     *            图片数据
     * @param timeOutMs
     *            超时时间
     * @param maxRetry
     *            重试次数
     * @param listener
     *            Listener
     * @param errorListener
     *            ErrorListener
     */
    public UploadImageNosRequest(byte image[], long timeOutMs, int maxRetry, Response.Listener<NosUploadImageResult> listener,
            StudyErrorListener errorListener)
    {
        // The system property overrides the default host; the timeout is cast from long to int, so
        // values beyond int range do not survive the cast.
        super(System.getProperty("quiz.uploadHost", "http://upload.quiz.example") + "/api/"
                + "photoUpload2.do?_upload_mth_=sync_parse&saveorigin=false&responsetype=json&rotatedegree=0&stamptype=&stampstring=&sitefrom=study", listener,
                errorListener, (int) timeOutMs, maxRetry);

        // A null image skips assembly, leaving data null; the body is then empty and the length
        // header reports 0.
        if (image != null)
        {
            try
            {
                // getBodyContentType must carry this exact boundary text; if the two differ, the
                // receiver cannot split the parts.
                String boundary = "----" + "V2ymHFg03ehbqgZCaKO6jy";
                // The part opens with two dashes, the boundary and CRLF.
                byte[] boundary_bytes = String.format("--%s\r\n", boundary).getBytes("UTF-8"); // 开始标志
                // Part headers name the form field Filedata with filename image.jpg and type
                // image/jpeg, and end with a blank line that separates them from the raw image
                // bytes.
                byte[] content_bytes = (String.format("Content-Disposition: form-data; name=\"Filedata\"; filename=\"image.jpg\"") + "\r\n" + "Content-Type: image/jpeg" + "\r\n" + "\r\n").getBytes("UTF-8");
                // The leading CRLF ends the image data, and the trailing two dashes after the
                // boundary mark the final part.
                byte[] end_bytes = ("\r\n" + String.format("--%s--\r\n", boundary)).getBytes("UTF-8"); // 结束标志
                // The buffer is exactly the sum of the four pieces, so the copies below fill it
                // with no gaps or spare bytes.
                this.data = new byte[boundary_bytes.length + content_bytes.length + image.length + end_bytes.length];
                System.arraycopy(boundary_bytes, 0, this.data, 0, boundary_bytes.length);
                System.arraycopy(content_bytes, 0, this.data, boundary_bytes.length, content_bytes.length);
                // The image starts right after the opening boundary and the part headers; the
                // closing delimiter then starts at the sum of all three preceding lengths.
                System.arraycopy(image, 0, this.data, boundary_bytes.length + content_bytes.length, image.length);
                System.arraycopy(end_bytes, 0, this.data, boundary_bytes.length + content_bytes.length + image.length, end_bytes.length);
            }
            catch (Exception e)
            {
                // UTF-8 is a charset every Java platform must support; if an exception is raised
                // anyway, it is only printed and the constructor still completes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String, String> headers = super.getHeaders();
        // Content-Length mirrors the body size, or 0 when data is null, and is added to the map
        // returned by the base class.
        headers.put("Content-Length", String.format("%d", this.data == null ? 0 : this.data.length));
        return headers;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError
    {
        // Returning null keeps form-encoded parameters out, so the body comes only from getBody.
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return data;
    }

    @Override
    public String getBodyContentType()
    {
        return "multipart/form-data; boundary=" + "----" + "V2ymHFg03ehbqgZCaKO6jy";
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        // No base-class parameters either, since everything travels in the multipart body.
        return null;
    }

    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response)
    {
        String jsonResponse = null;
        try
        {
            // Decodes with the charset named in the response headers; if that charset is
            // unsupported, it falls back to the platform default.
            jsonResponse = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            jsonResponse = new String(response.data);
        }

        BaseResponseData baseResponseData = new BaseResponseData();
        // jsonParser is inherited; a null result means the reply could not be mapped, and it
        // becomes the "data is null" error.
        NosUploadImageResult nosThumbResult = jsonParser.fromJson(jsonResponse, NosUploadImageResult.class);
        if (nosThumbResult != null)
        {
            baseResponseData.data = nosThumbResult;
            // The wrapper's code is set to 0 and its sequence copied from this request, because
            // the reply is parsed as NosUploadImageResult rather than BaseResponseData.
            baseResponseData.setCode(0);
            baseResponseData.setSquence(getSequence());
            // A missing inner result counts as success; code 999 succeeds, while a code of 500
            // yields the error "resultcode = 500".
            if (nosThumbResult.getResult() != null && nosThumbResult.getResult().getCode() != 999)
            {
                // 结果码不为999时视为上传失败
                return Response.error(new VolleyError("resultcode = " + nosThumbResult.getResult().getCode()));
            }
            else
            {
                // Successful responses carry cache headers parsed from the HTTP response.
                return Response.success(baseResponseData, HttpHeaderParser.parseCacheHeaders(response));
            }
        }
        else
        {
            return Response.error(new VolleyError("data is null"));
        }
    }
}
