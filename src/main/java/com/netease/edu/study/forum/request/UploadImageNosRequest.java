/*
 * Uploads one JPEG image as a hand-built multipart/form-data body. The constructor wraps the image
 * bytes between an opening part header and a closing delimiter, getBody returns that array, and
 * getHeaders and getBodyContentType describe it using the same boundary. parseNetworkResponse
 * decodes the reply through jsonParser into NosUploadImageResult, wraps it in BaseResponseData,
 * and turns result codes other than 999 into errors.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.study.forum.request.result.NosUploadImageResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UploadImageNosRequest extends StudyRequestBase<NosUploadImageResult> {
    /**
     * Used both inside the body and in the Content-Type header; the two must stay identical for
     * the server to find where each part begins and ends.
     */
    private final String BOUNDARY = "----V2ymHFg03ehbqgZCaKO6jy";

    private byte[] body;

    public UploadImageNosRequest(byte[] data, long timeout, int retry, Response.Listener<NosUploadImageResult> listener, StudyErrorListener errorListener) {
        // The host comes from the forum.uploadHost system property, with a built-in fallback when
        // it is unset; the timeout is narrowed to int, so values above Integer.MAX_VALUE wrap.
        super(System.getProperty("forum.uploadHost", "http://upload.study.example") + "/api/photoUpload2.do?_upload_mth_=sync_parse&saveorigin=false&" + "responsetype=json&rotatedegree=0&stamptype=&stampstring=&sitefrom=study", listener,
                errorListener, (int) timeout, retry);

        // With null data, body stays null: getBody then returns null and getHeaders reports a
        // Content-Length of 0.
        if (data != null) {
            try {
                // The opening part is the boundary line, a disposition naming the form field
                // Filedata with a fixed file name, the image content type, and the blank line that
                // ends the part headers.
                String str = String.format("--%s\r\n", BOUNDARY) + "Content-Disposition: form-data; name=\"Filedata\"; filename=\"image.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n";
                byte[] part1 = str.getBytes("UTF-8");

                String end = "\r\n" + String.format("--%s--\r\n", BOUNDARY);
                byte[] part2 = end.getBytes("UTF-8");

                // For a 1000-byte image the array holds part1, then the 1000 image bytes, then
                // part2; each copy below starts at the offset where the previous one ended.
                int size = part1.length + data.length + part2.length;
                body = new byte[size];

                System.arraycopy(part1, 0, body, 0, part1.length);
                System.arraycopy(data, 0, body, part1.length, data.length);
                System.arraycopy(part2, 0, body, part1.length + data.length, part2.length);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // The length is taken from the assembled body array, so it includes the part headers and
        // closing delimiter, not just the image bytes.
        headers.put("Content-Length", String.format("%d", body == null ? 0 : body.length));

        return headers;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // The body comes only from getBody, so no form parameters are supplied.
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response) {

        String result = null;
        try {
            // Uses the charset named in the response headers, and falls back to the platform
            // default only when that charset is unsupported.
            result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            result = new String(response.data);
        }

        BaseResponseData baseResponseData = new BaseResponseData();
        NosUploadImageResult receiptInfoResult = jsonParser.fromJson(result, NosUploadImageResult.class);
        Response<BaseResponseData> ret;
        if (null != receiptInfoResult) {
            baseResponseData.data = receiptInfoResult;
            baseResponseData.setCode(0);
            baseResponseData.setSquence(getSequence());
            // A nested result with code 999, or no nested result at all, counts as success; any
            // other code, such as 500, becomes an error reading "resultcode = 500".
            if (receiptInfoResult.getResult() != null && receiptInfoResult.getResult().getCode() != 999) {
                ret = Response.error(new VolleyError("resultcode = " + receiptInfoResult.getResult().getCode()));
            } else {
                ret = Response.success(baseResponseData, HttpHeaderParser.parseCacheHeaders(response));
            }
        } else {
            // A reply that parses to null is reported as an error rather than as success with
            // empty data.
            ret = Response.error(new VolleyError("data is null"));
        }

        return ret;

    }
}
