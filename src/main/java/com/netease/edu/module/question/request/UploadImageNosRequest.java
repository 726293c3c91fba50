/*
 * Uploads one JPEG image as a hand-built multipart/form-data body and reads back the upload host's
 * JSON as a NosUploadImagePackage. The constructor wraps the image bytes between a part header and
 * a closing boundary. getHeaders, getBody and getBodyContentType then give Volley that byte array
 * and the matching boundary. parseNetworkResponse decodes the reply itself and wraps the parsed
 * package in a BaseResponseData with code 0.
 */
package com.netease.edu.module.question.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 上传图片请求，1.上传图片所用的ContentType不是application/json; charset=utf-8，不能使用json请求
 * 2.上传图片的地址也不是/api/v1
 */
public class UploadImageNosRequest extends StudyRequestBase<NosUploadImagePackage>
{
    /**
     * Upload path on the upload host (system property question.uploadHost, else http://upload.example). Unlike
     * the other requests, it is not built from SceneScope.
     */
    private static final String DEV_UPLOAD_URL  = "/api/photoUpload2.do?_upload_mth_=sync_parse&saveorigin=false&responsetype=json&rotatedegree=0&stamptype=&stampstring=&sitefrom=study";
    private static final String BOUNDARY        = "----V2ymHFg03ehbqgZCaKO6jy";
    /**
     * Each part starts with "--" plus BOUNDARY, and the body ends with that line followed by "--".
     * BOUNDARY must match the one named in getBodyContentType.
     */
    private static final String MP_BOUNDARY     = "--" + BOUNDARY;
    private static final String END_MP_BOUNDARY = MP_BOUNDARY + "--";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * The single part is a form field named Filedata with file name image.jpg and type image/jpeg.
     * The blank line ends its headers, so the image bytes follow directly.
     */
    private static final String NOS_FILE_DATA_HEADER = String.format("%s\r\n", MP_BOUNDARY) + "Content-Disposition: form-data; name=\"Filedata\"; filename=\"image.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n";

    private byte[] body;

    public UploadImageNosRequest(byte[] iamgeStream, long timeoutMs, int retries,
                                 Response.Listener<NosUploadImagePackage> listener, StudyErrorListener errorListener)
    {
        // timeoutMs is cast to int, so values above Integer.MAX_VALUE wrap around instead of
        // clamping.
        super(System.getProperty("question.uploadHost", "http://upload.example") + DEV_UPLOAD_URL,
                listener,
                errorListener,
                (int) timeoutMs,
                retries);

        // If the image is null or building the body fails, body stays null and the upload goes out
        // with Content-Length 0.
        if (iamgeStream != null)
        {
            try
            {
                byte[] header = NOS_FILE_DATA_HEADER.getBytes("UTF-8");
                byte[] footerBytes = ("\r\n" + END_MP_BOUNDARY + "\r\n").getBytes("UTF-8");
                // The body is header, image and footer back to back. With a header of h bytes and
                // an image of n bytes, the image starts at offset h and the footer at h + n.
                body = new byte[header.length + iamgeStream.length + footerBytes.length];
                System.arraycopy(header, 0, body, 0, header.length); // 拷贝header数据到另一个数组
                System.arraycopy(iamgeStream, 0, body, header.length, iamgeStream.length); // 拷贝body数据到另一个数组.
                System.arraycopy(footerBytes, 0, body, header.length + iamgeStream.length, footerBytes.length);//拷贝footer数据到另外一个数组
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Length", String.format("%d", body == null ? 0 : body.length));
        return headers;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError
    {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return body;
    }

    @Override
    public String getBodyContentType()
    {
        return String.format("%s; boundary=%s", MULTIPART_FORM_DATA, BOUNDARY);
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        return null;
    }

    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response)
    {
        String jsonString;
        try
        {
            // Decodes with the charset from the reply headers, and falls back to the platform
            // default charset if that name is not supported.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            jsonString = new String(response.data);
        }

        //数据放在data中放入brd
        BaseResponseData brd = new BaseResponseData();
        NosUploadImagePackage nosUploadBrd = jsonParser.fromJson(jsonString, NosUploadImagePackage.class);
        // A reply that parses to null becomes an error. Otherwise code 0 and the request's
        // sequence are set, so the result looks like a normal success.
        if(nosUploadBrd!=null) {
            brd.data = nosUploadBrd;
            brd.setCode(0);
            brd.setSquence(getSequence());
        }else{
            return Response.error(new VolleyError("data is null"));
        }

        // A missing result object counts as success. A present one succeeds only with code 999, so
        // 999 passes while 500 yields the error "resultcode = 500".
        if(nosUploadBrd.getResult()!=null){
            if(nosUploadBrd.getResult().getCode()!=999) return Response.error(new VolleyError("resultcode = "+nosUploadBrd.getResult().getCode()));
        }
        return Response.success(brd, HttpHeaderParser.parseCacheHeaders(response));
    }

}
